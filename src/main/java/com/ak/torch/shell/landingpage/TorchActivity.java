/*
 * Generic host Activity whose behaviour comes from an ActivityBridge that Core supplies for the
 * int "type" extra of the launching intent. onCreate resolves the bridge, gives it this activity
 * and then forwards the create call. Later lifecycle, memory, configuration and key callbacks are
 * forwarded after, or instead of, the default handling. If the extra or the bridge is missing the
 * activity finishes at once, so every forward checks for a null bridge.
 */
package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ak.base.log.Logger2;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.Core;

import java.lang.reflect.Field;

public class TorchActivity extends Activity {

	private ActivityBridge activityBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", -1);
		// getIntExtra returns the default -1 when no type was supplied, so an intent without one
		// closes the activity.
		if (type == -1) {
			finish();
			return;
		}
		Core.getInstance();
		activityBridge = Core.getBridge(type);
		if (activityBridge == null) { finish(); return; }
		activityBridge.onInit(this);
		activityBridge.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The bridge is torn down before the field cleanup and super.onDestroy, the reverse of the
		// other callbacks, which call super first.
		if (activityBridge != null) activityBridge.onDestroy();
		// Clear views held by the InputMethodManager that still point at this activity
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			String[] arr = {"mCurRootView", "mServedView", "mNextServedView"};
			for (String param : arr) {
				try {
					// Each named private field is read by reflection; if a field is absent or
					// inaccessible the exception is printed and the loop moves on to the next
					// name.
					Field f = inputMethodManager.getClass().getDeclaredField(param);
					if (!f.isAccessible()) f.setAccessible(true);
					Object obj_get = f.get(inputMethodManager);
					if (obj_get instanceof View) {
						View v_get = (View) obj_get;
						// Only views created with this activity's context are cleared. The first
						// view from another context logs and stops the loop, so later names are
						// not examined; null or non-View values are skipped.
						if (v_get.getContext() == this) {
							f.set(inputMethodManager, null);
						} else {
							Logger2.logWarn("fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + this);
							break;
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		super.onDestroy();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (activityBridge != null) activityBridge.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (activityBridge != null) activityBridge.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (activityBridge != null) activityBridge.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (activityBridge != null) activityBridge.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (activityBridge != null) activityBridge.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (activityBridge != null) activityBridge.onTrimMemory(level);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With a bridge present super is not called, so default key handling runs only if the
		// bridge performs it.
		if (activityBridge != null)
			return activityBridge.dispatchKeyEvent(event);
		else
			return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (activityBridge != null) activityBridge.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (activityBridge != null) activityBridge.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (activityBridge != null) activityBridge.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (activityBridge != null) activityBridge.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activityBridge != null) activityBridge.onStop();
	}
}
