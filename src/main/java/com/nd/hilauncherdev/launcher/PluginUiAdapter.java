/*
 * Single shared adapter that supplies the plugin loader with launcher-side views, dialogs,
 * download task control and download URLs. Several methods build a view or dialog through the
 * launcher's view factories or hand a package name to the download task manager. On launcher start
 * it posts the stored plugin config version to a remote service in the background. The plugin
 * upgrader then saves any non-empty reply.
 */
package com.nd.hilauncherdev.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.dynamicloader.DynAdapterInterface;
import com.baidu.dynamicloader.upgrade.PluginUpgradeInfo;
import com.baidu.dynamicloader.upgrade.PluginUpgrader;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.view.CommonDialogBuilder;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.launcher.view.PandaWidgetViewContainer;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadUrlHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginUiAdapter implements DynAdapterInterface, LauncherStartListener {

    /**
     * Created eagerly when the class loads; together with the private constructor it stays the
     * only instance.
     */
    private static PluginUiAdapter instance = new PluginUiAdapter();

    private PluginUiAdapter() {
    }

    public static PluginUiAdapter getInstance() {
        return instance;
    }


    @Override
    public void addSilent23GTask(Context context, String pluginName, String versionName, String packagename, String featureStr) {
    }

    @Override
    public void controlSilent23GTask(String netStatus, boolean isSave) {
    }


    @Override
    public View getPandaWidgetViewContainer(Context context, View child, String title,
                                            boolean isShowMyphone) {
        // Wraps the child in a new container carrying the title and the show flag.
        PandaWidgetViewContainer container = new PandaWidgetViewContainer(context, child);
        container.setTitle(title);
        container.setShowMyphone(isShowMyphone);
        return container;
    }

    @Override
    public View getMyphoneContainer(Context context, View child, String title,
                                    View.OnClickListener showMyphoneListener) {
        // Returns the child itself; the title and listener are not applied.
        return child;
    }

    @Override
    public void changeMyphoneContainerTitle(View container, String title) {

    }

    @Override
    public void cancelSilentTask(String packageName, boolean isPanda) {
        // The cancel, pause and continue methods pass the package name and flag straight to the
        // download task manager.
        DownloadTaskManager.getInstance().cancelTask(packageName, isPanda);
    }

    @Override
    public void pauseSilentTask(String packageName, boolean isPanda) {
        DownloadTaskManager.getInstance().pauseTask(packageName, isPanda);
    }

    @Override
    public void continuteSilentTask(String packageName, boolean isPanda) {
        DownloadTaskManager.getInstance().continueTask(packageName, isPanda);
    }

    @Override
    public Dialog getAlertDialog(Context context, int iconId, CharSequence title, CharSequence message, CharSequence positiveStr, CharSequence negativeStr, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return ViewFactory.createAlertDialog(context, iconId, title, message, positiveStr, negativeStr, positiveListener, negativeListener);
    }

    /**
     * 获取类型
     * @return
     */
    @Override
    public int getType(){
        return 1;
    }

    @Override
    public View getNetErrorView(Context context, View.OnClickListener onclickListener) {
        // The error view's tag is expected to be the clickable child that receives the listener; a
        // tag that is not a View throws ClassCastException here.
        View errorView = ViewFactory.createErrorView(context, null, 0);
        ((View) errorView.getTag()).setOnClickListener(onclickListener);
        return errorView;
    }

    @Override
    public Dialog getDialog(Context context, String title, String msg, String btnConfirmName, DialogInterface.OnClickListener listener) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(context);
        // The dialog has a single positive button that uses the given listener.
        dialogBuilder.setTitle(title).setMessage(msg).setPositiveButton(btnConfirmName,listener);
        return dialogBuilder.create();
    }

    @Override
    public void onLauncherStart(final Context context) {
        // The request runs off the calling thread, so launcher start does not wait on the network.
        ThreadPools.executeSerial3(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    // The request body is a JSON object with one key, ver, holding the plugin
                    // config version stored now.
                    json.put("ver", PluginUpgrader.getInstance(context).getPluginUpgradeConfigVersion());
                    String reqParams = json.toString(); //请求参数

                    //执行请求
                    Map<String, String> headParams = new HashMap<String, String>();
                    HttpRequest2.addHeaders(headParams, AppContextProvider.getContext(), reqParams);
                    ServerResponse response = new HttpRequest2("http://plugin-config.example/action.ashx/distributeaction/3009").post(headParams, reqParams);
                    if (response.isSuccess()) {
                    	// Two specific result codes end the task and leave the stored configs as
                    	// they are. Other successful replies are saved only when their JSON is
                    	// non-empty, and a failed response writes nothing.
                    	if(response.getResultCode() == 5016001 || response.getResultCode() == 5016002){
                    		return;
                    	}                        	
                    	String responseJson = response.getResponseJson();
                        if (!StringUtils.isEmpty((CharSequence) responseJson)) {
                            PluginUpgrader.getInstance(context).writePluginConfigs(responseJson);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception from building the JSON, the request or the write is printed
                    // and dropped.
                    ex.printStackTrace();
                }
            }
        });
    }

	@Override
	public String getPluginDownloadUrl(Context context, PluginUpgradeInfo info) {
		// The URL is built from the package name only; the null and 11 arguments are passed as
		// they stand.
		return DownloadUrlHelper.getDownloadUrl(context, info.getPkgName(), null, 11);
	}
}
