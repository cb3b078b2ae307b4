/*
 * Stand-in for the store's billing service (the Play Store app, not rebuilt here). It sells from the
 * catalogue (product id to price) that whoever registers it gives, and answers unpaid: its purchase
 * screen answers cancelled, unless a test's own call to pay() paid for that product. Under
 * Robolectric, registering it for the bind intent is the host's part (the start, a test).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StoreBillingService extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final Map<String, String> mCatalogue;
    private final Set<String> mPaid = new HashSet<>();
    private final Set<String> mTokens = new HashSet<>();
    private int mLastOrder = 0;

    public StoreBillingService(Context context, Map<String, String> catalogue) {
        mContext = context;
        mCatalogue = new HashMap<>(catalogue);
    }

    /** A test's own call: the next purchase screen of this product is paid. */
    public synchronized void pay(String productId) {
        mPaid.add(productId);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // Fields that the Play Store adds to each detail, such as title and price_amount_micros,
        // are absent here, and apiVersion and packageName are not checked.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mCatalogue.containsKey(sku)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", mCatalogue.get(sku)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // A product that was bought and not yet consumed is offered again here; the Play Store
        // answers such a request with ITEM_ALREADY_OWNED.
        if (!mCatalogue.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        Intent screen = new Intent(PURCHASE_SCREEN).putExtra("packageName", packageName).putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /**
     * What the purchase screen started from getBuyIntent hands back to onActivityResult, with
     * RESULT_OK when RESPONSE_CODE is 0 (paid: with INAPP_PURCHASE_DATA), else RESULT_CANCELED.
     */
    public synchronized Intent answer(Intent screen) {
        String sku = screen.getStringExtra("productId");
        Intent data = new Intent();
        // An unpaid purchase always answers USER_CANCELED at once, whereas the real purchase
        // screen waits for the user.
        if (!mPaid.remove(sku)) {
            data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            return data;
        }
        String token = "token-" + (++mLastOrder) + "-" + sku;
        mTokens.add(token);
        try {
            data.putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("orderId", "order-" + mLastOrder)
                    .put("packageName", screen.getStringExtra("packageName")).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", screen.getStringExtra("developerPayload"))
                    .put("purchaseToken", token).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        data.putExtra("INAPP_DATA_SIGNATURE", "");
        data.putExtra("RESPONSE_CODE", RESULT_OK);
        return data;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mTokens.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
