/*
 * Handles the result of one native ad request for a NativeAdLoader. isAvailable and markUsed make
 * sure that only the first outcome, success or failure, is handled. On success, ads the
 * DislikeFilter matches are removed and the rest go to the owner's listener; if none are left, a
 * failure is reported instead.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.dislike.DislikeFilter;
import com.ak.torch.core.request.AdRenderListener.AdListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:<br>
 * Native广告的请求回调
 * <p>
 */
final class NativeLoadCallback extends com.ak.torch.core.request.AdRequest<List<TorchNativeAd>> {
    private NativeAdLoader owner;

    NativeLoadCallback(NativeAdLoader owner, AdRequest request) {
        super(request);
        this.owner = owner;
    }

    @Override
    public final void onRequestSuccess(AdListResult<List<TorchNativeAd>> result) {
        if (!isAvailable()) {
            return;
        }
        // Marked before any listener call, so a later success or failure for the same request is
        // ignored.
        markUsed();
        List<TorchNativeAd> nativeAds = new ArrayList<>();
        for (int i = 0; i < result.data.size(); i++) {
            TkBean tkBean = result.data.get(i).getINativeAdapter().getTkBean();
            // An ad is dropped when the dislike filter matches the space, ad, creative and source
            // ids from its adapter's TkBean.
            if (DislikeFilter.getInstance().isDisliked(tkBean.getSpaceId(), tkBean.getAdId(), tkBean.getCreativeId(), tkBean.getSource())) {
                continue;
            }
            nativeAds.add(result.data.get(i));
        }
        if (nativeAds.size() > 0) {
            if (owner.listener != null) {
                owner.listener.onAdLoadSuccess(nativeAds);
            }
        } else if (owner.listener != null) {
            // 已 markUsed，不能再走 onRequestFailed（其可用性检查会直接返回）
            owner.listener.onAdLoadFailed(11040005, "all ads are disliked.");
        }
    }

    @Override
    public final void onRequestFailed(int errorCode, String errorInfo) {
        if (!isAvailable()) {
            return;
        }
        markUsed();
        if (owner.listener != null) {
            owner.listener.onAdLoadFailed(errorCode, errorInfo);
        }
    }
}
