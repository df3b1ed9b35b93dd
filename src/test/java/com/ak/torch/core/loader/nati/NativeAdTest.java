/*
 * Tests native ads loaded with the test application context. The load helper starts a native
 * loader, waits on the listener's result and returns it as a list. A failure string makes that
 * cast throw instead. One test checks the loaded fields and the tracking request sent by
 * onAdShowed. The other dislikes ads through onAdClosed with DISLIKE_ADID until the space has none
 * left, and then expects the load to fail.
 */
package com.ak.torch.core.loader.nati;

import android.view.View;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class NativeAdTest extends TorchTestBase {

    private List<TorchNativeAd> load(String space) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getNativeAdLoader(app, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            public void onAdLoadSuccess(List<TorchNativeAd> ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        }, new TorchAdSpace(space)).loadAds();
        // The cast checks only that the result is a List, so a stored failure string throws
        // ClassCastException here.
        return (List<TorchNativeAd>) await(got);
    }

    @Test
    public void nativeAdsFromAkApiReportImpression() throws Exception {
        TorchNativeAd ad = load("ag_native").get(0);
        assertEquals("Torch stand-in ad", ad.getTitle());
        assertEquals(server.getBaseUrl() + "/res/image.png", ad.getContentImg());
        // The request count taken before the impression lets the check look only at requests made
        // after it.
        int from = server.getRequests().size();
        ad.onAdShowed(new View(app));
        assertTrue(received(from, "/track?pl=1&e=10&id=ak1"));
    }

    @Test
    public void dislikedAdIsFilteredOutOfNextLoadAndAllDislikedFails() throws Exception {
        TorchNativeAd first = load("ag_dislike").get(0);
        // Closing with DISLIKE_ADID marks this ad as disliked, and the next load of the same space
        // must leave it out.
        first.onAdClosed(TorchNativeAd.DISLIKE_ADID, "");
        // Every ad of the second load must differ in title from the first one, and each is
        // disliked in turn, so nothing is left for the third load.
        for (TorchNativeAd ad : load("ag_dislike")) {
            assertNotEquals(first.getTitle(), ad.getTitle());
            ad.onAdClosed(TorchNativeAd.DISLIKE_ADID, "");
        }
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getNativeAdLoader(app, recorder(TorchAdLoaderListener.class, new java.util.ArrayList<>(), got), new TorchAdSpace("ag_dislike")).loadAds();
        // The expected value is the failure message alone, with no code in front of it.
        assertEquals("all ads are disliked.", await(got));
    }
}
