/*
 * Lists the activities that answer the incoming intent, sorted by label, and starts the one the
 * user picks. onCreate queries the package manager and builds one ResolveListItem16 per match into
 * items. It checks this launcher's row and wires both buttons to startChecked. RowAdapter draws
 * from the same items list, and componentAt maps a row back to its activity. startChecked needs a
 * checked row, may record the listed components as the preferred choice, then starts the chosen
 * activity and finishes.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home app chooser in the style of Android 4.1: the home activities in a list with this launcher
 * checked, and the buttons "always" and "just once". Either button starts the checked home
 * activity; "always" first makes it the preferred home app.
 */
public class ResolverActivity16 extends Activity {

    private PackageManager packageManager;
    private Intent homeIntent;
    private final List items = new ArrayList();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = getPackageManager();
        setContentView(R.layout.resolver_activity16);
        setTitle(R.string.title_activity_resolver);

        // Clearing the component of the copy lets the query match every activity for the action
        // and categories, not only the component the intent names.
        homeIntent = new Intent(getIntent());
        homeIntent.setComponent(null);
        List rList = packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no match there is nothing to choose, so the chooser closes at once.
        if (rList == null || rList.isEmpty()) {
            finish();
            return;
        }
        Collections.sort(rList, new ResolveInfo.DisplayNameComparator(packageManager));
        // Stays 0, the first row after sorting, when none of the matches belongs to this package;
        // if several do, the last one wins.
        int checked = 0;
        for (int i = 0; i < rList.size(); i++) {
            ResolveInfo ri = (ResolveInfo) rList.get(i);
            // Index i in items is index i in rList and in the list view, which componentAt and the
            // adapter rely on; the icon starts null and is loaded in getView.
            items.add(new ResolveListItem16(this, ri, ri.loadLabel(packageManager), null, null));
            if (getPackageName().equals(ri.activityInfo.packageName)) {
                checked = i;
            }
        }

        listView = (ListView) findViewById(R.id.resolver_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new RowAdapter());
        // A row is checked from the start, so either button works without a tap; in single-choice
        // mode a tap moves the check.
        listView.setItemChecked(checked, true);

        findViewById(R.id.resolver_button_always).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChecked(true);
            }
        });
        findViewById(R.id.resolver_button_once).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChecked(false);
            }
        });
    }

    /**
     * Built from the application's package and the activity's class name, so it names exactly the
     * listed activity.
     */
    private ComponentName componentAt(int position) {
        ActivityInfo ai = ((ResolveListItem16) items.get(position)).info.activityInfo;
        return new ComponentName(ai.applicationInfo.packageName, ai.name);
    }

    final void startChecked(boolean always) {
        // Nothing is checked, so neither button does anything.
        int position = listView.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            return;
        }
        ComponentName component = componentAt(position);
        if (always) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // Every row's component, in list order, goes in as the set the preferred one was
            // chosen from.
            ComponentName[] set = new ComponentName[items.size()];
            for (int i = 0; i < set.length; i++) {
                set[i] = componentAt(i);
            }
            // Only an app allowed to set preferred apps may do so; otherwise the choice is only
            // started.
            try {
                packageManager.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, set, component);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(homeIntent);
        intent.setComponent(component);
        // FORWARD_RESULT hands any result the caller waits for to the started activity, and
        // PREVIOUS_IS_TOP keeps this finishing chooser from counting as the top activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(intent);
        finish();
    }

    /** One row a home activity: its icon and label. */
    private final class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its label and icon are reset.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.resolver_list_item, parent, false);
            ResolveListItem16 item = (ResolveListItem16) items.get(position);
            ((TextView) view.findViewById(R.id.resolver_item_label)).setText(item.label);
            // The icon is loaded on first bind and kept on the item, so a row scrolled back into
            // view does not load it again.
            if (item.icon == null) {
                item.icon = item.info.loadIcon(packageManager);
            }
            ((ImageView) view.findViewById(R.id.resolver_item_icon)).setImageDrawable(item.icon);
            return view;
        }
    }
}
