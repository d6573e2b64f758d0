/*
 * Tells React Native which native modules and view managers the app offers, building each one on
 * the same ReactApplicationContext. React Native calls both factory methods while it sets up its
 * bridge, and the order of each list is the order in which callers such as JsHost see them.
 */
package cdwd.example.ui;

import cdwd.example.ui.SafeInput.SafeInputManager;
import cdwd.example.ui.SafeInput.SafeInputModule;
import cdwd.example.ui.idcardscanner.IdcardScannerModule;
import cdwd.example.ui.saveview2image.SaveView2ImageManager;
import cdwd.example.ui.saveview2image.SaveView2ImageModule;
import cdwd.example.ui.tongdun.TongDunModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class MainPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // There are four modules in a fixed order. Callers find a module by its class, but the
        // list of names follows this order: modules first, then managers.
        return Arrays.<NativeModule>asList(
                new SafeInputModule(reactContext),
                new IdcardScannerModule(reactContext),
                new SaveView2ImageModule(reactContext),
                new TongDunModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Only two features have views: the secure input and the layout that can be saved as an
        // image.
        return Arrays.<ViewManager>asList(
                new SafeInputManager(reactContext),
                new SaveView2ImageManager(reactContext));
    }
}
