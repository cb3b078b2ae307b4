/*
 * Builds a chooser that shares the app name and its store link as plain text.
 */
package com.evvolia.plugins;

import android.content.Intent;

public class Share {

    public static Intent showShareList(String appname, String storeurl) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, appname);
        it.putExtra(Intent.EXTRA_TEXT, appname + "\n" + storeurl);
        return Intent.createChooser(it, appname);
    }
}
