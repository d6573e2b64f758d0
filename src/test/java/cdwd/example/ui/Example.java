/*
 * Runs the whole bridge once under Robolectric and prints what JS would receive. It licenses and
 * loads the secure input, mounts it with keys for every cipher, and types a password through the
 * popup keyboard. It then saves a view as an image, runs the scanner, TongDun and analytics calls,
 * and opens the WeChat activity. Nothing is asserted; the output is read by eye.
 */
package cdwd.example.ui;

import static cdwd.example.ui.JsHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import cdwd.example.ui.SafeInput.*;
import cdwd.example.ui.idcardscanner.IdcardScannerModule;
import cdwd.example.ui.saveview2image.*;
import cdwd.example.ui.tongdun.TongDunModule;
import cdwd.example.ui.wxapi.WXEntryActivity;
import cn.dalrelia.DalreLiaDriver;

import com.facebook.react.bridge.*;
import com.intsig.idcardscancaller.IdcardActivity;

import java.util.*;

import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import ui.example.cdwd.umenganalysis.AnalysisUtil;

/** The start: does React Native's part once for each module and view, and prints what JS receives. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sends Android log output to standard out, so native logs appear alongside the prints.
        ShadowLog.stream = System.out;
        JsHost host = new JsHost();
        // Prints whatever a module passes back, where JS would receive it.
        Callback print = args -> System.out.println("JS callback <- " + Arrays.toString(args));

        WritableMap licence = Arguments.createMap();
        licence.putString("license", "demo-licence");
        // The licence goes through the SafeInput module the way JS passes it, before the native
        // library loads.
        host.get(host.modules, SafeInputModule.class).init(licence);
        DalreLiaDriver.loadLibrary(host.activity);

        Map<String, Object> props = new LinkedHashMap<>();
        // These 16 ASCII bytes are a valid key for both AES-128 and SM4.
        props.put("cipherKey", "0123456789abcdef");
        props.put("publicKey", Base64.encodeToString(rsaKeys().getPublic().getEncoded(), Base64.NO_WRAP));
        // The point is encoded uncompressed, 04 followed by x and y, as hex.
        props.put("eccKey", Hex.toHexString(((ECPublicKeyParameters) sm2Keys().getPublic()).getQ().getEncoded(false)));
        props.put("encrypt", true);
        props.put("hint", "password");
        SafeInputLayout input = host.mount(host.get(host.managers, SafeInputManager.class), props);
        tap(input.getSafeInput());
        // Types p, w and 1, deletes the 1, types 2 and presses done, leaving pw2 for the check
        // below.
        press("p", "w", "1", "删除", "2", "完成");
        System.out.println("isWeakPassword(pw2) = " + input.getSafeInput().isWeakPassword("pw2"));

        // Mounted under the id card so that the generateImage call below finds it.
        host.mount(host.get(host.managers, SaveView2ImageManager.class), Map.of("id", "card"));
        WritableMap options = Arguments.createMap();
        options.putString("id", "card");
        // Width and height are sent as ints here; the receiving side reads them through Number.
        options.putInt("width", 200);
        options.putInt("height", 100);
        host.get(host.modules, SaveView2ImageModule.class).generateImage(options);

        host.get(host.modules, IdcardScannerModule.class).useCameraModule(print);
        // Runs the activity that useCameraModule started, so the scan finishes and calls print.
        Robolectric.buildActivity(IdcardActivity.class, shadowOf(host.activity.getApplication()).getNextStartedActivity()).setup();
        host.get(host.modules, TongDunModule.class).getBlackBox(print);
        AnalysisUtil.onPageStart("Example", host.activity);
        AnalysisUtil.count(host.activity, "login");
        AnalysisUtil.onPageEnd("Example", host.activity);
        // The WeChat activity is only created, not started.
        Robolectric.buildActivity(WXEntryActivity.class).create();
    }
}
