/*
 * Loads a native ad for space ag_gdt through TorchAd and checks that its title and its content
 * image URL on the test server were parsed. It then clicks the ad and expects the landing page to
 * be requested from the server.
 */
package com.ak.torch.plgdtapi;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GdtApiAdTest extends TorchTestBase {

    @Test
    public void nativeAdFromGdtApiParsedAndClicked() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // Success stores the list and failure stores "code msg", so a failed load breaks at the
        // cast below.
        TorchAd.getNativeAdLoader(app, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            public void onAdLoadSuccess(List<TorchNativeAd> ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        }, new TorchAdSpace("ag_gdt")).loadAds();
        TorchNativeAd ad = ((List<TorchNativeAd>) await(got)).get(0);
        assertEquals("GDT stand-in ad", ad.getTitle());
        assertEquals(server.getBaseUrl() + "/res/image.png", ad.getContentImg());
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The request count before the click limits the landing-page check to requests made by the
        // click.
        int from = server.getRequests().size();
        ad.onAdClick(act, new View(act), new Point(5, 5), new Point(5, 5));
        assertTrue(received(from, "/res/landing.html"));
    }
}
