/*
 * Builds a view intent for a fixed Facebook page address, picking one of two stored URL constants
 * by the boolean flag.
 */
package com.evvolia.plugins;

import android.content.Intent;
import android.net.Uri;

public class FacebookPage {

    private static final String URL_kr = "https://www.facebook.com/examplepage";
    private static final String URL = "https://www.facebook.com/examplepage";

    public static Intent openFacebookPage(boolean fbc) {

        Uri uri;
        // True selects URL and false selects URL_kr.
        if (fbc) {
            uri = Uri.parse(URL);
        } else {
            uri = Uri.parse(URL_kr);
        }
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        return it;
    }
}
