/*
 * Plays React Native's part for tests. It builds a ReactApplicationContext whose only JS module is
 * a lambda RCTEventEmitter, so every event native code sends is printed and kept in events, and it
 * asks MainPackage for its modules and managers on that context. Helpers mount a manager's view
 * into a real Robolectric activity, advance the main looper, simulate taps, find keys in the most
 * recent popup, and make RSA and SM2 key pairs. Events build up over a whole test, so lastEvent
 * reads the newest one.
 */
package cdwd.example.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.dalrelia.PGButton;

import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.*;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.*;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.robolectric.*;

/** Does React Native's part for the tests and the example: MainPackage's modules and managers on a bridge whose RCTEventEmitter keeps and prints what JS receives. */
public class JsHost {
    /**
     * Holds each event converted to a HashMap, in arrival order; it is never cleared.
     */
    public final List<HashMap<String, Object>> events = new ArrayList<>();
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final List<NativeModule> modules;
    public final List<ViewManager> managers;
    /**
     * setup takes the activity through create, start and resume, so views added to it get laid
     * out.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public JsHost() {
        // The view tag is dropped; only the event name and map are kept.
        RCTEventEmitter emitter = (tag, name, event) -> {
            System.out.println("JS <- " + name + " " + event);
            events.add(((ReadableNativeMap) event).toHashMap());
        };
        // Only getJSModule is supplied. Every JS module request gets the same emitter, so asking
        // for any other interface fails the cast.
        context.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(emitter);
            }
        });
        MainPackage mainPackage = new MainPackage();
        modules = mainPackage.createNativeModules(context);
        managers = mainPackage.createViewManagers(context);
    }

    public <T> T get(List<?> list, Class<T> type) {
        // Returns the first element that is an instance of the type, and throws
        // NoSuchElementException if there is none.
        return list.stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Creates the manager's view, sets the props in their order, and lays it out in the activity. */
    public <T extends View> T mount(ViewManager<T> manager, Map<String, Object> props) {
        // ThemedReactContext wraps the activity so the view has it as its context.
        T view = manager.createView(new ThemedReactContext(context, activity));
        // The props are applied in the map's own order, which is why callers use LinkedHashMap
        // when order matters.
        manager.updateProperties(view, props);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        // Runs posted main-thread work, such as layout, before returning.
        settle();
        return view;
    }

    public HashMap<String, Object> lastEvent() {
        // Throws if no event has arrived yet.
        return events.get(events.size() - 1);
    }

    public static HashMap<String, Object> map(Object readableMap) {
        return ((ReadableNativeMap) readableMap).toHashMap();
    }

    public static void settle() {
        // Advances the paused main looper by one second, running tasks due in that time, such as
        // the 150 ms press animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void tap(View view) {
        // A down then an up at (1,1) in the view's coordinates. The up opens the secure keyboard,
        // or clicks a key.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The keys of the secure keyboard last opened, row by row. */
    public static List<PGButton> keys() {
        List<PGButton> keys = new ArrayList<>();
        // The most recent popup must be the keyboard board, whose children are rows of keys.
        ViewGroup board = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int r = 0; r < board.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) board.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                keys.add((PGButton) row.getChildAt(k));
            }
        }
        return keys;
    }

    public static void press(String... texts) {
        for (String text : texts) {
            // Keys are looked up again for every text, because a press may reshuffle or rebuild
            // the board. Throws if no key shows that text.
            tap(keys().stream().filter(key -> key.getText().toString().equals(text)).findFirst().get());
        }
    }

    public static KeyPair rsaKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // At 1024 bits, OAEP with SHA-1 can wrap up to 86 bytes, which is plenty for the 16-byte
        // AES key.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    public static AsymmetricCipherKeyPair sm2Keys() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        // Uses the same curve that getSM2Ciphertext decodes keys on.
        generator.init(new ECKeyGenerationParameters(new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1")), new SecureRandom()));
        return generator.generateKeyPair();
    }
}
