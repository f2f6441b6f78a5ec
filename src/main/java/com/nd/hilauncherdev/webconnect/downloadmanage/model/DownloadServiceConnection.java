package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 
 * @Description: 客户端对服务端的连接对象
 *
 */
class DownloadServiceConnection implements ServiceConnection{

    final DownloadServiceClient owner;

    DownloadServiceConnection(DownloadServiceClient owner) {
        this.owner  = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assigned before the setters below, so from here runWithRetry treats the service as
        // connected.
        owner.service = DownloadServiceStub.asInterface(service);
        try {
            owner.service.setNotifyClassName(owner.getNotifyClass().getName());
            owner.service.setReceiverClassName(owner.getReceiverClass().getName());
            owner.service.setPackageKey(owner.getPackageKey());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later calls go back to the retry path until onServiceConnected delivers a service again.
        owner.service = null;
    }
}
