/*
 * Registers SafeInputLayout as the React Native view RCTSafeInput and maps each JS prop onto the
 * wrapped SafeInput through getSafeInput(). Most setters forward the value unchanged. reorder and
 * gravity translate string names into constants, and hintTextSize and hintTextColor restyle the
 * current hint. The cipherKey prop also installs the keyboard and finish callbacks and initializes
 * the secure keyboard, so it drives setup as well as storing the key. Loading of the DalreLia
 * native library is tied to class initialization.
 */
package cdwd.example.ui.SafeInput;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class SafeInputManager extends SimpleViewManager<SafeInputLayout> {
    /*SafeInput类名*/
    public static final String REACT_CLASS = "RCTSafeInput";
    /**
     * Never assigned, so createViewInstance passes null here, and getSafeInputLayout does not use
     * it.
     */
    private View.OnClickListener deleteIconClickListener = null;
    private TextWatcher textWatcher = null;
    /**
     * Application context from the constructor, later passed to each layout so keyboard events are
     * emitted through it.
     */
    private ReactApplicationContext mCallerContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public SafeInputManager(ReactApplicationContext reactContext) {
        this.mCallerContext = reactContext;
    }

    @Override
    protected SafeInputLayout createViewInstance(ThemedReactContext reactContext) {
        SafeInputLayout safeInputLayout = new SafeInputLayout(reactContext);
        // The SafeInput gets the themed context, which is a ReactContext, so its own casts to
        // ReactContext hold.
        return safeInputLayout.getSafeInputLayout(new SafeInput(reactContext, null), deleteIconClickListener, textWatcher);
    }

    /* 是否加密 */
    @ReactProp(name = "encrypt")
    public void setEncrypt(SafeInputLayout view, @Nullable Boolean need) {
        System.out.println("encrypt" + need);
        view.getSafeInput().setEncrypt(need);
    }

    // 按键提示
    @ReactProp(name = "buttonPress")
    public void setButtonPress(SafeInputLayout view, Boolean buttonPress) {
        view.getSafeInput().setButtonPress(buttonPress);
    }

    // 按键动画效果
    @ReactProp(name = "buttonPressAnim")
    public void setButtonPressAnim(SafeInputLayout view, Boolean buttonPressAnim) {
        view.getSafeInput().setButtonPressAnim(buttonPressAnim);
    }

    // 设置加密因子并初始化键盘
    @ReactProp(name = "cipherKey")
    public void setCipherKey(SafeInputLayout view, @Nullable String cipherKey) {
        // Order matters: the key is stored and both callbacks are registered before
        // initDalreLiaKeyBoard runs. Every change of this prop repeats all four steps.
        view.getSafeInput().setCipherKey(cipherKey); // 设置加密因子
        view.setKeyBoardAction(mCallerContext);
        view.getSafeInput().setFinishAction();
        view.getSafeInput().initDalreLiaKeyBoard();
    }

    // 设置RSA公钥
    @ReactProp(name = "publicKey")
    public void setPublicKey(SafeInputLayout view, @Nullable String publicKey) {
        view.getSafeInput().setPublicKey(publicKey);
    }

    @ReactProp(name = "eccKey")
    public void setEccKey(SafeInputLayout view, @Nullable String eccKey) {
        view.getSafeInput().setEccKey(eccKey);
    }

    /*使用数字键盘*/
    @ReactProp(name = "useNumberPad")
    public void useNumberPad(SafeInputLayout view, @Nullable Boolean need) {
        view.getSafeInput().useNumberPad(need);
    }

    /*可用于一个界面有多个PassGuardEdit的时候，确保EditText获得focus之前效果*/
    @ReactProp(name = "editTextAlwaysShow")
    public void editTextAlwaysShow(SafeInputLayout view, @Nullable Boolean need) {
        view.getSafeInput().EditTextAlwaysShow(need);
    }

    /*设置输入框最大长度*/
    @ReactProp(name = "maxLength")
    public void setMaxLength(SafeInputLayout view, @Nullable int maxLength) {
        // The value is passed as is; no range check is made here.
        view.getSafeInput().setMaxLength(maxLength);
    }

    /*键盘乱序方式*/
    @ReactProp(name = "reorder")
    public void setReorder(SafeInputLayout view, @Nullable String reorder) {
        int type;
        // Null and unknown names both fall back to KEY_NONE_CHAOS, e.g. "KEY_CHAOS_PRESS_KEY" maps
        // to SafeInput.KEY_CHAOS_PRESS_KEY and "foo" maps to KEY_NONE_CHAOS.
        switch (reorder == null ? "" : reorder) {
            case "KEY_NONE_CHAOS":
                type = SafeInput.KEY_NONE_CHAOS;
                break;
            case "KEY_CHAOS_SWITCH_VIEW":
                type = SafeInput.KEY_CHAOS_SWITCH_VIEW;
                break;
            case "KEY_CHAOS_PRESS_KEY":
                type = SafeInput.KEY_CHAOS_PRESS_KEY;
                break;
            default:
                type = SafeInput.KEY_NONE_CHAOS;
        }
        view.getSafeInput().setReorder(type);
    }

    /*设置匹配正则表达式*/
    @ReactProp(name = "matchRegex")
    public void setMatchRegex(SafeInputLayout view, @Nullable String regex) {
        view.getSafeInput().setMatchRegex(regex);
    }

    /*设置点击键盘外部是否关闭键盘*/
    @ReactProp(name = "watchOutSide")
    public void setWatchOutSide(SafeInputLayout view, @Nullable Boolean need) {
        view.getSafeInput().setWatchOutside(need);
    }

    @ReactProp(name = "longClickable")
    public void setLongClickable(SafeInputLayout view, Boolean longClickable) {
        view.getSafeInput().setLongClickable(longClickable);
    }

    // 占位提示
    @ReactProp(name = "hint")
    public void setHint(SafeInputLayout view, @Nullable String hint) {
        view.getSafeInput().setHint(hint);
    }

    // 输入框内容对齐方式
    @ReactProp(name = "gravity")
    public void setGravity(SafeInputLayout view, @Nullable String gravityName) {
        // A null prop leaves the current gravity unchanged, which is CENTER_VERTICAL from the
        // layout setup.
        if (gravityName == null) {
            return;
        }
        int gravity;
        // Names must match these exact strings, including their spelling, or the default branch
        // applies.
        switch (gravityName) {
            case "CENTER": {
                gravity = Gravity.CENTER;
                break;
            }
            case "CENTER_VERTIAL": {
                gravity = Gravity.CENTER_VERTICAL;
                break;
            }
            case "CENTER_HORIZONITAL": {
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            }
            default: {
                // Any unrecognized non-null name clears the gravity to NO_GRAVITY rather than
                // keeping the previous value.
                gravity = Gravity.NO_GRAVITY;
                break;
            }
        }
        view.getSafeInput().setGravity(gravity);
    }

    // 默认内容
    @ReactProp(name = "defaultText")
    public void setDefaultText(SafeInputLayout view, @Nullable String defaultText) {
        view.getSafeInput().setText(defaultText);
    }

    // 占位符大小
    @ReactProp(name = "hintTextSize")
    public void setHintTextSize(SafeInputLayout view,
                                @Nullable int hintTextSize) {
        // Resizes whatever hint is set at this moment, so a hint prop applied later replaces it
        // with plain unsized text; a null hint becomes an empty string.
        CharSequence hint = view.getSafeInput().getHint();
        String text = hint == null ? "" : hint.toString();
        SpannableString s = new SpannableString(text);
        // true makes the size dp, and the span covers the whole hint, e.g. hint "PIN" at 14 covers
        // indices 0 to 3 at 14dp.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(hintTextSize, true);
        s.setSpan(textSize, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.getSafeInput().setHint(s);
    }

    // 占位符颜色
    @ReactProp(name = "hintTextColor")
    public void setHintTextColor(SafeInputLayout view, @Nullable String color) {
        if (color == null) {
            return;
        }
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named colour;
        // anything else throws, and the throw is caught and printed, leaving the colour unchanged.
        try {
            view.getSafeInput().setHintTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            System.out.println(e);
        }
    }

    static {
        // Runs when this class is first initialized, before createViewInstance can create any
        // SafeInput.
        System.loadLibrary("DalreLia"); // 引入lib库
    }

}
