/*
 * Adds nothing to WXCallbackActivity, so every callback it receives is handled by that base class.
 */
package cdwd.example.ui.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
