/*
 * Bridges a JavaScript call to a native ID-card scanning activity and returns its result through a
 * stored callback. useCameraModule keeps the callback and starts the activity. The result arrives
 * later as a HashMap posted on the default EventBus, and dealCameraCallback receives it on the
 * main thread. The module subscribes when constructed and unsubscribes when the catalyst instance
 * is destroyed.
 */
package cdwd.example.ui.idcardscanner;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.intsig.idcardscancaller.IdcardActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdcardScannerModule extends ReactContextBaseJavaModule {

    /**
     * Holds only the latest pending callback, so a second useCameraModule call before a result
     * replaces the first one.
     */
    private Callback cameraCallback;
    ReactApplicationContext context;

    public IdcardScannerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        EventBus.getDefault().register(this);
    }

    @Override
    public String getName() {
        return "IdcardScanner";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void dealCameraCallback(HashMap map) {

        // A map without an imagePath entry is ignored and leaves the callback pending.
        if (map != null && map.get("imagePath") != null) {
            String imagePath = (String) map.get("imagePath");
            String id = (String) map.get("");
            if (cameraCallback != null) {
                cameraCallback.invoke(imagePath,id);
                // Cleared after one invoke, because a React Native callback may be called only
                // once; later results with no new request are dropped.
                cameraCallback = null;
            }
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打开摄像头
     */
    @ReactMethod
    public void useCameraModule(Callback cb) {
        cameraCallback = cb;
        Intent intent = new Intent(context, IdcardActivity.class);
        // Required because the application context is not an activity, so the launch needs its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        }catch (Exception e){
            System.out.println(e);
        }
    }
}
