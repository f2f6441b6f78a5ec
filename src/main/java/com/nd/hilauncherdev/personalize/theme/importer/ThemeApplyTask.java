/*
 * Imports themes into the ThemeManager store and offers, through a dialog, to re-import existing
 * theme files. start hands this object to a new ThemeImportThread. applyPendingThemes imports each
 * queued ThemeImportItem and then always announces a module list refresh. Any message sent to
 * handler opens a confirm dialog. Confirming runs a ThemeParseThread alongside importing every
 * file in tempFiles, waits for it, optionally reapplies the current theme and broadcasts
 * ACTION_THEME_REFRESHED. Cancelling only records whether the prompt should appear again.
 */
package com.nd.hilauncherdev.personalize.theme.importer;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ThemeApplier;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.parse.task.ThemeParseThread;
import com.nd.hilauncherdev.theme.prefs.ThemeRefreshSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeApplyTask {

    private ThemeImportThread worker;

    Context context;
    /**
     * Files re-imported when the dialog is confirmed; the list is set to null afterwards.
     */
    List tempFiles = new ArrayList();
    List removedFiles = new ArrayList();


    /**
     * ThemeImportItem entries imported by applyPendingThemes; the list is set to null once all of
     * them have been imported.
     */
    List pendingThemes = new ArrayList();
    public static boolean running = false;
    boolean refreshing;
    /**
     * Whether a confirmed re-import reapplies the current theme afterwards.
     */
    boolean setCurrent;

    public ThemeApplyTask(Context context, boolean setCurrent) {
        this.context = context;
        this.setCurrent = setCurrent;
    }

    public void start(boolean refreshing) {
        this.refreshing = refreshing;
        this.worker = new ThemeImportThread(this);
        this.worker.start();
    }

    /**
     * Imports each pending item by category and directory and returns true only if none throws;
     * the first failure stops the loop and returns false. The refresh broadcast is sent in
     * finally, so listeners hear it on both outcomes, including after a partial import.
     */
    final boolean applyPendingThemes() {
        try {
            for (Iterator it = this.pendingThemes.iterator(); it.hasNext(); ) {
                ThemeImportItem item = (ThemeImportItem) it.next();
                ThemeManager.getInstance().importTheme(this.context, item.category, item.themeDir);
            }
            this.pendingThemes = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent("nd.panda.module.list.refresh");
            this.context.sendBroadcast(intent);
        }
        return false;
    }

    public void showRetryDialog() {
        Intent it = new Intent(HiBroadcastReceiver.ACTION_RETRY_THEME);
        ToastNotifier.showNotification(context, R.drawable.logo_mini, R.string.import_exist_theme_completed,
                R.string.message_apply_old_theme, it);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * this task. handleMessage ignores the message contents and always builds the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final View dialogView = View.inflate(context, R.layout.dialog_view_checkbox_alert,null);

            CustomAlertDialog alertDialog = CommonDialog.createFull(context, -1, context.getString(R.string.impor_exist_theme_dialog_title),
                    context.getString(R.string.import_exist_theme_dialog), dialogView, context.getText(R.string.common_button_confirm),
                    context.getText(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming turns the refresh prompt off whatever the checkbox says.
                            ThemeRefreshSettings.getInstance(context).setRefreshPromptEnabled(false);
                            String loadingTxt = context.getText(R.string.import_exist_theme_dialog_ing).toString();

                            new LoadingDialog2(context,
                                    loadingTxt,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                List threads = new ArrayList();
                                                // Theme parsing runs on its own thread while files
                                                // are imported here, and the thread is added to
                                                // threads so it can be joined below.
                                                ThemeParseThread task = new ThemeParseThread();
                                                task.start();
                                                threads.add(task);
                                                for (File file : (List<File>) ThemeApplyTask.this.tempFiles) {
                                                    // Each file is imported in its own try, so a failing
                                                    // file is logged and the rest are still imported.
                                                    try {
                                                        ThemeManager.getInstance().importThemeFile(context, file);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (threads != null && threads.size() != 0) {
                                                    for (Thread thread : (List<Thread>) threads) {
                                                        // Joining makes sure parsing has finished before
                                                        // tempFiles is dropped and the current theme is
                                                        // reapplied.
                                                        thread.join();
                                                    }
                                                }
                                                ThemeApplyTask.this.tempFiles = null;
                                                if(ThemeApplyTask.this.setCurrent) {
                                                    String current = ThemeApplier.getCurrentThemeId(context);
                                                    // The current theme is reapplied unless its id is
                                                    // "0".
                                                    if (!"0".equals(current))
                                                        ThemeApplier.applyTheme(context, current, true, true, false);
                                                }
                                                // The toast is posted through handler so it is shown
                                                // on that handler's thread rather than on this one.
                                                ThemeApplyTask.this.handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(context,R.string.import_exist_theme_completed,Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Sent in finally, so the broadcast follows both a
                                                // completed and a failed re-import.
                                                Intent it = new Intent(ThemeConstants.ACTION_THEME_REFRESHED);
                                                context.sendBroadcast(it);
                                            }
                                        }
                                    }, true);
                        }

                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel turns the prompt off only when the dialog's checkbox is
                            // ticked; otherwise the prompt stays enabled.
                            CheckBox cb = (CheckBox) dialogView.findViewById(R.id.checkbox_alert);
                            boolean checked = cb.isChecked();
                            if(checked) {
                                ThemeRefreshSettings.getInstance(context).setRefreshPromptEnabled(false);
                            }
                        }

                    });
            if(context!=null) {
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
