/*
 * Stores the package and class chosen for an intent in the app_default_launcher table of
 * ConfigDatabase, and can launch that intent in a set-default mode. Rows are found by SQL LIKE
 * substring match, so one intent can match several rows. Each database method closes its cursor
 * and the database in finally. Errors are only printed, so a failure leaves no change and no
 * result.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;

import java.net.URISyntaxException;

public class DefaultLauncherDb {

	public static void setDefaultLauncher(Context context,String pkg, String cls, String intent) {
		// rows are matched on the part of the intent before the first ':'
		int position = intent.indexOf(":");
	    if (-1 == position) {
	    	position = intent.length();
	    }
        ConfigDatabase launcherDB = ConfigDatabase.getInstance(context);
        Cursor rets = null;
		try {
			// With no ':', the whole intent is the prefix: "abc" matches "%abc%".
			rets = launcherDB.query("select * from app_default_launcher where app_intent like ?", new String[] {"%" + intent.substring(0, position) + "%"});
			if (rets != null && rets.getCount() > 0) {
				// The update rewrites every matching row and keeps the intents they already store;
				// only the insert stores the full intent string.
				launcherDB.execSQL("update app_default_launcher set app_pkg = ?, app_cls = ? where app_intent like ?", new String[] {pkg, cls, "%" + intent.substring(0, position) + "%"});
			} else {
				launcherDB.execSQL("insert into app_default_launcher (app_intent, app_pkg, app_cls) values (?, ?, ?)", new String[] {intent, pkg, cls});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (rets != null) {
				rets.close();
			}
			if (launcherDB != null) {
				launcherDB.close();
			}
		}
	}
	  
	public static void startSetDefault(Context context, String intent) {
		try {
			// The string is parsed as an intent URI; a parse failure is printed and nothing
			// starts.
			Intent it = Intent.parseUri(intent, 0);
			it.putExtra("is_set_default_mode", true);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
			// activity; setFlags replaces any flags the URI carried.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void deleteDefaultLauncher(Context context, String intent) {
        ConfigDatabase launcherDB = ConfigDatabase.getInstance(context);
		try {
			// Unlike setDefaultLauncher, the whole intent is the pattern, so only rows whose
			// intent contains all of it are deleted.
			launcherDB.execSQL("delete from app_default_launcher where app_intent like ?", new String[] {"%" + intent + "%"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (launcherDB != null) {
				launcherDB.close();
			}
		}
		
	}
	
	/**
	 * Returns {package, class} from the first matching row, or null when no row matches or the
	 * query fails.
	 */
	public static String[] queryDefaultLauncher(Context context, String intent) {
		String[] result = null;
	    ConfigDatabase launcherDB = null;
	    Cursor rets = null;
		try {
			launcherDB = ConfigDatabase.getInstance(context);

			rets = launcherDB.query("select * from app_default_launcher where app_intent like ?", new String[] {"%" + intent + "%"});
			if (rets != null && rets.getCount() > 0) {
				rets.moveToFirst();
				result = new String[] {rets.getString(rets.getColumnIndex("app_pkg")), rets.getString(rets.getColumnIndex("app_cls"))};
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (rets != null) {
				rets.close();
			}
			if (launcherDB != null) {
				launcherDB.close();
			}
		}
		return result;
	}
}
