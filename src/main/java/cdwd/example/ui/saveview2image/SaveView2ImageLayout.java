/*
 * A LinearLayout that renders itself to a PNG file and reports the file to JavaScript. getImage
 * has SaveUtil write the image to a path under external storage. It then emits a topChange event
 * carrying the path and the width and height used, addressed to this view.
 */
package cdwd.example.ui.saveview2image;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;

public class SaveView2ImageLayout extends LinearLayout {

    public SaveView2ImageLayout(Context context) {
        super(context);
    }

    public SaveView2ImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveView2ImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void getImage(ReactContext reactContext ,int width,int height){
        String imagePath = generateImage("share.png",width,height);
        WritableMap event = Arguments.createMap();
        event.putString("imagePath",imagePath);
        event.putInt("width", width);
        event.putInt("height", height);
        // getId() is the view's React tag, so the event goes to the JavaScript component that owns
        // this view and arrives as its onChange handler.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "topChange",
                event);
    }

    private String generateImage(String imageName,int width,int height){
        File sdRoot = Environment.getExternalStorageDirectory();
        String dirName = "appshare";
        // getImage always passes share.png, so each capture overwrites the same file, for example
        // <external root>/appshare/share.png, whichever view produced it.
        String imagePath = sdRoot + File.separator + dirName + File.separator + imageName;
        File fileDir = new File(sdRoot + File.separator + dirName);
        // mkdirs creates appshare and any missing parents before SaveUtil writes into it.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        SaveUtil saveUtil = new SaveUtil();
        saveUtil.viewSaveToImage(this, imagePath, width, height);
        return imagePath;
    }


}
