/*
 * Checks that an AkAdBean built from ad JSON plus a TorchExt gives a TkBean with the ad's id,
 * space, request id, platform, click type, package and title content. It also checks that a bean
 * rebuilt from getJson alone gives the same values under the same key.
 */
package com.ak.torch.base.bean;

import com.ak.torch.TorchTestBase;
import com.ak.torch.plak.response.AkAdBean;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BaseAdBeanTest extends TorchTestBase {
    /**
     * The JSON uses single quotes, which the org.json parser accepts.
     */
    private static final String AD = "{'adid':'ak2','action_type':2,'ad_info':{'title':'App','contentimg':'http://h/i.png','w':640,'h':320},"
            + "'action':{'path':'http://h/app.apk','app_pkg':'com.example.standin'}}";

    private static void assertTracksAd(AkAdBean bean, String key) {
        TkBean tk = bean.getTkBean();
        assertEquals(key, tk.getKey());
        assertEquals("ak2", tk.getAdId());
        assertEquals("ak_native", tk.getAdSpaceId());
        assertEquals("r1", tk.getReqId());
        assertEquals(1, tk.getPlid());
        assertEquals(1, tk.getClkType());
        assertEquals("com.example.standin", tk.getLinkInfo().dlPkg);
        assertEquals("App", tk.getContent(false).optString("title"));
    }

    @Test
    public void tkBeanComesFromTheAdAndSurvivesTheCache() throws Exception {
        AkAdBean bean = new AkAdBean(new JSONObject(AD), new TorchExt("akapp", "s1", "ak_native", "r1", 1000L, 0, 4, 0, null));
        String key = bean.getAdContent().getKey();
        assertTracksAd(bean, key);
        // The rebuilt bean gets no TorchExt, so this passes only if getJson itself carries the
        // space, request and platform values.
        assertTracksAd(new AkAdBean(new JSONObject(bean.getJson().toString())), key);
    }
}
