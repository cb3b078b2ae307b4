/*
 * Connects to the Play Store billing service, reports the prices of a fixed list of product ids,
 * starts a purchase of one of them by index, and consumes a completed purchase so the same item
 * can be bought again. Binding starts in the constructor. The connection callback then loads
 * prices on a worker thread. purchase needs the connection to be up, and its result comes back
 * only when the host activity forwards onActivityResult here. Every callback names a product by
 * its position in _pids. onDestroy unbinds and drops the service, after which purchase does
 * nothing.
 */
package com.evvolia.googleinapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Google Play in-app billing, version 3: binds the store's billing service, reads the prices of
 * pids, buys one of them and consumes it, so that it can be bought again.
 */
public class GoogleInapp {
	/**
	 * Passed as the first argument of every billing call, so all of them use the same API level.
	 */
	private final int API_VERSION		= 3;
	// Must differ from GooglePlayService's request codes, since both see every activity result.
	private final int RC_PURCHASE		= 10101;
	/**
	 * Every query, buy intent and consumption here uses this one item type, so subscriptions are
	 * never listed or bought.
	 */
	private final String ITEM_TYPE		= "inapp";
	
	Activity _activity					= null;
	String _gameid						= null;
	String _gametype					= null;
	/**
	 * The order of this array defines the index that purchase takes and that every callback
	 * reports.
	 */
	String[] _pids						= null;
	GooglePurchaseCallback _callback	= null;
	IInAppBillingService _service		= null;
	/**
	 * Holds what bindService returned, so that onDestroy unbinds only a binding that was really
	 * made.
	 */
	boolean _bound						= false;
	
	ServiceConnection _connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Prices are loaded on every connection, so inappPriceInfo can arrive again after the
			// service reconnects.
			_service = IInAppBillingService.Stub.asInterface(binder);
			if(_service != null) {
				loadPriceInfo();
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// With _service null, purchase returns at once until the service connects again.
			_service = null;
		}
	};
	
	public GoogleInapp(Activity activity, String gameid, String gametype, String[] pids, GooglePurchaseCallback callback) {
		_activity	= activity;
		_gameid		= gameid;
		_gametype	= gametype;
		_pids		= pids;
		_callback	= callback;
		
		Intent it = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		it.setPackage("com.android.vending");
		// Binding is asynchronous, so _service stays null and purchase does nothing until
		// onServiceConnected has run.
		_bound = _activity.bindService(it, _connection, Context.BIND_AUTO_CREATE);
	}
	
	// The service calls block, so they run off the UI thread. The prices go back in pids order,
	// comma-separated.
	void loadPriceInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle query = new Bundle();
					query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(_pids)));
					Bundle details = _service.getSkuDetails(API_VERSION, _activity.getPackageName(), ITEM_TYPE, query);
					// A non-zero response ends the thread with no callback, so the game never
					// receives a price string.
					if(details.getInt("RESPONSE_CODE") != 0) {
						return;
					}
					HashMap<String, String> prices = new HashMap<String, String>();
					// Keying prices by productId makes the order of the returned list irrelevant;
					// a duplicate id keeps the last price.
					for(String json : details.getStringArrayList("DETAILS_LIST")) {
						JSONObject sku = new JSONObject(json);
						prices.put(sku.getString("productId"), sku.getString("price"));
					}
					String priceinfo = "";
					// For pids {"a","b","c"} with prices returned only for a ("1.00") and c
					// ("3.00"), the string is "1.00,,3.00": one slot per pid, left empty where no
					// price came back.
					for(int i=0; i<_pids.length; i++) {
						String price = prices.get(_pids[i]);
						priceinfo += (i > 0 ? "," : "") + (price != null ? price : "");
					}
					// Runs on the worker thread, not the UI thread.
					_callback.inappPriceInfo(priceinfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void purchase(int idx) {
		// An index outside 0 to length-1, or no connection yet, makes the call a silent no-op.
		if(_service == null || idx < 0 || idx >= _pids.length) {
			return;
		}
		try {
			// For gameid "g1" and gametype "t", the payload sent with the purchase is "g1:t".
			String payload	= _gameid + ":" + _gametype;
			Bundle buy		= _service.getBuyIntent(API_VERSION, _activity.getPackageName(), _pids[idx], ITEM_TYPE, payload);
			if(buy.getInt("RESPONSE_CODE") != 0) {
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// The outcome arrives in the host's onActivityResult under RC_PURCHASE, which must be
			// passed on to this class.
			_activity.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_PURCHASE, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A completed purchase is reported, then consumed with its token; the item is credited only
	 * after consumption, through purchaseConsumed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing RESPONSE_CODE extra reads as 0 and counts as success.
		if(requestCode != RC_PURCHASE || resultCode != Activity.RESULT_OK || data == null 
				|| data.getIntExtra("RESPONSE_CODE", 0) != 0) {
			return;
		}
		try {
			JSONObject purchase	= new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
			// A productId that is not in _pids gives -1, and the method returns before any
			// callback.
			final int idx		= Arrays.asList(_pids).indexOf(purchase.getString("productId"));
			final String token	= purchase.getString("purchaseToken");
			if(idx < 0) {
				return;
			}
			_callback.purchaseFinished(idx);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Consumption blocks, so it runs on its own thread; any response other
						// than 0 leaves the item unconsumed and sends no purchaseConsumed.
						if(_service.consumePurchase(API_VERSION, _activity.getPackageName(), token) == 0) {
							_callback.purchaseConsumed(idx);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onDestroy() {
		if(_bound) {
			_activity.unbindService(_connection);
			_bound = false;
		}
		_service = null;
	}
}
