/*
 * Bridges Java and native game code. The send overloads wrap a message id and optional arguments
 * into an Android Message and post it to AppActivity.sendHandler. The native declarations must be
 * implemented in the loaded native library and are called from Java, as Reward does with
 * receiveDataII. Arguments travel in a Bundle under positional keys, int0 and int1 for integers
 * and str0 to str2 for strings, so the handler must read the same keys for each message id.
 */
package com.evvolia.utils;

import android.os.Bundle;
import android.os.Message;

import new_.minesweeper.classic.R;

import org.cocos2dx.cpp.AppActivity;

public class JNIManager {
    public static void send(int msgID) {
        // Posts a message that carries only the id in its what field, with no data attached.
        AppActivity.sendHandler.sendEmptyMessage(msgID);
    }

    public static void send(int msgID, int p1, int p2) {
        Bundle data = new Bundle();
        data.putInt("int0", p1);
        data.putInt("int1", p2);
        Message msg = new Message();
        msg.setData(data);
        msg.what = msgID;
        AppActivity.sendHandler.sendMessage(msg);
    }

    public static void send(int msgID, String p1) {
        Bundle data = new Bundle();
        data.putString("str0", p1);
        Message msg = new Message();
        msg.setData(data);
        msg.what = msgID;
        AppActivity.sendHandler.sendMessage(msg);
    }

    public static void send(int msgID, String p1, String p2, String p3) {
        Bundle data = new Bundle();
        data.putString("str0", p1);
        data.putString("str1", p2);
        data.putString("str2", p3);
        Message msg = new Message();
        msg.setData(data);
        msg.what = msgID;
        AppActivity.sendHandler.sendMessage(msg);
    }

    public static String getAppName() {
        return AppActivity.Instance.getString(R.string.app_name);
    }

    public static native String getStr(String p1);
    public static native int getMapLevel();
    public static native int getMaxBomb();
    public static native int getMode();
    public static native int getNetworkVersion();
    public static native void receiveData(int index);
    public static native void receiveDataII(int index, int p1, int p2);
    public static native void receiveDataString(int index, String p1);
    public static native void callbackAchievement(int idx);
    public static native void gameStart(byte[] key);
}
