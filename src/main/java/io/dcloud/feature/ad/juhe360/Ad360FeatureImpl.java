/*
 * Maps string-named splash-ad actions onto one static Ad360Handler, with the generic ADHandler
 * splash ad as the fallback when the handler has no ad. onAppCreate takes a bare Context, while
 * the other actions take an Object[] whose elements are cast by index. The handler is created on
 * the first dispatch if absent, and each constructor call swaps in a new one. Every action except
 * a successful onCreateAdSplash, and any unrecognised action, returns null.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.content.Context;

import com.ak.torch.core.ad.TorchSemiNativeAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.dcloud.ADHandler;
import io.dcloud.feature.ad.dcloud.AdFeatureImpl;
import io.dcloud.feature.ad.dcloud.SplashADView;

import java.util.HashMap;
import java.util.List;

public class Ad360FeatureImpl {
	public static Ad360FeatureImpl mImpl=null;
	private static Ad360Handler mAdHandler = null;
	private List<TorchSemiNativeAd> mAdList;
	public static Ad360FeatureImpl getImpl(){
		if(mImpl==null){
			mImpl = new Ad360FeatureImpl();
		}
		return mImpl;
	}
	public Ad360FeatureImpl(){
		// Swaps in a fresh handler for all static callers, losing the previous handler's state.
		mAdHandler = new Ad360Handler();
	}
	public static Object doForAdFeature(String action,Object arg){
	    if (mAdHandler == null) {
			mAdHandler = new Ad360Handler();
		}
	    if("onAppCreate".equals(action)){
	    	Context context = (Context)arg;
	    	mAdHandler.onCreate(context);
	    	Logger.d("doForFeature", "Ad360FeatureImpl onAppCreate");
	    }else if("pull".equals(action)){
	    	Object[] _args = (Object[])arg;
	    	Context context = (Context)_args[0];// 上下文
	    	Logger.d("doForFeature", "Ad360FeatureImpl pull");
	    	// Also hands the same argument array to the generic ad feature as pull_360 before the
	    	// 360 handler requests its native splash ad.
	    	AdFeatureImpl.doForFeature("pull_360", arg);
	    	mAdHandler.getNativeSplashAd(context);
	    }else if("save".equals(action)){
    		Object[] _args = (Object[])arg;
	    	Context context = (Context)_args[0];// 上下文
	    	String appid = (String)_args[1];// appid
    		HashMap userdata = (HashMap)_args[2];// userdata
	    	Logger.d("doForFeature", "Ad360FeatureImpl save");
    		AdSplashUtil.saveOperate(context, appid, userdata);
	    }else if("onWillCloseSplash".equals(action)){
	    	Object[] _args = (Object[])arg;
	    	Logger.d("doForFeature", "Ad360FeatureImpl onWillCloseSplash");
	    	// Index 2 is expected to be the splash view that is closing. Types other than these
	    	// two, or null, are ignored.
	    	if(_args[2] instanceof Ad360SplashView){
	    		Ad360SplashView splashview = (Ad360SplashView)_args[2];
	    		splashview.onWillCloseSplash();
	    	}
	    	else if(_args[2] instanceof SplashADView){//兜底广告
	    		((SplashADView)_args[2]).mSplashUnd.onWillCloseSplash();
	    	}
	    }else if("onCreateAdSplash".equals(action)){
	    	Object[] _args = (Object[])arg;
	    	Activity activity = (Activity)_args[0];// activity
	    	ICallBack callback = (ICallBack)_args[1]; //callback
	    	String appid = (String)_args[2];//appid
	    	Logger.d("doForFeature", "Ad360FeatureImpl onCreateAdSplash");
	    	// The 360 handler's ad takes precedence. The generic SplashADView is built only when
	    	// splash ads are enabled, all ad data is ready and the best ad has image data, and
	    	// otherwise the method returns null.
	    	if(mAdHandler.hasSplashAd()) return mAdHandler.createSplashView(activity, callback, appid);
	    	if(ADHandler.SplashAdIsEnable(activity)){
	    		ADHandler.AdData result = ADHandler.getBestAdData(activity, appid);
	    		if(ADHandler.allReady(activity)&&result.mImgData!=null){
	    			SplashADView mView = new SplashADView(activity, callback, result);
	    			return mView;
	    		}
	    	}
	    	
	    }else if("onBack".equals(action)){
	    	Logger.d("doForFeature", "Ad360FeatureImpl onBack");
	    	mAdHandler.onBack();
	    }
	    return null;
	}
	
}
