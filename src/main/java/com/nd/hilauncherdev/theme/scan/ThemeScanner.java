/*
 * Imports themes from the theme and module folders on demand. scan optionally marks the import as
 * needed again, then hands the work to a new ThemeApplyTask.
 */
package com.nd.hilauncherdev.theme.scan;

import android.content.Context;

import com.nd.hilauncherdev.personalize.theme.importer.ThemeApplyTask;
import com.nd.hilauncherdev.theme.state.ThemeImportState;

/**
 * 扫描主题目录和模块目录，导入尚未安装的主题
 */
public class ThemeScanner {

	private final Context context;

	private ThemeScanner(Context context) {
		this.context = context;
	}

	public static ThemeScanner getInstance(Context context) {
		return new ThemeScanner(context);
	}

	/**
	 * 在后台线程导入。force 时即使上次已导入完成也重新扫描。
	 * 须在有 Looper 的线程调用（导入任务的 Handler 绑定到该线程）。
	 */
	public void scan(boolean force) {
		if (force) {
			// The flag is stored before the task is created and started.
			ThemeImportState.getInstance(context).setImportNeeded(true);
		}
		new ThemeApplyTask(context, false).start(false);
	}
}
