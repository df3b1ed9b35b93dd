package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.thread.async.AsyncDispatcher;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdLoadRequest;
import com.ak.torch.core.request.result.AdResult;

import java.util.List;

/**
 * Description:<br>
 * Express广告的请求回调
 * <p>
 */
final class ExpressLoadCallback extends AdLoadRequest<List<TorchExpressAd>> {

    final ExpressAdLoader owner;

    ExpressLoadCallback(ExpressAdLoader owner, AdRequest request, Activity activity) {
        super(request, activity);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdResult<List<TorchExpressAd>> result) {
        if (owner.listener != null) {
            AsyncDispatcher.post(new ExpressSuccessTask(this, result));
        }
    }

    @Override
    public final void onFailed(int code, String message) {

        if (owner.listener != null) {
            AsyncDispatcher.post(new ExpressFailTask(this, code, message));
        }
    }
}
