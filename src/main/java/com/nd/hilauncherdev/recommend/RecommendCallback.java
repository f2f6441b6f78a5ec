package com.nd.hilauncherdev.recommend;

/**
 * 推荐回调
 */
public interface RecommendCallback {

    /**
     * dialog 关闭
     */
    public void onDialogClosed();
}
