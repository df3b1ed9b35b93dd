/*
 * Loads native ads from the test server, clicks them as an app does, and checks where each click
 * leads. click calls onAdClick on the ad with the given title, idles 300 ms and returns the next
 * activity the application started. assertLandingPageShown then builds TorchActivity from that
 * intent and checks that its WebView loaded the landing page. The tests cover the landing page,
 * back-key and new-intent handling, an apk link that starts a download with a tracking request,
 * deep links with and without a matching app, and the proxy URL listener that takes the landing
 * page's place.
 */
package com.ak.torch.core.action;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.landingpage.LandingPageView;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClickActionTest extends TorchTestBase {

    /**
     * nativeAd returns null when no ad with that title arrives, so onAdClick would then fail with
     * a NullPointerException.
     */
    private Intent click(String space, String title) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        nativeAd(space, title).onAdClick(activity, new View(activity), null, null);
        idle(300);
        // Returns null when the click started no activity, as in the proxy listener test.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first WebView under view, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private WebView assertLandingPageShown(Intent intent) {
        assertEquals(TorchActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its WebView exists and has
        // loaded its URL.
        Activity page = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(server.getBaseUrl() + "/res/landing.html", shadowOf(web).getLastLoadedUrl());
        return web;
    }

    @Test
    public void clickOpensLandingPageInTorchActivity() throws Exception {
        assertLandingPageShown(click("default", "Torch stand-in ad"));
    }

    @Test
    public void landingPageGoesBackOncePerBackKeyAndLoadsTheAddressOfANewIntent() throws Exception {
        Intent intent = click("default", "Torch stand-in ad");
        ActivityController<TorchActivity> page = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        WebView web = findWebView(page.get().getWindow().getDecorView());
        // Two history entries give the WebView an earlier page to go back to.
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/res/landing.html");
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/res/landing.html#2");
        View landing = find(page.get().getWindow().getDecorView(), LandingPageView.class);
        // A down and an up event together make one back press; it must call goBack exactly once
        // and leave the activity open.
        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.get().isFinishing());
        // A new intent with a different "url" extra must load into the existing WebView instead of
        // a new page.
        page.newIntent(new Intent(intent).putExtra("url", server.getBaseUrl() + "/res/image.png"));
        assertEquals(server.getBaseUrl() + "/res/image.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void apkLinkOnLandingPageStartsItsDownload() throws Exception {
        WebView web = assertLandingPageShown(click("default", "Torch stand-in ad"));
        int from = server.getRequests().size();
        // Returning true means the client handles the apk link itself, and the server must then
        // see both the apk GET and an e=91 track for ak1.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getBaseUrl() + "/res/app.apk"));
        assertTrue(received(from, "GET /res/app.apk"));
        assertTrue(received(from, "/track?pl=1&e=91&id=ak1"));
    }

    @Test
    public void deepLinkGoesToTheActivityRegisteredForItsScheme() throws Exception {
        ComponentName target = new ComponentName("com.example.deeplink", "com.example.deeplink.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("torchdemo");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        // With checkActivities on, starting an intent that no activity resolves throws, so a deep
        // link counts only when an app matches it.
        shadowOf(app).checkActivities(true);
        Intent intent = click("ag_ak_action", "Torch stand-in deep link");
        // The started intent carries the ad's deep link, and no further activity follows it.
        assertEquals("torchdemo://open?id=ak6", intent.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deepLinkWithoutAppFallsBackToLandingPage() throws Exception {
        // No activity is registered for the torchdemo scheme, so the deep link cannot start and
        // the landing page is opened instead.
        shadowOf(app).checkActivities(true);
        assertLandingPageShown(click("ag_ak_action", "Torch stand-in deep link"));
    }

    @Test
    public void proxyUrlListenerGetsTheUrlInsteadOfLandingPageAndItsTrackerActsForTheAd() throws Exception {
        List<String> urls = new ArrayList<>();
        TorchAd.setOnAdProxyUrlListener((key, url) -> urls.add(url));
        try {
            // While the listener is set, the click starts no activity and passes the URL to the
            // listener instead.
            assertNull(click("default", "Torch stand-in ad"));
        } finally {
            // The listener is set through a static call, so it is cleared even on failure to keep
            // it out of later tests.
            TorchAd.setOnAdProxyUrlListener(null);
        }
        assertEquals(List.of(server.getBaseUrl() + "/res/landing.html"), urls);
        // The helper for that URL acts for the ad: finishing the page sends the e=93 track, and an
        // apk link starts its download.
        InnerActionUtil page = TorchAd.getInnerActionUtil(urls.get(0));
        int from = server.getRequests().size();
        page.onPageFinished();
        assertTrue(received(from, "/track?pl=1&e=93&id=ak1"));
        assertTrue(page.shouldOverrideUrlLoading(server.getBaseUrl() + "/res/app.apk", false));
        assertTrue(received(from, "GET /res/app.apk"));
    }
}
