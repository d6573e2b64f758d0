/* Stand-in for React Native: the members this project calls. */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        // This may pass null when the application context has no instance, while React Native
        // checks hasCatalystInstance first.
        initializeWithInstance(reactApplicationContext.getCatalystInstance());
    }
}
