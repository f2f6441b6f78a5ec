package com.nd.hilauncherdev.weather.provider.storage;

import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

public interface ResultCallback {

    /**
     * 操作异常回调
     */
    public void onError(String message);

    /**
     * 操作进度信息回调
     */
    public void onProgress(String message);

    /**
     * 操作结果返回
     */
    public void onResult(CityLocation location);

}
