package com.nd.hilauncherdev.myphone.appmanager;

import android.os.Binder;

/**
 * What AppManagerService offers its clients in-process: open the chooser for, clear and read the
 * launcher's default browser, dialer, contacts and messaging apps, or those of any app type key.
 * The getters return {package, class}, or null when none is set.
 */
public abstract class DefaultAppBinder extends Binder {

	public abstract void setBrowserDefault();

	public abstract void clearBrowserDefault();

	public abstract String[] getBrowserDefaults();

	public abstract void setDialDefault();

	public abstract void clearDialDefault();

	public abstract String[] getDialDefaults();

	public abstract void setContactsDefault();

	public abstract void clearContactsDefault();

	public abstract String[] getContactsDefaults();

	public abstract void setSmsDefault();

	public abstract void clearSmsDefault();

	public abstract String[] getSmsDefaults();

	public abstract void setDefault(String app_type);

	public abstract void clearDefault(String app_type);

	public abstract String[] getDefaults(String app_type);
}
