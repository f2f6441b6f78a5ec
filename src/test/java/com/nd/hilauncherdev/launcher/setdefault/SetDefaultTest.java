/*
 * Checks the default-launcher flow under Robolectric: DefaultLauncherTask.setDefault must start a
 * HOME intent that resolves to both this launcher and an installed test home, and each resolver
 * activity must list the HOME activities and start the one that is picked. Each test first
 * installs a second HOME app through TestApps, so a chooser always has at least two entries. The
 * helpers home and homes build the HOME intent and turn its resolution into activity class names,
 * which the tests compare with what each activity shows or starts.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Set default launcher: the task offers the HOME chooser with this launcher; the own choosers hand the pick on. */
@RunWith(RobolectricTestRunner.class)
public class SetDefaultTest {

    private static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /**
     * Resolves with MATCH_DEFAULT_ONLY, so only activities that also declare the default category
     * are counted; the resolver tests use this count as the expected number of list rows.
     */
    private static List<String> homes(Activity activity, Intent intent) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void setDefaultOffersTheHomeChooserWithThisLauncher() {
        TestApps.install("test.home", "Other Home", Intent.CATEGORY_HOME);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultLauncherTask.setDefault(activity);
        Intent offered = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, offered.getAction());
        assertTrue(offered.hasCategory(Intent.CATEGORY_HOME));
        List<String> homes = homes(activity, offered);
        // The list of resolved names is the failure message, so a miss shows every name that did
        // resolve.
        assertTrue(homes.toString(), homes.contains(com.nd.android.launcher.Launcher.class.getName())
                && homes.contains("test.home.MainActivity"));
    }

    @Test
    public void resolver14ListsTheHomeActivitiesAndStartsTheTappedOne() {
        TestApps.install("test.home", "Other Home", Intent.CATEGORY_HOME);
        ResolverActivity14 resolver = Robolectric.buildActivity(ResolverActivity14.class, home()).setup().get();
        ListView list = resolver.findViewById(R.id.resolver_list);
        assertEquals(homes(resolver, home()).size(), list.getAdapter().getCount());
        ((CheckBox) resolver.findViewById(R.id.resolver_always_checkbox)).setChecked(true);
        // Stays -1 if no row belongs to the test package; the loop keeps the last matching
        // position, e.g. rows [launcher, test.home] give 1.
        int other = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ComponentName c = ((ResolverListAdapter) list.getAdapter()).intentForPosition(i).getComponent();
            other = "test.home".equals(c.getPackageName()) ? i : other;
        }
        // With "always" checked, tapping the other home's row must start exactly that component
        // and finish the resolver.
        list.performItemClick(null, other, other);
        assertEquals(new ComponentName("test.home", "test.home.MainActivity"),
                shadowOf(resolver).getNextStartedActivity().getComponent());
        assertTrue(resolver.isFinishing());
    }

    @Test
    public void resolver16ChecksThisLauncherAndHandsItOnOnce() {
        TestApps.install("test.home", "Other Home", Intent.CATEGORY_HOME);
        ResolverActivity16 resolver = Robolectric.buildActivity(ResolverActivity16.class, home()).setup().get();
        ListView list = resolver.findViewById(R.id.resolver_list);
        assertEquals(homes(resolver, home()).size(), list.getAdapter().getCount());
        // No row is tapped here, so the once button must act on the preselected row; the
        // assertions require that to be a HOME intent in this launcher's own package.
        resolver.findViewById(R.id.resolver_button_once).performClick();
        Intent next = shadowOf(resolver).getNextStartedActivity();
        assertEquals(resolver.getPackageName(), next.getComponent().getPackageName());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(resolver.isFinishing());
    }
}
