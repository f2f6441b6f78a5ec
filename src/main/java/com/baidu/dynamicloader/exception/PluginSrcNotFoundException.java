/*
 * Checked exception thrown by PluginContext's constructor when the path is null, is not a file, or
 * its assets cannot be added. Both values may be null.
 */
package com.baidu.dynamicloader.exception;

/**
 * 插件文件不存在（或无法读取）：带上插件路径和包名，以便修复插件。
 */
public class PluginSrcNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String dexpath;

    private final String packageName;

    public PluginSrcNotFoundException(String dexpath, String packageName) {
        super("Plugin file not found: " + dexpath);
        this.dexpath = dexpath;
        this.packageName = packageName;
    }

    public String getDexpath() {
        return dexpath;
    }

    public String getPackageName() {
        return packageName;
    }
}
