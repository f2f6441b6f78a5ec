package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.FileUtils;

import java.io.File;

/**
 * Puts the app's data right after crashes that keep coming back. Whatever is removed is first
 * copied to a folder of its own, named by the time, under the data path's "backup" folder.
 */
class CrashRecovery {

    /**
     * After a refused database downgrade (data of a newer version): copies the databases to the
     * backup and removes them, so that the restarted app creates them afresh at its own versions.
     */
    static void recoverDatabase(Context context) {
        resetDatabases(context, backupDir());
    }

    /**
     * After a crash loop: copies the databases and the preferences to the backup and removes them,
     * so that the next start begins with the data of a new install.
     */
    static void backupAndReset(Context context) {
        String backup = backupDir();
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        FileUtils.copyDirectory(prefs.getAbsolutePath(), backup + "/shared_prefs");
        resetDatabases(context, backup);
        FileUtils.deleteDirectory(prefs.getAbsolutePath());
    }

    private static void resetDatabases(Context context, String backup) {
        for (String name : context.databaseList()) {
            FileUtils.copyFile(context.getDatabasePath(name).getAbsolutePath(), backup + "/databases/" + name);
        }
        for (String name : context.databaseList()) {
            // deleteDatabase takes the journal files along with their database.
            if (!name.endsWith("-journal") && !name.endsWith("-wal") && !name.endsWith("-shm")) {
                context.deleteDatabase(name);
            }
        }
    }

    private static String backupDir() {
        return AppContextProvider.getDataPath() + "/backup/" + System.currentTimeMillis();
    }
}
