package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

/**
 * 
 * @Description: 客户端对服务端的连接对象
 *
 */
public class DownloadServiceConnection implements ServiceConnection{

    final DownloadServiceClient owner;

    /** The service while connected, for a connection without a client. */
    private volatile IDownloadService connected;

    DownloadServiceConnection(DownloadServiceClient owner) {
        this.owner  = owner;
    }

    /**
     * A connection of its own (no DownloadServiceClient), used through addTask, cancelTask and
     * getTask.
     */
    public DownloadServiceConnection(Context context) {
        this.owner = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (owner == null) {
            connected = DownloadServiceStub.asInterface(service);
            return;
        }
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
        if (owner == null) {
            connected = null;
            return;
        }
        // Later calls go back to the retry path until onServiceConnected delivers a service again.
        owner.service = null;
    }

    /**
     * Waits up to 3 s for the connection; call it off the main thread, where the connection is
     * delivered.
     */
    private IDownloadService waitForService() {
        long begin = System.currentTimeMillis();
        while (connected == null && System.currentTimeMillis() - begin < 3000) {
            SystemClock.sleep(50);
        }
        return connected;
    }

    public void addTask(BaseDownloadInfo info) {
        IDownloadService service = waitForService();
        if (service != null) {
            try {
                service.addTask(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Stops the task and deletes its record and file. */
    public void cancelTask(String identification) {
        IDownloadService service = waitForService();
        if (service != null) {
            try {
                service.cancelTask(identification, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** The task of this key as the service knows it; null while not connected. */
    public BaseDownloadInfo getTask(String identification) {
        if (connected != null) {
            try {
                return (BaseDownloadInfo) connected.getAllTasks().get(identification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
