/*
 * Starts express ad loads for one ad space. Each loadAds builds an AdRequest with fixed request
 * and ad type codes plus the configured size. It hands that request to a new ExpressLoadCallback
 * along with the test settings, then starts it. Results reach the caller through the
 * package-visible listener field, which the callback reads when the request finishes.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/**
 * Description:<br>
 * ExpressAd的加载器
 */
public final class ExpressAdLoader implements TorchExpressAdLoader {
    private int testAdNum;
    private int testAdType;
    private String testAdSize;
    /**
     * Package-visible so ExpressLoadCallback can check it before posting result tasks.
     */
    TorchAdLoaderListener<List<TorchExpressAd>> listener;
    private TorchAdSpace adSpace;
    private ExpressAdSize adSize;
    private Activity activity;

    @Override
    public final void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    @Override
    public final void setTestAdType(int testAdType) {
        this.testAdType = testAdType;
    }

    @Override
    public final void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    public ExpressAdLoader(Activity activity, TorchAdSpace adSpace, ExpressAdSize adSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        this.adSize = adSize;
    }

    /**
     * The test settings are read at call time, so they must be set before loadAds to affect this
     * load.
     */
    @Override
    public final void loadAds() {
        AdRequest adRequest = new AdRequest(3);
        adRequest.setAdSpace(adSpace);
        adRequest.setAdType(14);
        adRequest.setAdSize(adSize);
        new ExpressLoadCallback(this, adRequest, activity)
                .setTestAdNum(testAdNum)
                .setTestAdType(testAdType)
                .setTestAdSize(testAdSize)
                .load();
    }

    /**
     * Releases nothing, so a load that has already started keeps running.
     */
    @Override
    public final void destroy() {

    }
}
