/*
 * Checks the parts of MainPackage other than the secure input, through JsHost: the module and
 * manager names, the application's analytics setup, the scanner callback, the TongDun black box,
 * analytics logging and the WeChat activity. Each test gets a fresh JsHost, and results collects
 * every argument that any callback passes.
 */
package cdwd.example.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cdwd.example.ui.idcardscanner.IdcardScannerModule;
import cdwd.example.ui.tongdun.TongDunModule;
import cdwd.example.ui.wxapi.WXEntryActivity;

import com.facebook.react.bridge.Callback;
import com.intsig.idcardscancaller.IdcardActivity;

import java.io.File;
import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import ui.example.cdwd.umenganalysis.AnalysisUtil;

@RunWith(RobolectricTestRunner.class)
public class MainPackageTest {
    private final JsHost host = new JsHost();
    private final List<Object> results = new ArrayList<>();
    private final Callback callback = args -> results.addAll(Arrays.asList(args));

    @Test
    public void startGivesTheModulesAndManagersAndRunsTheApplication() {
        List<String> names = new ArrayList<>();
        host.modules.forEach(module -> names.add(module.getName()));
        host.managers.forEach(manager -> names.add(manager.getName()));
        // Names appear in creation order, modules first and then managers.
        assertEquals(List.of("SafeInput", "IdcardScanner", "SaveView2Image", "", "RCTSafeInput", "RCTSaveView2Image"), names);
        // Expects AnalysisUtil to have been given the test application at startup.
        assertSame(RuntimeEnvironment.getApplication(), AnalysisUtil.getContext());
    }

    @Test
    public void cameraModuleCallsBackWithTheScannedImage() {
        host.get(host.modules, IdcardScannerModule.class).useCameraModule(callback);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(IdcardActivity.class, started).setup();
        // The first callback argument must be the path of a file that exists.
        assertTrue(new File((String) results.get(0)).isFile());
        // A later imagePath post on the default EventBus reaches the same callback, bringing the
        // count to 2.
        EventBus.getDefault().post(new HashMap<>(Map.of("imagePath", "second")));
        assertEquals(2, results.size());
    }

    @Test
    public void blackBoxComesBackThroughTheCallback() {
        String blackBox = host.get(host.modules, TongDunModule.class).getBlackBox(callback);
        assertFalse(blackBox.isEmpty());
        // The returned value must be the same one passed to the callback.
        assertEquals(List.of(blackBox), results);
    }

    @Test
    public void analyticsReachTheService() {
        AnalysisUtil.count(host.activity, "pay");
        AnalysisUtil.onPageStart("home", host.activity);
        AnalysisUtil.onPageEnd("home", host.activity);
        List<String> logged = new ArrayList<>();
        // The analytics calls are checked through their log lines under the MobclickAgent tag.
        ShadowLog.getLogsForTag("MobclickAgent").forEach(log -> logged.add(log.msg));
        assertTrue(logged.containsAll(List.of("onEvent pay", "onPageStart home", "onPageEnd home")));
    }

    @Test
    public void weChatCallbackFinishes() {
        // Given an empty intent, the activity must finish during create.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().isFinishing());
    }
}
