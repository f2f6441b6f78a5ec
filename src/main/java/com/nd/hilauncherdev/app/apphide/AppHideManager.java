/*
 * Central entry point for the hidden-apps feature, kept as one lazily created shared instance. It
 * binds to a Launcher by creating the hide folder and registering it for the launcher's key
 * events, then opens, closes or refreshes that folder. When no Launcher is reachable, it starts
 * the Launcher with an action extra instead. It routes to the pattern, email-binding and
 * verify-code activities through intents. It also owns the recovery code: generateVerifyCode
 * stores "code@time@mark" in AppHideSettings, readVerifyCode splits that string back into three
 * parts, and sendVerifyCodeEmail posts a freshly generated code together with the bound mailbox.
 */
package com.nd.hilauncherdev.app.apphide;

import com.bd.android.mobolauncher.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.app.apphide.activity.AppHideEncryptActivity;
import com.nd.hilauncherdev.app.apphide.activity.AppHideEncryptEmailActivity;
import com.nd.hilauncherdev.app.apphide.activity.AppHideVerifyCodeActivity;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.net.HttpRequest2;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHideManager {

    private static AppHideManager instance;
    private Launcher launcher;
    /**
     * Null until attachLauncher runs, which is why closeFolder and isFolderOpen check it first; it
     * is rebuilt whenever a different Launcher is attached, so it belongs to the current launcher
     * field.
     */
    private AppHideFolder hideFolder;

    private AppHideManager() {
    }

    public static AppHideManager getInstance() {
        if (instance == null) {
            instance = new AppHideManager();
        }

        return instance;
    }

    /**
     * @param launcher Launcher instance
     */
    public void attachLauncher(Launcher launcher) {

        // Only a new or different Launcher triggers a rebuild; attaching the same instance again
        // keeps the existing folder and does not add it as a key listener a second time.
        if (this.launcher == null || this.launcher != launcher) {
            this.launcher = launcher;
            hideFolder = AppHideFolder.createFolder(this.launcher);

            this.launcher.setAppHideFolder(hideFolder);
            launcher.addKeyListener((KeyEventListener) hideFolder);
        }
    }

    /**
     * Enter the hidden application to determine whether the password is empty, if empty, or after entering the password, showing hiding app folder.
     */
    public void scheduleFolderCheck(final Launcher launcher) {
        // Skipped entirely while the launcher is still loading data; otherwise the check is posted
        // to the launcher's handler with a 200 ms delay.
        if (launcher != null && !launcher.isLoadingData()) {
            launcher.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String password = AppHideSettings.getInstance().getPassword();

                    // The open flag is stored before the password is tested, so it is set whether
                    // the folder opens now or only after the pattern screen succeeds.
                    AppPrefs.getInstance().setHideFolderOpen(true);

                    // An empty stored password means no pattern was ever confirmed, since
                    // onPatternConfirmed is what saves it; the reset screen is started with the
                    // email prompt turned off.
                    if (StringUtils.isEmpty((CharSequence) password)) {
                        // shows hidden application folder directly
                        openFolder(launcher);
                    } else {
                        // a password is set: open the pattern screen first
                        startResetActivity(launcher, false);
                    }
                }
            }, 200);
        }
    }

    /**
     * Shows the hidden application folder, starting the launcher first when it is not available.
     */
    public void openFolder(Context context) {

        Launcher launcher = null;

        // A Launcher passed as the context is used directly; any other context falls back to the
        // launcher held by AppContextProvider.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;

        } else {

            launcher = AppContextProvider.getLauncher();
        }

        // attachLauncher runs before show so that hideFolder exists and belongs to this launcher.
        // With no launcher at all, the launcher activity is started carrying the open-folder
        // action, the same string openFolderFromAction accepts.
        if (launcher != null) {
            attachLauncher(launcher);
            hideFolder.show();
        } else {
            startLauncherWithAction(context, "value_launcher_openfoder");
        }

    }
    
    /**
     * Opens the folder only for the exact action string that openFolder sends through
     * startLauncherWithAction; any other action, or a null launcher, does nothing.
     */
    public void openFolderFromAction(Launcher launcher, String action){
    	if("value_launcher_openfoder".equals(action)){
	    	if (launcher != null) {
    			attachLauncher(launcher);
    			hideFolder.show();
	    	}
    	}
    }

    /**
     * Starts the Launcher activity by class name with the action stored under
     * extra_launcher_open_or_enterhideapp.
     */
    private void startLauncherWithAction(Context context, String action) {
        Intent intent = new Intent();
        intent.setClassName(context, Launcher.class.getName());
        intent.putExtra("extra_launcher_open_or_enterhideapp", action);

        // FLAG_ACTIVITY_NEW_TASK is required here because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets the binding mailbox
     */
    public void startEmailBinding(Context context) {
        Intent intent = new Intent();
    	// NEW_TASK lets a non-Activity context start the screen, and EXCLUDE_FROM_RECENTS keeps
    	// the email screen out of the recent-apps list.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, AppHideEncryptEmailActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Select the hidden applications
     *
     * @param appInfos
     */
    public void chooseHiddenApps(Activity activity, List<AppInfo> appInfos) {
        // Each AppInfo is converted to its serializable form so the list can travel as the
        // "selected" extra; a null or empty input sends an empty list.
        List<Object> ret = new ArrayList<Object>();

        if (appInfos != null && appInfos.size() != 0) {
            for (AppInfo info : appInfos) {
                ret.add(info.toSerializable());
            }
        }


        Intent intent = new Intent();
        intent.setClass(activity, AppChooseDialogActivity.class);
        intent.putExtra("open_from", 0);
        intent.putExtra("title", activity.getString(R.string.select_hide_app));
        intent.putExtra("selected", (Serializable) ret);

        // The request is made through the launcher field with request code 3, not through the
        // activity argument, so attachLauncher must have run before this is called.
        IntentUtils.startActivityForResult(launcher, intent,
                3);
        
        launcher.overridePendingTransition(R.anim.activity_start_anim_in, R.anim.activity_anim_out);

    }

    public void closeFolder() {
        if (hideFolder != null) {
            hideFolder.hide(true);
        }
    }

    /**
     * Returns false before any launcher is attached instead of touching the null folder.
     */
    public boolean isFolderOpen() {
        if (hideFolder != null) {
            return hideFolder.isOpened();
        }
        return false;
    }

    /**
     * @param needShowEmailAddress whether to require the mailbox access
     */
    public void startEncryptActivity(Context context, boolean needShowEmailAddress) {
        // The three start...Activity methods open the same pattern screen and differ in the STATUS
        // extra: STATUS_ENCRYPT here, STATUS_AUTHENTICATION and STATUS_RESET below.
        Intent intent = new Intent();
        intent.putExtra(AppHideEncryptActivity.STATUS, AppHideEncryptActivity.STATUS_ENCRYPT);
        intent.putExtra(AppHideEncryptActivity.NEEDSHOWEMAIL, needShowEmailAddress);
        intent.setClass(context, AppHideEncryptActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Folder launch activity to enter the interface
     */
    public void startDecryptActivity(Context context) {
        Intent intent = new Intent();
        intent.putExtra(AppHideEncryptActivity.STATUS, AppHideEncryptActivity.STATUS_AUTHENTICATION);
        // Authentication always passes false, so a matched pattern leads to the folder rather than
        // to email binding.
        intent.putExtra(AppHideEncryptActivity.NEEDSHOWEMAIL, false);
        intent.setClass(context, AppHideEncryptActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * @param needShowEmailAddress whether to require the mailbox access
     */
    public void startResetActivity(Context context, boolean needShowEmailAddress) {
        Intent intent = new Intent();
        intent.putExtra(AppHideEncryptActivity.STATUS, AppHideEncryptActivity.STATUS_RESET);
        intent.putExtra(AppHideEncryptActivity.NEEDSHOWEMAIL, needShowEmailAddress);
        intent.setClass(context, AppHideEncryptActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * enter the verification code checking interface
     */
    public void startVerifyCodeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AppHideVerifyCodeActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * generate the verification code
     */
    public String[] generateVerifyCode() {
        // The previous record supplies the mark counter; a missing record, an empty mark or an
        // unparsable mark leaves it at 0, so that code gets mark 1.
        String[] codeInfo = getInstance().readVerifyCode();
        int verifyMark = 0;

        if (codeInfo != null && !StringUtils.isEmpty((CharSequence) codeInfo[2])) {
            String markCode = codeInfo[2];

            try {
                verifyMark = Integer.parseInt(markCode);//verification code tags
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each call raises the mark by one; for example, a stored mark of 3 yields 4.
        verifyMark++;
        SecureRandom rand = new SecureRandom();
        // nextInt(9999) gives 0..9998, % 9000 folds that to 0..8999, and + 1000 shifts it to
        // 1000..9999, so the code always has four digits. Example: 9500 % 9000 = 500, giving 1500.
        int identifyCode = rand.nextInt(9999) % 9000 + 1000;// verification code

        long getTime = System.currentTimeMillis();// time

        // Persisted as code@millis@mark, overwriting any earlier code; this is the format
        // readVerifyCode splits.
        AppHideSettings.getInstance().setVerifyCode(identifyCode + "@" + getTime + "@" + verifyMark);
        return new String[]{identifyCode + "", getTime + "", verifyMark + ""};
    }

    /**
     * A non-empty action is handed to openFolderFromAction; an empty or null action only refreshes
     * the folder icon, and only while the folder is open.
     */
    public void handleLaunchRequest(Launcher launcher, String action){
        // Open the hidden app folder
        if (!StringUtils.isEmpty((CharSequence) action)) {
            AppHideManager.getInstance()
            				.openFolderFromAction(launcher, action);
            
        } else {
            if (getInstance().isFolderOpen()) {
                hideFolder.updateIcon();
            }
        }
    }

    /**
     * Acts only while the folder is open, handing the argument to removeAppsByPackage.
     */
    public void setFolderTitle(String title) {
        if (getInstance().isFolderOpen()) {
            hideFolder.removeAppsByPackage(title);
        }
    }

    /**
     * Returns [code, time in millis, mark] only when the stored string splits on @ into exactly
     * three parts; an empty value, a value without @, or any other part count yields null.
     */
    public String[] readVerifyCode() {
        String codeInfo = AppHideSettings.getInstance().getVerifyCode();// get the verification code

        try {
            if (!StringUtils.isEmpty((CharSequence) codeInfo)) {
                if (codeInfo.contains("@")) {
                    String[] info = codeInfo.split("@");
                    if (info != null && info.length == 3) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Send the verification code to the mailbox
     */
    public boolean sendVerifyCodeEmail(Context context) {
        // Without a network connection this returns false before a code is generated, leaving any
        // stored code untouched.
        boolean result = false;

        if (DeviceInfo.isNetworkAvailable(context)) {
            // The new code is generated and saved before the request is sent, so it replaces the
            // previous one even if the post then fails.
            String[] info = getInstance().generateVerifyCode();

            JSONObject json = new JSONObject();

            try {
                // Only the code and the mark are sent; the timestamp stays local and is checked by
                // the verify-code screen.
                json.put("identifycode", info[0]);
                json.put("markcode", info[2]);
                json.put("mailbox", AppHideSettings.getInstance().getEmailAddress(false));
                json.put("language", Locale.getDefault().toString());
                json.put("encrypted", 1);
            } catch (JSONException e) {
                // A JSONException is only logged; the request is still sent with whatever fields
                // were added.
                e.printStackTrace();
            }

            String requestData = json.toString();

            HashMap<String, String> postParams = new HashMap<String, String>();
            HttpRequest2.addCommonParams(postParams, context, requestData);
            // The post blocks the calling thread; the shown caller runs this on ThreadPools. The
            // method returns true only when the response reports success.
            result = new HttpRequest2("http://api.example/action.ashx/otheraction/9004").post(postParams, requestData).isSuccess();
        }

        return result;
    }

}
