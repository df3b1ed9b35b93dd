/*
 * Dispatches splash-ad actions, named by a string, to a single static AdGdtHandler, and uses the
 * generic ADHandler splash ad as a fallback. Arguments arrive untyped: a Context for onAppCreate
 * and an Object[] read by index for the other actions. The handler is created lazily on the first
 * dispatch and replaced whenever the constructor runs. The view returned by onCreateAdSplash is
 * the only non-null result.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.dcloud.ADHandler;
import io.dcloud.feature.ad.dcloud.AdFeatureImpl;
import io.dcloud.feature.ad.dcloud.SplashADView;

import java.util.HashMap;

public class AdGdtFeatureImpl {
	public static AdGdtFeatureImpl mImpl=null;
	private static AdGdtHandler mAdHandler = null;
	public static AdGdtFeatureImpl getImpl(){
		if(mImpl==null){
			mImpl = new AdGdtFeatureImpl();
		}
		return mImpl;
	}
	public AdGdtFeatureImpl(){
		// Replaces the static handler shared by every caller, so any ad that an earlier handler
		// had loaded is dropped.
		mAdHandler = new AdGdtHandler();
	}
	public static Object doForAdFeature(String action,Object arg){
	    if (mAdHandler == null) {
			mAdHandler = new AdGdtHandler();
		}
	    if("onAppCreate".equals(action)){
	    	Context context = (Context)arg;
	    	mAdHandler.onCreate(context);
	    	Logger.d("doForFeature", "AdCsjFeatureImpl onAppCreate");
	    }else if("pull".equals(action)){
	    	Object[] _args = (Object[])arg;
	    	Context context = (Context)_args[0];// 上下文
	    	Logger.d("doForFeature", "AdCsjFeatureImpl pull");
	    	// The pull is also passed on unchanged as pull_360, so the generic ad feature receives
	    	// the same context array.
	    	AdFeatureImpl.doForFeature("pull_360", arg);
	    	mAdHandler.getNativeSplashAd(context);
	    }else if("save".equals(action)){
    		Object[] _args = (Object[])arg;
	    	Context context = (Context)_args[0];// 上下文
	    	String appid = (String)_args[1];// appid
    		HashMap userdata = (HashMap)_args[2];// userdata
	    	Logger.d("doForFeature", "AdCsjFeatureImpl save");
    		AdSplashUtil.saveOperate(context, appid, userdata);
	    }else if("onWillCloseSplash".equals(action)){
	    	Object[] _args = (Object[])arg;
	    	Logger.d("doForFeature", "AdCsjFeatureImpl onWillCloseSplash");
	    	// Only the two known splash view types at index 2 are notified; anything else leads to
	    	// no action.
	    	if(_args[2] instanceof AdGdtSplashView){
	    		AdGdtSplashView splashview = (AdGdtSplashView)_args[2];
	    		splashview.onWillCloseSplash();
	    	}else if(_args[2] instanceof SplashADView){//兜底广告
	    		((SplashADView)_args[2]).mSplashUnd.onWillCloseSplash();
	    	}
	    }else if("onCreateAdSplash".equals(action)){
	    	Object[] _args = (Object[])arg;
	    	Activity activity = (Activity)_args[0];// activity
	    	ICallBack callback = (ICallBack)_args[1]; //callback
	    	String appid = (String)_args[2];//appid
	    	Logger.d("doForFeature", "AdCsjFeatureImpl onCreateAdSplash");
	    	// A ready provider ad is preferred. Failing that, a SplashADView is returned only if
	    	// splash ads are enabled, everything is ready and the best ad data carries an image.
	    	// In any other case null is returned.
	    	if(mAdHandler.hasSplashAd()) return mAdHandler.createSplashView(activity, callback, appid);
	    	if(ADHandler.SplashAdIsEnable(activity)){
	    		ADHandler.AdData result = ADHandler.getBestAdData(activity, appid);
	    		if(ADHandler.allReady(activity)&&result.mImgData!=null){
	    			SplashADView mView = new SplashADView(activity, callback, result);
	    			return mView;
	    		}
	    	}
	    	
	    }else if("onBack".equals(action)){
	    	Logger.d("doForFeature", "AdCsjFeatureImpl onBack");
	    	mAdHandler.onBack();
	    }
	    return null;
	}
	
}
