/*
 * Reacts to numbered launcher events through preference flags. Event "1" arms a one-time
 * default-launcher prompt once the gesture readme has been shown. Event "5", and reportDefault,
 * fires that prompt when this app is not the default launcher. Event "7" shows the hidden-folder
 * readme popup until its tip is recorded as shown. The other aliases all forward to reportEvent.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.MoboPopupView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.setdefault.DefaultLauncherTask;

public class StatHelper {

    public static void reportEvent(String eventId) {

        // Ids "3", "4" and "6" lead to empty branches, and ids outside these branches do nothing.
        if ("1" == eventId) {

            if (!AppPrefs.getInstance().isUnlockSetDefaultLauncherReadme()
                    && AppPrefs.getInstance().isDesktopGestureReadmeShown()) {

                // The unlock mark keeps this branch from running again; setting the boot flag is
                // what later lets checkDefaultLauncher proceed.
                AppPrefs.getInstance().markUnlockSetDefaultLauncherReadme();
                AppPrefs.getInstance().setDefaultLauncherBoot(true);
            }

        } else if ("3" == eventId) {

        } else if ("4" == eventId) {

        } else if ("5" == eventId) {

            checkDefaultLauncher();

        } else if ("6" == eventId) {


        } else if ("7" == eventId) {

            showReadmePopup();

        }
    }

    /** Same as reportEvent. */
    public static void report(String eventId) {
        reportEvent(eventId);
    }

    /** Same as reportEvent. */
    public static void recordEvent(String eventId) {
        reportEvent(eventId);
    }

    /** Same as reportEvent. */
    public static void onEvent(String eventId) {
        reportEvent(eventId);
    }

    /**
     * Event 5: the default-launcher check.
     */
    public static void reportDefault() {
        checkDefaultLauncher();
    }

    /**
     * Counts one request to make this the default launcher (event LAUNCHER_README, label "1"; the
     * prompt counts under label "0").
     */
    public static void recordSetDefault(Context context) {
        HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_README, "1");
    }

    /**
     * 判断当前默认主界面，如果不是自己，则弹出设置主界面提示
     */
    public static void checkDefaultLauncher() {

        if (!AppActions.isDefaultLauncher(AppContextProvider.getLauncher()) && AppPrefs.getInstance().isDefaultLauncherBoot()) {

            // Clearing the flag before prompting means later calls skip the prompt unless the flag
            // is set again.
            AppPrefs.getInstance().setDefaultLauncherBoot(false);
            HiAnalytics.submitEvent(AppContextProvider.getLauncher(), AnalyticsConstant.LAUNCHER_README, "0");

            DefaultLauncherTask.setDefault(AppContextProvider.getLauncher());
        }
    }

    private static void showReadmePopup() {
        // Both checks must pass: the tip has not been shown yet and the hidden folder is open.
        if (AppPrefs.getInstance().isHideFolderTipShown()) {
            return;
        }
        if (!AppPrefs.getInstance().isHideFolderOpen()) {
            return;
        }
        Launcher launcher = AppContextProvider.getLauncher();

        MoboPopupView popup = MoboPopupView.create(launcher);

        // The popup spans the full width, is 200 dp tall and is pinned to the bottom.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(launcher, 200.0F));
        flp.gravity = Gravity.BOTTOM;
        popup.setPopupLayoutParams(flp);
        popup.setContentResId(R.layout.add_hidden_item_readme);
        popup.populateViews();
        // Only the right action remains, and it dismisses the popup. The actions are in the
        // content, so they are looked up once populateViews has inflated it.
        popup.findViewById(R.id.pop_divider_line).setVisibility(View.GONE);
        popup.findViewById(R.id.left_action).setVisibility(View.GONE);

        MaterialTextView rightAction = (MaterialTextView) popup.getContentView()
                .findViewById(R.id.right_action);
        rightAction.setEndListener(new ReadmePopupActionListener(popup));
        // The show listener records the tip as shown, which makes the first check above return
        // early next time.
        popup.setShowListener(new ReadmePopupShowListener());

        popup.attachToLauncher();
    }
}
