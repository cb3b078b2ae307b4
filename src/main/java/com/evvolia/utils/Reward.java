/*
 * Produces a stable per-install device identifier and uses it to ask a reward server for coins on
 * a background thread. getDeviceUuid derives the UUID on its first call and caches it in private
 * shared preferences, so later calls return the same value. checkReward posts that identifier with
 * a game id and hands the returned coin count to native code through JNIManager.receiveDataII.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.cocos2dx.cpp.AppActivity;

public class Reward {

    /**
     * Changing this file or key name makes existing installs derive their identifier again.
     */
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";

    public static String getDeviceUuid(Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        final String id = prefs.getString(PREFS_DEVICE_ID, null);

        UUID uuid;
        if (id != null) {
            // The stored value is parsed back rather than rebuilt, so a random fallback UUID stays
            // the same across calls.
            uuid = UUID.fromString(id);
        } else {
            final String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // This ANDROID_ID value is shared by many devices, and some devices have none, so fall back to the telephony device id
                if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                    // nameUUIDFromBytes hashes its input, so the same source string always yields
                    // the same UUID.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    final String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    uuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
        }
        return uuid.toString();
    }

    public static void checkReward(final Activity activity, final String gameid, final String uuid) {
        // The network call runs on a new thread, so checkReward returns at once.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String strUuid = URLEncoder.encode(uuid, "UTF-8");
                    String strGameid = URLEncoder.encode(gameid, "UTF-8");
                    String body = "idx=" + strUuid + "&gameid=" + strGameid;

                    URL mURL = new URL("http://reward.example:33364/GameData/GameReward.aspx");
                    conn = (HttpURLConnection) mURL.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.write(body.getBytes("UTF-8"));
                    wr.flush();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    // Only the first response line is read, and it must be a plain integer.
                    String strResponse = br.readLine();
                    wr.close();
                    br.close();
                    // A null or non-numeric line makes parseInt throw, and the catch below then
                    // skips the native callback.
                    int ncoin = Integer.parseInt(strResponse);
                    // The coin count reaches native code on this worker thread under the REWARD
                    // ordinal, with 0 in the second slot.
                    JNIManager.receiveDataII(AppActivity.MESSAGE.REWARD.ordinal(), ncoin, 0);
                    if (ncoin > 0) {
                        // Toasts must be shown on the UI thread, and zero or negative counts show
                        // none.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Timeouts, connection errors and parse failures all end here and are only
                    // logged.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        th.start();
    }

}
