/*
 * Turns a drag into an event code of source, then "2", then target, and submits it; for a
 * Workspace source dropped on MagicDockbar the code is "W2D".
 */
package com.nd.hilauncherdev.analysis;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.integratefoler.IntegrateFolder;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.launcher.MagicDockbar;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;

/**
 * Drag事件捕捉 <br/>
 * 负责捕捉拖动事件，并且上报服务器
 * 
 */
public class DragEventReporter {
	// 自定义各个桌面的代码
	public static String workspaceSuffix = "";
	/**
	 * 获取拖动事件的源头和目标并发出相应的事件
	 * @param ctx 
	 * @param _this 拖动源
	 * @param dragObj 拖动目标
	 */
	public static void reportDragEvent(Context ctx, DragTarget _this, View dragObj) {
		if (_this == null || dragObj == null) {
			return;
		}
		//获取拖动源
		String eventCode = "";
		if (_this instanceof IntegrateFolder) {
			eventCode = "IF";
		} else if (_this instanceof Workspace) {
			eventCode = "W";
		}else if (_this instanceof MagicDockbar) {
			eventCode = "D";
		}
		//获取拖动目标
		eventCode += "2";
		if (dragObj instanceof IntegrateFolder) {
			eventCode += "IF";
		} else if (dragObj instanceof Workspace) {
			// A non-empty workspaceSuffix replaces "W" for a Workspace target; unrecognised
			// sources or targets add nothing, so an unknown source yields a code starting with
			// "2".
			if(TextUtils.isEmpty(workspaceSuffix)){
			    eventCode += "W";
			}else{
			    eventCode += workspaceSuffix;
			}
		}else if (dragObj instanceof MagicDockbar) {
			eventCode += "D";
		}

		//上送事件
		HiAnalytics.submitEvent(ctx, AnalyticsConstant.APP_ICON_DRAGANDDROP, eventCode);
		// Clearing here makes a suffix apply to one report only; the early null return leaves it
		// set.
		workspaceSuffix = "";
	}
}
