/*
 * Public fields for an ad component: a type code and a phone number.
 */
package com.ak.torch.base.bean;

/**
 * 广告组件（如拨号）
 */
public class ComponentInfo {
    public int type;
    public String phoneNum;
}
