/*
 * Tests how DistributionStrategy picks among several platform entries of one ad space. Each test
 * either mocks a strategy JSON with mock() and loads native ads through TorchAd, or drives a
 * DistributionStrategy by hand and feeds it per-position results. into() writes the list of ads or
 * a "code msg" failure string into one AtomicReference. That shared reference lets assertions tell
 * success from failure by type.
 */
package com.ak.torch.core.strategy;

import android.os.Looper;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DistributionStrategyTest extends TorchTestBase {

    /** Mocks the strategy of space; each conf is "plId:plSpaceId:position:zjs[:time_out]" (time_out 300 if left out). */
    private static void mock(String space, int finishSign, String... confs) throws Exception {
        JSONArray spaces = new JSONArray();
        for (String conf : confs) {
            String[] c = conf.split(":");
            spaces.put(new JSONObject().put("pl_id", Integer.parseInt(c[0])).put("appkey", "1101152570").put("pl_spaceid", c[1])
                    .put("position", Integer.parseInt(c[2])).put("zjs", Integer.parseInt(c[3])).put("time_out", c.length > 4 ? Integer.parseInt(c[4]) : 300)
                    .put("adcount", 1).put("zjs_num", 1).put("finish_sign", finishSign));
        }
        TorchAd.setMockStrategy(space, new JSONObject().put("time_out", 5000).put("finish_sign", finishSign)
                .put("validity_period", 0).put("spaces", spaces));
    }

    /**
     * Success stores the ads object, and failure stores a String such as "code msg", so a caller
     * can check the outcome with instanceof String.
     */
    private static <T> TorchAdLoaderListener<T> into(AtomicReference<Object> got) {
        return new TorchAdLoaderListener<T>() {
            public void onAdLoadSuccess(T ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        };
    }

    private Object loadNative(String space) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getNativeAdLoader(app, into(got), new TorchAdSpace(space)).loadAds();
        return await(got);
    }

    /**
     * This is an unchecked cast that assumes a successful load; a failure string here would throw
     * ClassCastException.
     */
    private static String title(Object ads) {
        return ((List<TorchNativeAd>) ads).get(0).getTitle();
    }

    @Test
    public void positionsServedInOrder() throws Exception {
        // Platform 2 sits at position 1 and platform 1 at position 2, both with zjs 100. Under
        // finish sign 2 the position 1 platform's ad is expected.
        mock("ag_order", 2, "2:1001:1:100", "1:ak_native:2:100");
        assertEquals("GDT stand-in ad", title(loadNative("ag_order")));
    }

    @Test
    public void priorityRuleWaitsForTheTopPositionThenDeliversTheHighestOtherOnce() throws Exception {
        // There are four platform 6 entries at positions 1 to 4; the first two have time_out 0 and
        // the last two keep the default 300.
        mock("ag_prio", 2, "6:1:1:100:0", "6:2:2:100:0", "6:3:3:100", "6:4:4:100");
        List<String> calls = new ArrayList<>();
        AtomicReference<Object> got = new AtomicReference<>();
        DistributionStrategy<Object> s = new DistributionStrategy<>();
        // This calls request directly so results can be injected by hand; the recorder logs
        // callback names into calls and the delivered result into got.
        s.request(new AdRequest(3).setAdSpace(new TorchAdSpace("ag_prio")).setAdType(4), null, null, recorder(AdRenderListener.class, calls, got), null, 0, 0, "");
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // positions 1-3 start, position 4 waits; the platforms' answers stay queued
        }
        // Results arrive out of order: position 3 first, then position 2 (spaces indexes 2 and 1),
        // both with cpm 100.
        s.onRequestSuccess(s.strategy.spaces.get(2), new BaseStrategyTask.CpmResult(100, "third"), 3);
        s.onRequestSuccess(s.strategy.spaces.get(1), new BaseStrategyTask.CpmResult(100, "second"), 2);
        // Nothing is delivered while position 1 is still pending.
        assertEquals(List.of(), calls);
        // When position 1 fails, exactly one success is delivered, and position 2's result wins
        // over position 3's.
        s.onRequestFailed(s.strategy.spaces.get(0), "no ad", 1);
        assertEquals(List.of("onRequestSuccess"), calls);
        assertEquals("second", ((AdRenderListener.AdListResult<?>) got.get()).data);
    }

    @Test
    public void parallelPlatformsServedByPrice() throws Exception {
        // Both entries share position 1 with zjs 10 and 500 under finish sign 3, so the 500 entry
        // (platform 1) is expected to win.
        mock("ag_price", 3, "2:1001:1:10", "1:ak_native:1:500");
        assertEquals("Torch stand-in ad", title(loadNative("ag_price")));
    }

    @Test
    public void failingPlatformFallsThroughToNext() throws Exception {
        // The position 1 entry is expected to fail, so the ad comes from the position 2 entry.
        mock("ag_fallthrough", 1, "2:1009:1:100", "1:ak_native:2:100");
        assertEquals("Torch stand-in ad", title(loadNative("ag_fallthrough")));
    }

    @Test
    public void adTypeNoPlatformServesFails() throws Exception {
        // The space has only a platform 9 entry, and a native load is expected to end in a failure
        // string.
        mock("ag_nonative", 1, "9:901121365:1:100");
        assertTrue(loadNative("ag_nonative") instanceof String);
    }

    @Test
    public void unknownAdSpaceFails() throws Exception {
        // No strategy is mocked for this space, so the load must fail.
        assertTrue(loadNative("agnone") instanceof String);
    }
}
