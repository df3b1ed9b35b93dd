/*
 * Pairs a response JSON object with the parsed list of ads and its status in a CacheResult.
 */
package com.ak.torch.base.result;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告响应解析结果
 */
public class ParseResult {
    public JSONObject json;
    public CacheResult<List<BaseAdBean>> result;
}
