/*
 * Checks that AppsDbHelper refuses a database file whose stored version, 5, it treats as newer
 * than its own. The file is first created directly under the same name the helper opens. Opening
 * it through the helper must throw an SQLiteException whose message starts with
 * CrashHandler.downgradeExceptionText.
 */
package com.nd.hilauncherdev.framework.db;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.nd.hilauncherdev.launcher.appsdb.AppsDbHelper;
import com.nd.hilauncherdev.launcher.exceptioncfg.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDbHelperTest {

    @Test
    public void refusesADatabaseFromANewerVersionWithTheMarkTheCrashHandlerKnows() {
        Context context = RuntimeEnvironment.getApplication();
        // Pre-creates apps_data.db, the file the helper opens, so the helper finds this version.
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("apps_data.db"), null);
        newer.setVersion(5);
        newer.close();
        try {
            new AppsDbHelper(context).getWritableDatabase();
            // Reached only if opening did not throw, which fails the test.
            fail("a downgrade must be refused");
        } catch (SQLiteException e) {
            assertTrue(e.getMessage().startsWith(CrashHandler.downgradeExceptionText));
        }
    }
}
