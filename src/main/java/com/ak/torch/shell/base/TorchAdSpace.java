/*
 * Mutable builder for the parameters of one ad request: the constructor fixes the converted
 * ad-space id, and each setter returns this so calls can be chained. The list-style setters create
 * their JSONArray on first use and append on every call, so repeated calls accumulate values
 * rather than replace them. A field that is never set stays null. The getters return the stored
 * objects themselves, so changes made through a returned array show up in this space.
 */
package com.ak.torch.shell.base;

import com.ak.torch.base.util.KeyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorchAdSpace {

    //广告信息类型
    public static int INFO_SINGLE_IMG = 1;
    public static int INFO_LINKAGE_IMG = 2;
    public static int INFO_MULTI_IMG = 3;
    public static int INFO_VIDEO = 4;


    /**
     * 广告位ID
     */
    private String adSpaceId;


    /**
     * 请求广告数量，未设置时为 -1
     */
    private int adNum = -1;


    /**
     * AB测试ID
     */
    private JSONArray abTestIds;


    /**
     * 关键词
     */
    private JSONArray keyWords;


    /**
     * 页面频道
     */
    private String pageChannel;


    /**
     * 广告尺寸列表，每项为 {"w":宽,"h":高}
     */
    private JSONArray sizes;


    /**
     * 广告信息类型
     */
    private JSONArray adInfoTypes;




    public TorchAdSpace(String adSpaceId) {
        this.adSpaceId = KeyUtil.convert(adSpaceId);
    }

    public TorchAdSpace setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }


    /**
     * A null array leaves abTestIds untouched, while setABTest() with no arguments creates an
     * empty array; setABTest(3) followed by setABTest(5, 7) gives [3,5,7].
     */
    public TorchAdSpace setABTest(int... ints) {
        if (ints != null) {
            if (abTestIds == null) {
                abTestIds = new JSONArray();
            }
            for (int i : ints) {
                abTestIds.put(i);
            }
        }
        return this;
    }

    public TorchAdSpace setKeyWords(String... strings) {
        if (strings != null) {
            if (keyWords == null) {
                keyWords = new JSONArray();
            }

            for (String s : strings) {
                keyWords.put(s);
            }
        }
        return this;
    }


    public TorchAdSpace setPageChannel(String pageChannel) {
        this.pageChannel = pageChannel;
        return this;
    }


    /**
     * sizes is created before the try, so it exists even if a put fails, in which case that size
     * is silently dropped. addAdSize(640, 100) then addAdSize(320, 50) gives
     * [{"w":640,"h":100},{"w":320,"h":50}].
     */
    public TorchAdSpace addAdSize(int w, int h) {
        if (sizes == null) {
            sizes = new JSONArray();
        }
        JSONObject object = new JSONObject();

        try {
            object.put("w", w);
            object.put("h", h);
            sizes.put(object);
        } catch (JSONException e) {
            //empty
        }

        return this;
    }

    public String getmAdSpaceId() {
        return adSpaceId;
    }

    public int getmAdNum() {
        return adNum;
    }

    public JSONArray getmTestIds() {
        return abTestIds;
    }

    public JSONArray getmKeyWorkds() {
        return keyWords;
    }

    public String getmPageChannel() {
        return pageChannel;
    }

    public JSONArray getmSizes() {
        return sizes;
    }

    public JSONArray getmAdInfoTypes() {
        return adInfoTypes;
    }


    /**
     * Follows the same null and append rules as setABTest.
     */
    public TorchAdSpace addAdInfoType(int... adInfos) {
        if (adInfos != null) {
            if (adInfoTypes == null) {
                adInfoTypes = new JSONArray();
            }
            for (int i : adInfos) {
                adInfoTypes.put(i);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        // The labels use the m-prefixed getter names rather than the field names.
        return "TorchAdSpace{" +
                "mAdSpaceId='" + adSpaceId + '\'' +
                ", mAdNum=" + adNum +
                ", mTestIds=" + abTestIds +
                ", mKeyWorkds=" + keyWords +
                ", mPageChannel='" + pageChannel + '\'' +
                ", mSizes=" + sizes +
                ", mAdInfoTypes=" + adInfoTypes +
                '}';
    }
}
