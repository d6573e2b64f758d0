/*
 * Extends the DalreLiaEdit secure input so it can report to React Native. Each reporting method
 * builds a WritableMap and emits it as a topChange event keyed to this view's own id through
 * getContext(), so the view must be constructed with a ReactContext for the cast to succeed.
 * Keyboard and finish callbacks are handed to the base class as doAction objects, and their
 * doActionFunction builds the event or shows the toast. isWeakPassword adds an empty-input guard
 * in front of the base check.
 */
package cdwd.example.ui.SafeInput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import cn.dalrelia.DalreLiaEdit;
import cn.dalrelia.doAction;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SafeInput extends DalreLiaEdit {
    public SafeInput(Context context, AttributeSet attr) {
        super(context, attr);

    }

    /**
     * Emits a fixed payload, message "MyMessage", on the same topChange channel the keyboard
     * callback uses.
     */
    public void onReceiveNativeEvent() {
        WritableMap event = Arguments.createMap();
        event.putString("message", "MyMessage");
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topChange", event);
    }

    // 键盘事件回调：把输入内容、密文和键盘状态发送给JS
    public void setKeyBoardAction() {
        doAction action = new doAction() {
            @Override
            public void doActionFunction() {
                WritableMap event = Arguments.createMap();
                WritableMap keyBoardMap = Arguments.createMap();

                // If reading the editable text throws, only the text key is left out and the rest
                // of the event is still built and sent.
                try {
                    keyBoardMap.putString("text", SafeInput.this.getEditableText().toString());
                } catch (Exception e) {
                    System.out.println(e);
                }
                // Length is read outside both try blocks, so a throw here stops the whole callback
                // and no event is sent.
                keyBoardMap.putString("length", "" + SafeInput.this.getLength());
                // One try covers all seven derived values, so the first getter that throws drops
                // its key and every key after it, while the event still goes out.
                try {
                    keyBoardMap.putString("md5", SafeInput.this.getMD5());
                    keyBoardMap.putString("keyBoardHeight", "" + SafeInput.this.getKeyboardHeight());
                    keyBoardMap.putString("aes", SafeInput.this.getAESCiphertext());
                    keyBoardMap.putString("rsaAes", SafeInput.this.getRSAAESCiphertext());
                    keyBoardMap.putString("sm2", SafeInput.this.getSM2Ciphertext());
                    keyBoardMap.putString("sm3", SafeInput.this.getSM3Ciphertext());
                    keyBoardMap.putString("sm4", SafeInput.this.getSM4Ciphertext());
                } catch (Exception e) {

                }
                event.putMap("keyBoardMap", keyBoardMap);
                // Numbers and booleans are sent as strings through concatenation, e.g. a keyboard
                // height of 600 becomes "600" and true becomes "true".
                event.putString("isKeyBoardShowing", "" + SafeInput.this.isKeyBoardShowing());
                ReactContext reactContext = (ReactContext) getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topChange", event);
            }
        };
        // Registers the callback through the base class overload that takes a doAction; this
        // no-argument method only builds it.
        setKeyBoardAction(action);
    }

    public void setFinishAction() {
        doAction finish = new doAction() {
            @Override
            public void doActionFunction() {
                // Only shows a short "finish" toast on this view's context; nothing is sent to JS.
                Toast.makeText(getContext(), "finish", Toast.LENGTH_SHORT).show();
            }
        };
        this.setFinishAction(finish);
    }
    @Override
    public int isWeakPassword(String weakPassword) {
        // Null or empty input returns -1 without calling the base check; any other string gets
        // whatever the base class returns.
        if (weakPassword == null || weakPassword.isEmpty()) {  // 判断是否为空
            return -1;
        }
        return super.isWeakPassword(weakPassword);
    }
}
