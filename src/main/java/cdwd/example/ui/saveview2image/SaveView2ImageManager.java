/*
 * Exposes SaveView2ImageLayout to React Native under the name RCTSaveView2Image. Setting the
 * generateImage prop to true starts a capture of the view at its current size. The id prop stores
 * the view in SaveUtil.saveMap under that id.
 */
package cdwd.example.ui.saveview2image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class SaveView2ImageManager extends ViewGroupManager<SaveView2ImageLayout> {
    public static final String REACT_CLASS = "RCTSaveView2Image";
    /**
     * Kept from construction and passed to getImage, which emits the image event through this
     * context rather than through each view's themed context.
     */
    private ReactContext mCallerContext;

    public SaveView2ImageManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SaveView2ImageLayout createViewInstance(ThemedReactContext reactContext) {
        SaveView2ImageLayout view = new SaveView2ImageLayout(reactContext);
        return view;
    }

    @ReactProp(name = "generateImage")
    public void generateImage(final SaveView2ImageLayout view, @Nullable Boolean need) {
        if (need) {
            // Posting runs the capture on the UI thread after work already queued, so the width
            // and height are read later than when the prop was set.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.getImage(mCallerContext, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    @ReactProp(name = "id")
    public void setId(final SaveView2ImageLayout view, @Nullable String id) {
        SaveUtil.saveMap.put(id,view);
    }

}
