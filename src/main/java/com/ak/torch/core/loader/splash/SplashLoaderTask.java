/*
 * Request that carries its results back to a RenderSplashAdLoaderImpl. Success and failure are
 * each wrapped in a callable and posted to TaskExecutor: RenderSuccessCallable renders the ad and
 * LoadFailedCallable reports the error. Nothing is posted while the owner has no loader listener,
 * since both callables call that listener.
 */
package com.ak.torch.core.loader.splash;

import android.app.Activity;

import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.request.AdRenderListener;

final class SplashLoaderTask extends com.ak.torch.core.request.AdRequest {
    final RenderSplashAdLoaderImpl owner;

    SplashLoaderTask(RenderSplashAdLoaderImpl owner, com.ak.torch.base.bean.AdRequest adRequest, Activity activity, TorchAdViewListener adViewListener) {
        super(adRequest, activity, adViewListener);
        this.owner = owner;
    }

    @Override
    public final void onRequestSuccess(AdRenderListener.AdListResult result) {
        if(owner.listener != null) {
            TaskExecutor.getInstance().post(new RenderSuccessCallable(this, result));
        }
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        if(owner.listener != null) {
            TaskExecutor.getInstance().post(new LoadFailedCallable(this, code, msg));
        }
    }
}
