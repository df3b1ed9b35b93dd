/*
 * Receives the outcome of an express ad request. When the owning loader still has a listener, it
 * posts a success or failure task to TaskExecutor rather than calling back on the current thread.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRenderListener.AdListResult;

import java.util.List;

/**
 * Description:<br>
 * Express广告的请求回调
 * <p>
 */
final class ExpressLoadCallback extends com.ak.torch.core.request.AdRequest<List<TorchExpressAd>> {

    final ExpressAdLoader owner;

    ExpressLoadCallback(ExpressAdLoader owner, AdRequest request, Activity activity) {
        super(request, activity);
        this.owner = owner;
    }

    @Override
    public final void onRequestSuccess(AdListResult<List<TorchExpressAd>> result) {
        // The listener is checked when the result arrives; if it is null, no task is posted and
        // the result is dropped.
        if (owner.listener != null) {
            TaskExecutor.getInstance().post(new ExpressSuccessTask(this, result));
        }
    }

    @Override
    public final void onRequestFailed(int code, String message) {

        if (owner.listener != null) {
            TaskExecutor.getInstance().post(new ExpressFailTask(this, code, message));
        }
    }
}
