/*
 * Wraps FMAgent for React Native. The static init starts FMAgent in the production environment.
 * getBlackBox asks FMAgent for a black-box string, using the context saved by the most recent
 * constructor, and hands it to JavaScript.
 */
package cdwd.example.ui.tongdun;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 同盾 RN 模块
 */

public class TongDunModule extends ReactContextBaseJavaModule {

	private static ReactApplicationContext context = null;

	@Override
	public String getName() {
		return "";
	}

	public TongDunModule(ReactApplicationContext reactContext) {
		super(reactContext);
		context = reactContext;
	}


	/**
	 * 同盾sdk初始化
	 */
	public static void init(Context context){
		try {
			// 设置App运行环境
			FMAgent.init(context, "production");
			System.out.println("init sandbox");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取同盾黑盒
	 */
	@ReactMethod
	public String getBlackBox(Callback cb) {
		// The context is a static field set only by the constructor, so it is null until a module
		// has been built. The string goes both to the callback and to the return value.
		String blackBox =  FMAgent.onEvent(context);
			cb.invoke(blackBox);
			System.out.println("blackBOx:"+blackBox);
		return blackBox;
	}

}
