/*
 * Exposes a native module named SafeInput whose init method, called from JS with an options map,
 * loads the DalreLia native library and passes that map's license string to
 * DalreLiaEdit.setLicense.
 */
package cdwd.example.ui.SafeInput;

import cn.dalrelia.DalreLiaEdit;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

public class SafeInputModule extends ReactContextBaseJavaModule {
    @Override
    public String getName() {
        return "SafeInput";
    }

    @ReactMethod
    public void init(ReadableMap options) {
        System.loadLibrary("DalreLia"); // 引入lib库
        // The cast requires the bridge to deliver a ReadableNativeMap; if the license key is
        // absent, null is passed on.
        ReadableNativeMap map = (ReadableNativeMap) options;
        String license = (String) map.toHashMap().get("license");
        DalreLiaEdit.setLicense(license);
    }

    public SafeInputModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
