/*
 * Opens a fixed channel page in whatever app handles the web link.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class YoutubePage {

    private static final String URL = "https://www.youtube.com/user/examplechannel";

    public static void openYoutubePage(Activity activity) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        activity.startActivity(it);
    }
}
