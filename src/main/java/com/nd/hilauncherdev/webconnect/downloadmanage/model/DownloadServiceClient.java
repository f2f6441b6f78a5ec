/*
 * Client-side wrapper for the remote download service, which binds to DownloadServerService as
 * soon as it is constructed. DownloadServiceConnection fills the package-visible service field
 * when the binding arrives and, at that point, passes the service the names from getNotifyClass,
 * getReceiverClass and getPackageKey. Each public operation is wrapped in a Runnable and handed to
 * runWithRetry, which runs it once the service is present or retries for a short while on the
 * main-thread handler. Query methods report through DownloadResultCallback, and commands only
 * print any RemoteException.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import java.util.Map;

/**
 * DownloadService客户端
 *
 */
public abstract class DownloadServiceClient {

    private Context context;
    private Handler handler;
    private DownloadServiceConnection serviceConnection;
    /**
     * Written by DownloadServiceConnection on connect and set back to null on disconnect; null
     * means calls must wait.
     */
    IDownloadService service;

    /**
     * @param context context
     */
    public DownloadServiceClient(Context context) {
        // The application context is kept so the binding does not hold on to the caller's
        // activity; the constructor therefore needs a non-null context.
        this.context = context.getApplicationContext();
        this.serviceConnection = new DownloadServiceConnection(DownloadServiceClient.this);
        // The handler uses the main looper, so every delayed retry and every posted callback runs
        // on the main thread.
        this.handler = new Handler(this.context.getMainLooper());
        bindService();
    }

    private void bindService() {
        // Skips binding when a service is already connected; a binding failure is only printed,
        // and later calls then retry and are dropped.
        if(service == null) {
            try {
                context.bindService(new Intent(this.context, DownloadServerService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclasses supply these; their names are sent to the service on every connect, so they must
     * not return null.
     */
    protected abstract Class getReceiverClass();

    protected abstract Class getNotifyClass();

    protected abstract String getPackageKey();

    /**
     * 服务已连接时执行，未连接时延迟重试
     * @param runnable 任务
     */
    private void runOnService(Runnable runnable){
        // Without posting: runs on the caller's thread if the service is already connected,
        // otherwise on the main thread after a retry.
        runOnServiceAsync(runnable, false);
    }

    /**
     * 服务已连接时执行，未连接时延迟重试
     * @param runnable 任务
     * @param returnCallback 是否投递到主线程执行
     */
    private void runOnServiceAsync(Runnable runnable, boolean returnCallback) {
        runWithRetry(runnable, 0, returnCallback);
    }

    private void runWithRetry(final Runnable runnable, final int retryCount, final boolean returnCallback){
        // The service is checked again on every attempt, so a connection that arrives during the
        // delays is picked up.
        if (service != null) {
            if (returnCallback) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            } else {
                runnable.run();
            }
        } else if (retryCount < 3){
            // Example: with no service at 0 ms, attempts run at 1500, 3000 and 4500 ms with counts
            // 1 to 3; at count 3 nothing is posted again, so the runnable is dropped silently.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runWithRetry(runnable, retryCount + 1, returnCallback);
                }
            }, 1500);
        }
    }

    /**
     * 添加持有回调的任务
     */
    public void addTaskWithCallback(final BaseDownloadInfo info, final DownloadResultCallback callback) {
        // The callback receives a Boolean on the main thread. It is not called if the service
        // never connects, and receives false if the remote call throws.
        runOnServiceAsync(new Runnable() {
            @Override
            public void run() {
                // Checked again because posting delays the run, during which the service may have
                // disconnected.
                if(service != null) {
                    try {
                        boolean result = service.addTaskWithResult(info);
                        if (callback != null) {
                            // The primitive result is autoboxed, so callers receive a Boolean as
                            // the Object.
                            callback.onResult(result);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            }
        }, true);

    }

    /**
     * @param identification 任务key
     * @param callback 结果反馈
     */
    public void isDownloading(final String identification, final DownloadResultCallback callback) {
        // The callback receives a Boolean on the thread that ran the task. It is never called if
        // the service does not connect, and receives false if the remote call fails.
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = service.isDownloading(identification);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Same contract as isDownloading: a Boolean on success, false on RemoteException, and no call
     * if the service never connects.
     */
    public void isPaused(final String identification, final DownloadResultCallback callback) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = service.isPaused(identification);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Reports a Boolean through the callback, or false when the remote call throws.
     */
    public void isCompleted(final String identification, final DownloadResultCallback callback) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = service.isCompleted(identification);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Unlike the boolean queries, a RemoteException here leaves the callback uncalled, so callers
     * cannot tell a failure from a service that never connected.
     */
    public void getAllTasks(final DownloadResultCallback callback) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    Map result = service.getAllTasks();
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void isInQueue(final String identification, final DownloadResultCallback callback) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boolean is boxed here, and a failure also reports Boolean false.
                    Boolean result = service.isInQueue(identification);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget: neither success nor failure is reported back to the caller.
     */
    public void startDownload(final BaseDownloadInfo info, final boolean startDownload) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    service.startDownload(info, startDownload);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The restart flag is passed straight to the service; a failure is only printed.
     */
    public void pauseTask(final String identification, final boolean restart) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    service.pauseTask(identification, restart);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same delivery as pauseTask, including being dropped if no connection comes within the
     * retries.
     */
    public void resumeTask(final String identification, final boolean restart) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    service.resumeTask(identification, restart);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The cancelDownload flag goes to the service unchanged, and no result is reported.
     */
    public void cancelTask(final String identification, final boolean cancelDownload) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    service.cancelTask(identification, cancelDownload);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same remote add as addTaskWithCallback, but it runs without posting and gives no result.
     */
    public void addTask(final BaseDownloadInfo info) {
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    service.addTask(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
