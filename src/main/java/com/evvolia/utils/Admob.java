/*
 * Manages two overlay ads: a smart bottom banner built in the constructor, and an optional middle
 * ad that createMiddleAd builds later. Each ad sits in its own full-screen FrameLayout added over
 * the content, is placed there by gravity, starts loading at once and stays hidden until a show
 * method makes it visible. The lifecycle methods forward to both views and skip the middle ad
 * while it has not been created.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob {
	private final String BANNER_UNIT_ID	= "YOUR_ADMOB_BOTTOM_BANNER_UNIT_ID";
	
	Activity _activity	= null;
	AdView _banner		= null;
	AdView _middle		= null;
	
	public Admob(Activity activity) {
		_activity	= activity;
		_banner		= createAd(AdSize.SMART_BANNER, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, BANNER_UNIT_ID, null);
	}
	
	public void createMiddleAd(AdSize size, int gravity, String unitId, AdListener listener) {
		// Each call adds another layer over the content and replaces _middle.
		_middle	= createAd(size, gravity, unitId, listener);
	}
	
	// Each ad is laid over the game view with its own gravity, loaded, and hidden until shown.
	private AdView createAd(AdSize size, int gravity, String unitId, AdListener listener) {
		AdView adView = new AdView(_activity);
		adView.setAdUnitId(unitId);
		adView.setAdSize(size);
		if(listener != null) {
			adView.setAdListener(listener);
		}
		// GONE keeps the ad out of layout until a show call makes it visible, while it still
		// loads.
		adView.setVisibility(View.GONE);
		
		FrameLayout layout = new FrameLayout(_activity);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
															FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		// The wrapper fills the whole window, so the ad's gravity places it relative to the full
		// screen.
		_activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
																	ViewGroup.LayoutParams.MATCH_PARENT));
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
	
	public void middleOnlyView(boolean show) {
		// createMiddleAd must have run first, since _middle is null until then.
		_middle.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void bannerOnlyView(boolean show) {
		_banner.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void resume() {
		_banner.resume();
		if(_middle != null) {
			_middle.resume();
		}
	}
	
	public void pause() {
		_banner.pause();
		if(_middle != null) {
			_middle.pause();
		}
	}
	
	public void destroy() {
		_banner.destroy();
		if(_middle != null) {
			_middle.destroy();
		}
	}
}
