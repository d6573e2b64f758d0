/*
 * When the app process starts, this hands the application to TongDunModule and then to
 * AnalysisUtil, so both receive it before any activity is created.
 */
package cdwd.example.ui;

import android.app.Application;

import cdwd.example.ui.tongdun.TongDunModule;
import ui.example.cdwd.umenganalysis.AnalysisUtil;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TongDunModule.init(this);
        AnalysisUtil.init(this);
    }
}
