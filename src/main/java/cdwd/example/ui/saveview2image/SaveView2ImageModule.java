/*
 * Lets JavaScript request an image capture by posting its options, converted to a HashMap, on the
 * default EventBus. The SaveUtil instance registered in the static block is the subscriber. The
 * context of the most recently constructed module is kept in a static field.
 */
package cdwd.example.ui.saveview2image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SaveView2ImageModule extends ReactContextBaseJavaModule {

    public static ReactContext reactContext;

    static {
        // Runs once when the class loads, so one SaveUtil is registered however many modules are
        // built.
        EventBus.getDefault().register(new SaveUtil());
    }

    @Override
    public String getName() {
        return "SaveView2Image";
    }

    public SaveView2ImageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        SaveView2ImageModule.reactContext = reactContext;
    }

    @ReactMethod
    public void generateImage(final ReadableMap options){
        ReadableNativeMap map = (ReadableNativeMap) options;
        Map notifyMap = map.toHashMap();
        EventBus.getDefault().post(notifyMap);
    }
}
