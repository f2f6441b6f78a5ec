/*
 * Runs the behaviour tied to one item's intent action. The wifi, GPS and mobile-data switches
 * toggle through their command classes. The drawer, flashlight, dialer, feedback dialog and
 * several tool screens run only when the caller is the Launcher. IntentSwitcherController matches
 * instances through getTitle(), which is the item's action, and calls launchItemWithView on a
 * click.
 */
package com.nd.hilauncherdev.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.battery.BatteryMainActivity;
import com.nd.hilauncherdev.integratefoler.IntegrateFolderManager;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.myphone.appmanager.AppManagerMainActivity;
import com.nd.hilauncherdev.myphone.mycleaner.MyCleanerActivity;
import com.nd.hilauncherdev.myphone.slotmachine.SlotMachineActivity;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.settings.contactus.ContactUsPage;
import com.nd.hilauncherdev.settings.contactus.ContactUsShareDialog;
import com.nd.hilauncherdev.widget.systoggler.command.GpsCommand;
import com.nd.hilauncherdev.widget.systoggler.command.MobileDataCommand;
import com.nd.hilauncherdev.widget.systoggler.command.ToggleCommand;
import com.nd.hilauncherdev.widget.systoggler.command.WifiCommand;

public class SwitchActionCommand implements AppActionCallback{
	
	/**
	 * Overwritten on each launch and kept after the call returns.
	 */
	private Context context ;
	/**
	 * Created on the first flashlight press and reused, so later presses toggle through the same
	 * ToggleCommand instance.
	 */
	private ToggleCommand toggleCommand;
	private ContactUsPage contactUsPage;
	private AppInfo itemInfo;
	
	public SwitchActionCommand(AppInfo itemInfo) {
		this.itemInfo = itemInfo;
	}
	
	/**
	 * Compares actions only, which lets IntentSwitcherController.registerCommand reject a second
	 * command for the same action.
	 */
	@Override
	 public boolean equals(Object o) {
		if (!(o instanceof AppActionCallback)) {
            return false;
        }
		AppActionCallback other = (AppActionCallback) o;
        return getTitle().equals(other.getTitle());
    }

	
	@Override
	public String getTitle() {
		return itemInfo.intent.getAction();
	}

	@Override
	public void launchItem(Context context, int type) {
		
	}	
	
	Handler callbackHandler = new Handler(new  android.os.Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			int msgId = msg.what;
			switch (msgId) {
			
			}
			return false;
		}
	});

	
	@Override
	public void launchItemWithView(Context context, int type, View view) {
		// Each constant is on the left of equals, so a null action matches no branch and the call
		// does nothing. Actions with no branch here, such as more or screenCapture, also do
		// nothing.
		this.context = context;
		String action = itemInfo.intent.getAction();
		
		// The switches toggle from any context: the switch panel and widget reach this command too
		// once a desktop shortcut has registered it for their action. The other actions run only
		// when started from the Launcher; any other context is ignored, which also keeps the
		// Activity casts below valid.
		if(SwitchActions.wifiModeTri.equals(action)){
			// A fresh command object is built for each press of these three switches, unlike the
			// flashlight, which reuses one.
			new WifiCommand(itemInfo).toggle(context, 0);
		}else if(SwitchActions.gpsTri.equals(action)){
			new GpsCommand(itemInfo).toggle(context, 0);
		}else if(SwitchActions.settingConnData.equals(action)){
			new MobileDataCommand(itemInfo).toggle(context, 0);
		}else if(context instanceof Launcher){
			// Starts the apps-list activity by class name. Then, if an integrate folder is open,
			// the folder is closed 500 ms later on the Launcher's handler rather than at once.
			if(SwitchActions.openDrawer.equals(action)){
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_ICON_ALLAPPS_CLICK, "1");
				
				Intent intent = new Intent();
	            intent.setComponent(new ComponentName(context,"com.nd.hilauncherdev.launcher.appslist.AppslistActivity"));
	            context.startActivity(intent);
	            
	            // This cast is valid because this branch runs only when context is a Launcher.
	            final IntegrateFolderManager folderHelper = ((Launcher)context).getFolderHelper();
	            if (folderHelper != null && folderHelper.isOpen()) {
	            
	                ((Launcher) context).handler.postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                            folderHelper.close();	                
	                    }
	                }, 500);
	                
	            }
			}else if(SwitchActions.settingWidgetFlashlight.equals(action)){
				if(toggleCommand == null){
					toggleCommand = new ToggleCommand(itemInfo);
				}
				toggleCommand.toggle(context, 0);
				HiAnalytics.submitEvent(context, AnalyticsConstant.SWITCH_FLASHLIGHT, "1");
				
			}else if(Intent.ACTION_DIAL.equals(action)){
				// Through the chooser, which opens the default dialer where one is set.
				IntentUtils.startActivity(context, new Intent(Intent.ACTION_DIAL, null, context, DefaultSelectActivity.class));
			}else if(SwitchActions.feedback.equals(action)){
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_ICON_CLICK, "2");
				
				if(ChannelLoader.channelType == 3){
					contactUsPage = ContactUsShareDialog.getInstance();
				}else{
					contactUsPage = ContactUsShareDialog.getInstance();
				}
				contactUsPage.showShareDialog(context);
			}
			else if(SwitchActions.beauty.equals(action)){
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_MENU_ITEM_BEAUTY_MOUDLE, "5");
				
				//跳转到桌面美化
				IntentUtils.startActivity(context, 
						new Intent(context, PersonalizeOnlineMainActivity.class));
				((Activity)context).overridePendingTransition(R.anim.activity_call_translate_in, R.anim.activity_call_translate_out);
			}
			else if(SwitchActions.systemSetting.equals(action)){
				IntentUtils.startActivity(context, new Intent(Settings.ACTION_SETTINGS));
				((Activity)context).overridePendingTransition(R.anim.activity_call_translate_in, R.anim.activity_call_translate_out);
			}
			else if(SwitchActions.battery.equals(action)){
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_ICON_CLICK, "3");
				HiAnalytics.submitEvent(context, AnalyticsConstant.MOBO_TOOLS_BATTERY, "tb");
				
				IntentUtils.startActivity(context, new Intent(context, BatteryMainActivity.class));
				((Activity)context).overridePendingTransition(R.anim.activity_call_translate_in, R.anim.activity_call_translate_out);
			}
			else if(SwitchActions.appManager.equals(action)){
				IntentUtils.startActivity(context, 
						new Intent(context, AppManagerMainActivity.class));
								
				((Activity)context).overridePendingTransition(R.anim.activity_call_translate_in, R.anim.activity_call_translate_out);
			}
			else if(SwitchActions.cleaner.equals(action)){
				IntentUtils.startActivity(context, 
						new Intent(context, MyCleanerActivity.class));
				((Activity)context).overridePendingTransition(R.anim.activity_call_translate_in, R.anim.activity_call_translate_out);
			}
			else if(SwitchActions.slotMachine.equals(action)){
				
				IntentUtils.startActivity(context, 
						new Intent(context, SlotMachineActivity.class));
						((Activity)context).overridePendingTransition(R.anim.activity_call_translate_in, R.anim.activity_call_translate_out);
				
			}
		}
	}
}
