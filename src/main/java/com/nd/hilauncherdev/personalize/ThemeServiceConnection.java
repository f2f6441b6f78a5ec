/*
 * Client side of the connection to LocalThemeService. The system callbacks set and clear the
 * service proxy, and applyTheme first calls ensureConnected, which binds when needed and waits up
 * to three seconds for the proxy. Constructing an instance also starts DownloadServerService.
 * Connection state lives only in the service field, so isConnected turns true as soon as
 * onServiceConnected has stored a proxy.
 */
package com.nd.hilauncherdev.personalize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.nd.hilauncherdev.personalize.theme.ILocalThemeService;
import com.nd.hilauncherdev.personalize.theme.LocalThemeServiceStub;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;

public class ThemeServiceConnection implements ServiceConnection {

    private Context context;
    /**
     * volatile so a proxy written by the connection callbacks becomes visible to the polling loop
     * in ensureConnected without a lock.
     */
    private volatile ILocalThemeService service = null;

    public ThemeServiceConnection(Context context) {
        this.context = context;
        // service is still null while the constructor runs, so the download service is started for
        // every new connection object.
        if (service == null) {
            Intent downloadIntent = new Intent(context, DownloadServerService.class);
            context.startService(downloadIntent);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        try {
            // asInterface wraps the binder in a proxy; if it throws, service stays null and
            // ensureConnected will time out.
            service = LocalThemeServiceStub.asInterface(arg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTheme(String zipPath, boolean isApplyAll) {
        // A remote call failure is only printed, so the caller gets no signal that the theme was
        // not applied.
        if (ensureConnected() && service != null) {
            try {
                service.applyTheme(zipPath, isApplyAll);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnected() {
        try {
            if (service != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized so concurrent callers do not issue parallel bind requests. Returns true at once
     * when a proxy is present; otherwise true only if bindService accepted the request and the
     * proxy appeared within 3000 ms.
     */
    public synchronized boolean ensureConnected() {
        boolean bind = false;
        if (!isConnected()) {
            try {
                bind = context.bindService(new Intent(context, LocalThemeService.class),
                        this, Context.BIND_AUTO_CREATE);
                if (bind) {
                    long begin = System.currentTimeMillis();
                    // Spins without sleeping; for example a connection arriving after 1200 ms
                    // returns true, while none by 3000 ms returns false.
                    while (!isConnected()) {
                        // 3s超时时间
                        if ((System.currentTimeMillis() - begin) < 3000) {
                            continue;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // After an exception the bind is undone, a failure of that is ignored too, and
                    // false is returned.
                    context.unbindService(this);
                } catch (Exception e1) {
                }
                return false;
            }
        }

        return true;
    }

}
