/*
 * Receives purchase results and the price string from GoogleInapp, by product index.
 */
package com.evvolia.googleinapp;

public interface GooglePurchaseCallback {
    public void purchaseFinished(int idx);
    public void purchaseConsumed(int idx);
    public void inappPriceInfo(String priceinfo);
}
