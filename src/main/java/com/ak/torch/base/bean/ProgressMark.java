package com.ak.torch.base.bean;

/**
 * 视频播放到 seconds 秒时上报 url
 */
public class ProgressMark {
    public int seconds;
    public String url;
}
