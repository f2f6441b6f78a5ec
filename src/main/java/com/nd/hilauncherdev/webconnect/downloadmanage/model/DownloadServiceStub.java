package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder of DownloadServerService. The service runs in the launcher's own process, so the
 * client is handed the service's own object.
 */
public abstract class DownloadServiceStub extends Binder implements IDownloadService {

    private static final String DESCRIPTOR = "com.nd.hilauncherdev.webconnect.downloadmanage.model.IDownloadService";

    public DownloadServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The service behind binder; null for a null binder.
     */
    public static IDownloadService asInterface(IBinder binder) {
        return binder == null ? null : (IDownloadService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
