/*
 * Wraps the Umeng analytics SDK: init sets up logging, debug mode and the normal scenario type and
 * keeps the context, count reports a single event, and onPageStart and onPageEnd together track
 * page views and time spent.
 */
package ui.example.cdwd.umenganalysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AnalysisUtil {
	
	/**
	 * Set only by init, so getContext returns null until init has run.
	 */
	public static Context context = null;
	
	public static Context getContext() {
		return context;
	}

	public static void init(Context mContext){
		/**
		 * 调试阶段可以设为true，方便查看日志, 用户在正式使用时需要设为false
		 */
		UMConfigure.setLogEnabled(true);

		UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setDebugMode(true);
		//如果想使用SDK的页面采集统计功能请在集成sdk的代码中加入该段
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
		
		context = mContext;
	}
	/**
	 * 友盟计数事件统计触发
	 * @param eventId 事件ID
	 */
	public static void count(Context mContext, String eventId){
		MobclickAgent.onEvent(mContext, eventId);
	}

	/**
	 * 计算事件统计，暂为空实现
	 * @param eventId 事件ID
	 */
	public static void calculate(String eventId){
		
	}
	
	/**
	 * Call with the same page name as the matching onPageEnd, so the page and duration records
	 * pair up.
	 */
	public static void onPageStart(String mPageName, Context mContext) {
		MobclickAgent.onPageStart(mPageName);// 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	/**
	 * Closes the record opened by onPageStart; onPause ends the duration timer started there by
	 * onResume.
	 */
	public static void onPageEnd(String mPageName, Context mContext) {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext); // 统计时长
	}
}
