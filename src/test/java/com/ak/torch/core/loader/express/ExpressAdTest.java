/*
 * Tests express ads from load to render. Each test starts a loader whose listener fills an
 * AtomicReference with either the ad list or a "code msg" string, and then blocks on it with
 * await. The first test renders the loaded ad and reads the title from the root view that
 * onAdRenderSuccess hands back. The second drives ExpressAdView directly with proxied semi-native
 * ads for three show modes. The third checks that the GDT API space returns exactly the number of
 * ads that setAdNum asks for.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;
import android.widget.TextView;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.view.express.ExpressAdView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class ExpressAdTest extends TorchTestBase {

    @Test
    public void expressAdRendersTemplateLayout() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> got = new AtomicReference<>();
        // The size passes a width of 360 and a height of 0. On failure the listener stores a
        // string instead of a list, so a failed load surfaces as a ClassCastException at the cast
        // below rather than as a hang.
        TorchAd.getExpressAdLoader(act, new TorchAdSpace("ag_native"), new ExpressAdSize(360, 0), new TorchAdLoaderListener<List<TorchExpressAd>>() {
            public void onAdLoadSuccess(List<TorchExpressAd> ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        }).loadAds();
        // Only the first ad is rendered, even if the space returns more.
        TorchExpressAd ad = ((List<TorchExpressAd>) await(got)).get(0);
        AtomicReference<Object> view = new AtomicReference<>();
        ad.setAdInteractionListener(new TorchExpressInteractionListener<TorchExpressAd>() {
            public void onAdRenderSuccess(TorchExpressAd a, TorchNativeRootView v) { view.set(v); }
            public void onAdRenderFailed(int code, String msg) { view.set(code + " " + msg); }
            public void onAdShow(TorchExpressAd a) { }
            public void onAdClick(TorchExpressAd a) { }
            public void onAdClose(TorchExpressAd a) { }
        });
        // The rendered root reaches this test only through onAdRenderSuccess, so the listener has
        // to be set before render is called.
        ad.render();
        TorchNativeRootView root = (TorchNativeRootView) await(view);
        // The title id is looked up by its resource name, so the check depends on the rendered
        // layout containing a view named torch_item_ad_title.
        TextView title = root.findViewById(act.getResources().getIdentifier("torch_item_ad_title", "id", act.getPackageName()));
        assertEquals("An image ad opening a landing page", title.getText().toString());
    }

    @Test
    public void expressViewBindsAnAdWithOneOfThreeImagesOrNoImageWidth() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> got = new AtomicReference<>();
        // The same got reference is given to the recording listener and then read back below as
        // the loaded list.
        TorchAd.getSemiNativeAdLoader(act, recorder(TorchAdLoaderListener.class, new ArrayList<>(), got), new TorchAdSpace("ag_native")).loadAds();
        TorchSemiNativeAd real = (TorchSemiNativeAd) ((List<?>) await(got)).get(0);
        // Each mode gets a fresh root and ExpressAdView, so one binding cannot leave views behind
        // for the next.
        for (int mode : new int[]{10, 11, 12}) {
            // The proxy answers getShowMode with the loop's mode, getImageWidth with 0, and
            // getImageList with a one-element list holding the real ad's content image. Every
            // other call is forwarded to the loaded ad by reflection. For example, with mode 11,
            // getShowMode returns 11 while getTitle returns the real ad's title.
            TorchSemiNativeAd ad = (TorchSemiNativeAd) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TorchSemiNativeAd.class},
                    (p, m, a) -> m.getName().equals("getShowMode") ? mode : m.getName().equals("getImageWidth") ? 0
                            : m.getName().equals("getImageList") ? List.of(real.getContentImg()) : m.invoke(real, a));
            TorchNativeRootView root = new TorchNativeRootView(act);
            ExpressAdView view = new ExpressAdView(act);
            root.addView(view);
            // The view is added to root before binding, so the lookup on root below searches the
            // views that bindAd fills in.
            view.bindAd(act, ad);
            TextView title = root.findViewById(act.getResources().getIdentifier("torch_item_ad_title", "id", act.getPackageName()));
            assertEquals("An image ad opening a landing page", title.getText().toString());
        }
    }

    @Test
    public void gdtApiExpressAdsComeAsManyAsTheSpaceAsks() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // setAdNum(2) asks this space for two ads, and the assertion requires exactly two in the
        // list.
        TorchAd.getExpressAdLoader(Robolectric.buildActivity(Activity.class).setup().get(), new TorchAdSpace("ag_gdt").setAdNum(2), new ExpressAdSize(360, 0), new TorchAdLoaderListener<List<TorchExpressAd>>() {
            public void onAdLoadSuccess(List<TorchExpressAd> ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        }).loadAds();
        assertEquals(2, ((List<TorchExpressAd>) await(got)).size());
    }
}
