/* Stand-in for the Umeng analytics SDK, an outside service: writes each call it receives to the Android log. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "setLogEnabled " + enabled);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        // pushSecret is ignored here, while Umeng's init uses it to set up push.
        Log.i("UMConfigure", "init " + context.getPackageName() + " deviceType " + deviceType);
    }
}
