/*
 * Holds a single static DynAdapterInterface for the process; getDynPluginAdapter returns null
 * until setDynPluginAdapter is called.
 */
package com.baidu.dynamicloader;

public class DynPluginLoader {

    private static DynAdapterInterface mDynPluginAdapter;

    /**
     * 获取DynAdapterInterface对象。
     */
    public static DynAdapterInterface getDynPluginAdapter() {
        return mDynPluginAdapter;
    }

    public static void setDynPluginAdapter(DynAdapterInterface adapter) {
        mDynPluginAdapter = adapter;
    }

}
