/*
 * Loads native ads for a single ad space. Targeting values set through the set or add methods are
 * stored in one AdExtras object. loadAds stamps the refresh type on it, wraps it with the space in
 * an AdRequest, and starts a NativeLoadCallback that carries the test settings. The callback
 * reports back through the package-visible listener field.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.bean.AdExtras;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Description:<br>
 * Native广告的加载器
 * <p>
 */
public final class NativeAdLoader implements TorchNativeAdLoader {
    private int testAdNum;
    private int testAdType;
    private String testAdSize;
    private TorchAdSpace adSpace;
    /**
     * Read by NativeLoadCallback when a result arrives; it is null after destroy.
     */
    TorchAdLoaderListener<List<TorchNativeAd>> listener;
    private int maxAds = 4;
    /**
     * Only the latest request is kept, and each loadAds replaces it.
     */
    private com.ak.torch.core.request.AdRequest request;
    /**
     * Shared by every request from this loader, so values set before one load carry over to later
     * loads unless they are overwritten.
     */
    private AdExtras options = new AdExtras();

    public NativeAdLoader(TorchAdSpace adSpace, TorchAdLoaderListener<List<TorchNativeAd>> listener) {
        this.adSpace = adSpace;
        this.listener = listener;
    }

    @Override
    public final TorchNativeAdLoader setExtras(HashMap extras) {
        return addExtras(extras);
    }

    @Override
    public final TorchNativeAdLoader setKeyWords(HashSet set) {
        return addKeyWords(set);
    }

    @Override
    public final TorchNativeAdLoader setRecomApp(String recomAppPackage, String recomAppName) {
        return addRecomApp(recomAppPackage, recomAppName);
    }

    @Override
    public final TorchNativeAdLoader setRecomTagIds(HashSet set) {
        return addRecomTagIds(set);
    }

    @Override
    public final TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces) {
        return null;
    }

    @Override
    public final void loadAds(int type) {
        // The refresh type is written into the shared options before the request is built, so it
        // applies to this load; the no-argument loadAds passes -1.
        options.setRefreshType(type);

        AdRequest adRequest = new AdRequest(3);
        adRequest.setOptions(options);
        adRequest.setAdSpace(adSpace);
        adRequest.setAdType(maxAds);
        request = new NativeLoadCallback(this, adRequest)
                .setTestAdNum(testAdNum)
                .setTestAdType(testAdType)
                .setTestAdSize(testAdSize);
        request.load();
    }

    @Override
    public final void loadAds() {
        loadAds(-1);
    }

    /**
     * After this, options is null, so loadAds and the add methods must not be called on this
     * instance again.
     */
    @Override
    public final void destroy() {
        adSpace = null;
        listener = null;
        options.clear();
        options = null;
        request = null;
    }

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

    /**
     * The add methods return this loader for chaining, and the interface's set methods delegate to
     * them.
     */
    public final NativeAdLoader addExtras(HashMap<String, String> extras) {
        options.setExtras(extras);
        return this;
    }

    public final NativeAdLoader addKeyWords(HashSet<String> keyWords) {
        options.setKeyWords(keyWords);
        return this;
    }

    public final NativeAdLoader addRecomTagIds(HashSet<String> recomTagIds) {
        options.setRecomTagIds(recomTagIds);
        return this;
    }

    public final NativeAdLoader addRecomApp(String pkgName, String appName) {
        options.setRecomAppPackage(pkgName);
        options.setRecomAppName(appName);
        return this;
    }

    public final void setMaxAds(int maxAds) {
        this.maxAds = maxAds;
    }
}
