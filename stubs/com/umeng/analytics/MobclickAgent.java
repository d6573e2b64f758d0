/* Stand-in for the Umeng analytics SDK, an outside service: writes each call it receives to the Android log. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each method only writes the call to the Android log under the tag MobclickAgent, whereas Umeng's
 * SDK collects and sends analytics.
 */
public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    private static void log(String call) {
        Log.i("MobclickAgent", call);
    }

    public static void setDebugMode(boolean debug) { log("setDebugMode " + debug); }

    public static void openActivityDurationTrack(boolean track) { log("openActivityDurationTrack " + track); }

    public static void setScenarioType(Context context, EScenarioType type) { log("setScenarioType " + type); }

    public static void onEvent(Context context, String eventId) { log("onEvent " + eventId); }

    public static void onPageStart(String pageName) { log("onPageStart " + pageName); }

    public static void onPageEnd(String pageName) { log("onPageEnd " + pageName); }

    public static void onResume(Context context) { log("onResume " + context.getClass().getName()); }

    public static void onPause(Context context) { log("onPause " + context.getClass().getName()); }
}
