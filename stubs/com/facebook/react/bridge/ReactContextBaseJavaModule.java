/* Stand-in for React Native: the members this project calls. */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    /**
     * The context is dropped here, while React Native's base module keeps it for
     * getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    /** React Native calls it when the bridge that made this module is torn down, as on a reload. */
    public void onCatalystInstanceDestroy() {
    }
}
