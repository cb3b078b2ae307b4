/*
 * Stand-in for the native side of JNIManager: the game's C++ code (cocos2d-x), which is not part
 * of this project. A Robolectric shadow, named in robolectric.properties, so that every run and
 * test has it. It records, in order, each call that Java makes into the game and prints it; the
 * game's current settings are plain fields.
 */
package com.evvolia.utils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIManager.class)
public class ShadowJNIManager {
    /** Each call into the game, as "method MESSAGE args...". */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    public static int mapLevel = 1;
    public static int maxBomb = 10;
    public static int mode = 0;
    public static int networkVersion = 1;

    /** Empties the record and puts the settings back to their defaults. */
    public static void reset() {
        calls.clear();
        mapLevel = 1;
        maxBomb = 10;
        mode = 0;
        networkVersion = 1;
    }

    private static String name(int index) {
        AppActivity.MESSAGE[] all = AppActivity.MESSAGE.values();
        return index >= 0 && index < all.length ? all[index].name() : String.valueOf(index);
    }

    private static void record(String call) {
        calls.add(call);
        System.out.println("native <- " + call);
    }

    @Implementation
    protected static String getStr(String key) {
        return key;
    }

    @Implementation
    protected static int getMapLevel() {
        return mapLevel;
    }

    @Implementation
    protected static int getMaxBomb() {
        return maxBomb;
    }

    @Implementation
    protected static int getMode() {
        return mode;
    }

    @Implementation
    protected static int getNetworkVersion() {
        return networkVersion;
    }

    @Implementation
    protected static void receiveData(int index) {
        record("receiveData " + name(index));
    }

    @Implementation
    protected static void receiveDataII(int index, int p1, int p2) {
        record("receiveDataII " + name(index) + " " + p1 + " " + p2);
    }

    @Implementation
    protected static void receiveDataString(int index, String p1) {
        record("receiveDataString " + name(index) + " " + p1);
    }

    @Implementation
    protected static void callbackAchievement(int idx) {
        record("callbackAchievement " + name(idx));
    }

    @Implementation
    protected static void gameStart(byte[] key) {
        record("gameStart " + Arrays.toString(key));
    }
}
