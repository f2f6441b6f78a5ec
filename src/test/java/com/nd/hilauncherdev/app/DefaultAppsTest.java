/*
 * Registers fake handler apps in Robolectric's package manager and exercises DefaultSelectActivity
 * and AppResolverSelectActivity. handler installs a package whose one exported activity matches an
 * action, the default category and an optional scheme. The dialer test asks the binder of
 * AppManagerService to set a default dialer and picks the second dialer in the chooser. It checks
 * that the choice is stored and reused, then removes that dialer and checks the remaining one is
 * used. The resolver test checks that a VIEW intent goes to the system-flagged browser.
 */
package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.myphone.appmanager.AppManagerService;
import com.nd.hilauncherdev.myphone.appmanager.DefaultAppBinder;
import com.nd.hilauncherdev.theme.data.DefaultAppType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default-app chooser and the resolver that hands an intent on. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAppsTest {

    /** An app whose activity answers action (with the given data scheme, if any). */
    private static ComponentName handler(String pkg, String action, String scheme, boolean system) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        info.applicationInfo.enabled = true;
        // FLAG_SYSTEM is what separates the browser the resolver test expects from the other one.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // The activity shares the installed package's ApplicationInfo, so its flags and label
        // match the package.
        activity.applicationInfo = info.applicationInfo;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(action);
        // Without CATEGORY_DEFAULT the filter would not match implicit activity intents resolved
        // with the default-only flag.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    @Test
    public void setsTheDefaultDialerFromTheAppManagerAndKeepsIt() throws Exception {
        handler("com.example.dialone", Intent.ACTION_DIAL, null, false);
        ComponentName two = handler("com.example.dialtwo", Intent.ACTION_DIAL, null, false);
        Application app = RuntimeEnvironment.getApplication();

        AppManagerService service = Robolectric.buildService(AppManagerService.class).create().get();
        ((DefaultAppBinder) service.onBind(new Intent())).setDialDefault();
        // setDialDefault starts the chooser from the application context, so its intent is read
        // from the application's queue.
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultSelectActivity.class.getName(), choose.getComponent().getClassName());

        // Set-default mode: both dialers listed; the pick is stored and nothing is launched.
        DefaultSelectActivity chooser = Robolectric.buildActivity(DefaultSelectActivity.class, choose).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.first_use_broser_list);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not assumed: comparing the first entry's component with the second
        // dialer gives pick 0 or 1.
        int pick = two.equals(((AppEntry) list.getAdapter().getItem(0)).intent.getComponent()) ? 0 : 1;
        list.performItemClick(null, pick, pick);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // Reads back the stored default for the dial type; index 1 of the returned array holds the
        // class name.
        assertEquals(two.getClassName(), DefaultLauncherDb.queryDefaultLauncher(app, "mobolauncher_type_dial")[1]);
        // Set-default mode stores the pick without launching, so the queue is empty.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // A later dial from the dock goes straight to the kept dialer.
        Intent dial = Intent.parseUri(DefaultAppType.DIAL_INTENT_URI, 0);
        DefaultSelectActivity again = Robolectric.buildActivity(DefaultSelectActivity.class, dial).setup().get();
        // With a stored default, the chooser starts that dialer directly and finishes.
        assertEquals(two, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(again.isFinishing());

        // Once the kept dialer is gone, the one left is used.
        shadowOf(app.getPackageManager()).deletePackage(two.getPackageName());
        // The stored default now names a deleted package, so the only remaining dialer is
        // expected.
        Robolectric.buildActivity(DefaultSelectActivity.class, Intent.parseUri(DefaultAppType.DIAL_INTENT_URI, 0)).setup();
        assertEquals("com.example.dialone", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void resolverHandsItsIntentToTheFirstSystemHandler() throws Exception {
        handler("com.example.userbrowser", Intent.ACTION_VIEW, "http", false);
        // Both browsers match http and only this one has FLAG_SYSTEM, so it is the expected target
        // whatever order the handlers are listed in.
        ComponentName system = handler("com.example.sysbrowser", Intent.ACTION_VIEW, "http", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://news.example/"))
                .setClass(RuntimeEnvironment.getApplication(), AppResolverSelectActivity.class);
        AppResolverSelectActivity resolver = Robolectric.buildActivity(AppResolverSelectActivity.class, intent).setup().get();
        assertEquals(system, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertTrue(resolver.isFinishing());
    }
}
