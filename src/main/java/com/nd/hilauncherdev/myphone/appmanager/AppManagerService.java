/*
 * Bound service whose binder reads, starts setting and clears default apps per app type,
 * delegating each call to DefaultLauncherDb. Browser, dial, contacts and SMS have dedicated
 * methods, and the generic methods take the type string from the caller. context is assigned in
 * onCreate, which Android runs before onBind, so the binder's methods always see a context.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.nd.hilauncherdev.app.DefaultLauncherDb;
import com.nd.hilauncherdev.theme.data.DefaultAppType;

/**
 * 默认应用service
 * 
 *
 */
public class AppManagerService extends Service {
	
	Context context; 

	/**
	 * Setters pass an intent URI to startSetDefault, while the clear and query methods pass a type
	 * key such as "mobolauncher_type_browser". The generic setDefault hands its argument to
	 * startSetDefault in the place where the fixed setters pass that URI.
	 */
	private DefaultAppBinder binder = new DefaultAppBinder() {
		@Override
		public void setBrowserDefault() {
			// The browser's intent URI is written inline here; the dial, contacts and SMS URIs
			// come from DefaultAppType.
			DefaultLauncherDb.startSetDefault(context, "http://www.google.com#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;component=com.bd.android.mobolauncher/com.nd.hilauncherdev.app.DefaultSelectActivity;B.is_always_select=false;end");
		}

		@Override
		public void clearBrowserDefault() {
			DefaultLauncherDb.deleteDefaultLauncher(context, "mobolauncher_type_browser");
		}

		@Override
		public String[] getBrowserDefaults() {
			return DefaultLauncherDb.queryDefaultLauncher(context, "mobolauncher_type_browser");
		}

		@Override
		public void setDialDefault() {
			DefaultLauncherDb.startSetDefault(context, DefaultAppType.DIAL_INTENT_URI);
		}

		@Override
		public void clearDialDefault() {
			DefaultLauncherDb.deleteDefaultLauncher(context, "mobolauncher_type_dial");
		}

		@Override
		public String[] getDialDefaults() {
			return DefaultLauncherDb.queryDefaultLauncher(context, "mobolauncher_type_dial");
		}

		@Override
		public void setContactsDefault() {
			DefaultLauncherDb.startSetDefault(context, DefaultAppType.CONTACTS_INTENT_URI);
		}

		@Override
		public void clearContactsDefault() {
			DefaultLauncherDb.deleteDefaultLauncher(context, "mobolauncher_type_contacts");
		}
		
		@Override
		public String[] getContactsDefaults() {
			return DefaultLauncherDb.queryDefaultLauncher(context, "mobolauncher_type_contacts");
		}

		@Override
		public void setSmsDefault() {
			DefaultLauncherDb.startSetDefault(context, DefaultAppType.SMS_INTENT_URI);
		}

		@Override
		public void clearSmsDefault() {
			DefaultLauncherDb.deleteDefaultLauncher(context, "mobolauncher_type_sms");
		}

		@Override
		public String[] getSmsDefaults() {
			return DefaultLauncherDb.queryDefaultLauncher(context, "mobolauncher_type_sms");
		}

		@Override
		public void setDefault(String app_type) {
			DefaultLauncherDb.startSetDefault(context, app_type);
		}

		@Override
		public void clearDefault(String app_type) {
			DefaultLauncherDb.deleteDefaultLauncher(context, app_type);
		}

		@Override
		public String[] getDefaults(String app_type) {
			return DefaultLauncherDb.queryDefaultLauncher(context, app_type);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same binder instance.
		return binder;
	}
	
    @Override
    public void onCreate() {
		super.onCreate();
		context = this;
    }
	
}
