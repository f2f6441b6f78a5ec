package com.nd.hilauncherdev.integratefoler.d;

/**
 * 文件夹名字改变后将被调用的回调
 */
public interface OnNameChangedListener {
    /**
     * 名字改变
     */
    void onNameChanged(String oldName, String newName);
}
