package com.ak.torch.core.loader.splash;

import android.app.Activity;

import com.ak.common.thread.AsyncExecutor;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.request.AdLoadTask;
import com.ak.torch.core.request.AdRenderListener;

final class SplashLoaderTask extends AdLoadTask {
    final RenderSplashAdLoaderImpl owner;

    SplashLoaderTask(RenderSplashAdLoaderImpl owner, com.ak.torch.base.bean.AdRequest adRequest, Activity activity, TorchAdViewListener adViewListener) {
        super(adRequest, activity, adViewListener);
        this.owner = owner;
    }

    @Override
    public final void onRenderSuccess(AdRenderListener.AdListResult result) {
        if(owner.listener != null) {
            AsyncExecutor.submit(new RenderSuccessCallable(this, result));
        }
    }

    @Override
    public final void onRenderFailed(int code, String msg) {
        if(owner.listener != null) {
            AsyncExecutor.submit(new LoadFailedCallable(this, code, msg));
        }
    }
}
