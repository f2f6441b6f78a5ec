/*
 * Single hook that repairs a plugin given its package name and file path.
 */
package com.baidu.dynamicloader.interfaces;

import android.content.Context;

public interface IPluginReformer {

	public void repair(Context context, String pkgName, String filePath);

}
