/*
 * Builds ACTION_VIEW intents for pages in the game's stores: the developer page on Google Play,
 * keyword searches and product pages. The caller starts the intent; nothing is launched here.
 * Every keyword and id is passed through Uri.encode before it is appended, so "bomb game" becomes
 * "bomb%20game". Methods that take a Context go through viewInStore, which pins the intent to the
 * store's own app when that app is installed.
 */
package com.evvolia.moregames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents for the maker's pages in the stores that the game is sold in. A search opens the
 * store's search for a keyword, a product the page of a product id.
 */
public class callShop {

    private static final String GOOGLE_DEVELOPER_ID = "examplegames";
    private static final String GOOGLE_DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=";
    /**
     * market: links name no package, so any app that handles the scheme may open them, and
     * starting the intent fails when none is installed.
     */
    private static final String GOOGLE_SEARCH_URL = "market://search?q=";
    private static final String GOOGLE_PRODUCT_URL = "market://details?id=";
    private static final String GOOGLE_PACKAGE = "com.android.vending";

    private static final String SK_SEARCH_URL = "https://m.onestore.co.kr/mobilepoc/search/searchMain.omp?keyword=";
    private static final String SK_PRODUCT_URL = "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=";
    /**
     * Used only to check whether the store app is installed and to pin the intent to it.
     */
    private static final String SK_PACKAGE = "com.skt.skaf.A000Z00040";

    private static final String NAVER_SEARCH_URL = "https://m.apps.naver.com/search?keyword=";
    private static final String NAVER_PRODUCT_URL = "https://m.apps.naver.com/product?id=";
    private static final String NAVER_PACKAGE = "com.nhn.android.appstore";

    private static final String KT_SEARCH_URL = "https://market.olleh.com/search?keyword=";
    /**
     * This store has no package constant, so both of its intents are always plain views that any
     * handler may open.
     */
    private static final String KT_PRODUCT_URL = "https://market.olleh.com/detail?productId=";

    private static final String LG_SEARCH_URL = "https://www.uplusappmarket.com/search?keyword=";
    private static final String LG_PRODUCT_URL = "https://www.uplusappmarket.com/detail?pid=";
    private static final String LG_PACKAGE = "android.lgt.appstore";

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    // Opens the page in the store's own app when that app is installed, else on the web.
    private static Intent viewInStore(Context context, String url, String storePackage) {
        Intent it = view(url);
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which skips
            // setPackage below.
            context.getPackageManager().getPackageInfo(storePackage, 0);
            // Once the package is set, only that app may resolve the intent.
            it.setPackage(storePackage);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: any browser opens it
        }
        return it;
    }

    public static Intent shopDeveloperSiteGoogle(Context context) {
        return viewInStore(context, GOOGLE_DEVELOPER_URL + GOOGLE_DEVELOPER_ID, GOOGLE_PACKAGE);
    }

    public static Intent shopSearchGoogle(String keyword) {
        return view(GOOGLE_SEARCH_URL + Uri.encode(keyword));
    }

    public static Intent shopProductGoogle(String pid) {
        return view(GOOGLE_PRODUCT_URL + Uri.encode(pid));
    }

    /**
     * Searches in this store are never pinned to its app; only its product pages are.
     */
    public static Intent shopSearchSK(String keyword) {
        return view(SK_SEARCH_URL + Uri.encode(keyword));
    }

    public static Intent shopProductSK(Context context, String pid) {
        return viewInStore(context, SK_PRODUCT_URL + Uri.encode(pid), SK_PACKAGE);
    }

    public static Intent shopSearchNaver(String keyword) {
        return view(NAVER_SEARCH_URL + Uri.encode(keyword));
    }

    public static Intent shopProductNaver(Context context, String pid) {
        return viewInStore(context, NAVER_PRODUCT_URL + Uri.encode(pid), NAVER_PACKAGE);
    }

    public static Intent shopSearchKT(String keyword) {
        return view(KT_SEARCH_URL + Uri.encode(keyword));
    }

    public static Intent shopProductKT(String pid) {
        return view(KT_PRODUCT_URL + Uri.encode(pid));
    }

    /**
     * For this store both search and product pages go through viewInStore.
     */
    public static Intent shopSearchLG(Context context, String keyword) {
        return viewInStore(context, LG_SEARCH_URL + Uri.encode(keyword), LG_PACKAGE);
    }

    public static Intent shopProductLG(Context context, String pid) {
        return viewInStore(context, LG_PRODUCT_URL + Uri.encode(pid), LG_PACKAGE);
    }
}
