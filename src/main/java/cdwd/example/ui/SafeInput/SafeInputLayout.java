/*
 * Wraps a SafeInput in a horizontal row with a clear icon on its right and forwards input changes
 * to React Native as topChange events keyed to this layout's id. getSafeInputLayout must be called
 * once after construction with the ReactContext constructor: it stores the input, creates the icon
 * and text watcher, and adds both children. The watcher and the icon listener share
 * deleteImageView, so typing shows the icon and clearing hides it. setKeyBoardAction installs a
 * callback on the wrapped input that reports its text, ciphertexts and keyboard state.
 */
package cdwd.example.ui.SafeInput;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cdwd.example.ui.R;

import cn.dalrelia.doAction;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SafeInputLayout extends LinearLayout {
    /*safeInput 视图封装*/
    private SafeInput safeInput;
    /**
     * Set only by the ReactContext constructor; the other constructors leave it null, and
     * getSafeInputLayout, the icon and the watcher all rely on it.
     */
    private ReactContext context;

    public SafeInput getSafeInput() {
        return safeInput;
    }

    public ImageView getDeleteImageView() {
        return deleteImageView;
    }

    /**
     * Returns this same instance so a caller can build and return the layout in one expression, as
     * the manager's createViewInstance does.
     */
    public SafeInputLayout getSafeInputLayout(SafeInput safeInput, View.OnClickListener deleteIconClickListener, TextWatcher safeInputTextWatcher) {
        // 不使用传入的TextWatcher与OnClickListener，由本布局自行实现
        this.safeInput = safeInput;
        LayoutParams lp =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // In a horizontal row, weight 1 lets the input take all width left over after the fixed
        // 56-pixel icon container.
        lp.weight = 1;
        setOrientation(HORIZONTAL);
        safeInput.setGravity(Gravity.CENTER_VERTICAL);
        safeInput.setLayoutParams(lp);
        // Built from the context field, so this layout must come from the ReactContext constructor
        // or the child views get a null context.
        LinearLayout ivLinearLayout = new LinearLayout(context);
        // Sizes are raw pixels, not dp, so the icon area is 56 by 56 physical pixels on every
        // screen.
        LayoutParams ivLp =
                new LayoutParams(56, 56);
        ivLinearLayout.setLayoutParams(ivLp);
        // The icon must exist before addView below and before the watcher can toggle it;
        // initSafeInput in turn needs safeInput, assigned above.
        this.initDeleteImageView();
        this.initSafeInput();
        ivLinearLayout.setGravity(Gravity.CENTER);
        ivLinearLayout.addView(deleteImageView);
        setGravity(Gravity.CENTER_VERTICAL);
        // Adding the input first places it on the left and the icon container on the right.
        this.addView(safeInput);
        this.addView(ivLinearLayout);
        return this;
    }

    private View.OnClickListener deleteIconClickListener;
    private ImageView deleteImageView;

    private void initDeleteImageView() {
        deleteImageView = new ImageView(context);
        deleteImageView.setLayoutParams(new LayoutParams(56, 56));
        deleteImageView.setImageResource(R.drawable.delete_icon);
        // INVISIBLE rather than GONE keeps the 56-pixel slot reserved, so the input width does not
        // jump when the icon appears.
        deleteImageView.setVisibility(View.INVISIBLE);
        this.deleteIconClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the wrapped input, then hides the icon directly.
                safeInput.clear();
                deleteImageView.setVisibility(INVISIBLE);
            }
        };
        deleteImageView.setOnClickListener(this.deleteIconClickListener);
    }

    private TextWatcher safeInputTextWatcher;

    private void initSafeInput() {
        this.safeInputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("before change");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                WritableMap event = Arguments.createMap();
                // Empty text only hides the icon and sends nothing, so JS is not told when the
                // field becomes empty.
                if (s == null || s.length() == 0) {
                    deleteImageView.setVisibility(INVISIBLE);
                } else {
                    deleteImageView.setVisibility(VISIBLE);
                    event.putString("text", s.toString());
                    // Uses this layout's id rather than the input's, so the event targets the view
                    // React Native created through the manager.
                    context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topChange", event);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("after change");
            }
        };
        safeInput.addTextChangedListener(this.safeInputTextWatcher);
    }

    /**
     * The only constructor that sets context; the manager always uses it.
     */
    public SafeInputLayout(ReactContext context) {
        super(context);
        this.context = context;
    }

    public SafeInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The event is emitted through the passed context rather than getContext(), and the manager
     * passes its application-level context here; getId() is the layout's id.
     */
    public void setKeyBoardAction(ReactContext reactContext) {
        doAction action = new doAction() {
            @Override
            public void doActionFunction() {
                WritableMap event = Arguments.createMap();
                WritableMap keyBoardMap = Arguments.createMap();

                try {
                    // A throw here skips only the text key; the length read below sits outside
                    // both try blocks.
                    keyBoardMap.putString("text", SafeInputLayout.this.safeInput.getEditableText().toString());
                } catch (Exception e) {
                    System.out.println(e);
                }
                keyBoardMap.putString("length", "" + SafeInputLayout.this.safeInput.getLength());
                // The first of these getters that throws drops its own key and all later ones, but
                // the event is still sent with what was collected.
                try {
                    keyBoardMap.putString("md5", SafeInputLayout.this.safeInput.getMD5());
                    keyBoardMap.putString("keyBoardHeight", "" + SafeInputLayout.this.safeInput.getKeyboardHeight());
                    keyBoardMap.putString("aes", SafeInputLayout.this.safeInput.getAESCiphertext());
                    keyBoardMap.putString("rsaAes", SafeInputLayout.this.safeInput.getRSAAESCiphertext());
                    keyBoardMap.putString("sm2", SafeInputLayout.this.safeInput.getSM2Ciphertext());
                    keyBoardMap.putString("sm3", SafeInputLayout.this.safeInput.getSM3Ciphertext());
                    keyBoardMap.putString("sm4", SafeInputLayout.this.safeInput.getSM4Ciphertext());
                } catch (Exception e) {
                }
                event.putMap("keyBoardMap", keyBoardMap);
                event.putString("isKeyBoardShowing", "" + SafeInputLayout.this.safeInput.isKeyBoardShowing());
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topChange", event);
            }
        };
        this.safeInput.setKeyBoardAction(action);
    }
}
