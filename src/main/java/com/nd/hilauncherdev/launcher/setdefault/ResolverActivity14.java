package com.nd.hilauncherdev.launcher.setdefault;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

/**
 * Home app chooser in the style of Android 4.0: the home activities in a list, this launcher's
 * row selected, and an "always use" check box. A tapped row starts that home activity; with the
 * box checked it is first made the preferred home app.
 */
public class ResolverActivity14 extends Activity implements AdapterView.OnItemClickListener {

    /** Only when set does the adapter ask for the resolved filters. */
    CheckBox alwaysUseCheckBox;
    PackageManager packageManager;
    /** Resources the rows are looked up in: the framework's resolve_list_item layout and ids. */
    Resources resolverResources;
    /** Row of this launcher, set while the rows are bound; -1 until then. */
    int selectedIndex = -1;
    /** A row could not be bound; the activity is finishing. */
    boolean failed = false;

    private ResolverListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = getPackageManager();
        resolverResources = getResources();
        setContentView(R.layout.resolver_activity14);
        setTitle(R.string.title_activity_resolver);
        alwaysUseCheckBox = (CheckBox) findViewById(R.id.resolver_always_checkbox);

        Intent intent = new Intent(getIntent());
        intent.setComponent(null);
        adapter = new ResolverListAdapter(this, this, intent, null, null);
        if (adapter.getCount() == 0) {
            finish();
            return;
        }
        ListView listView = (ListView) findViewById(R.id.resolver_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Binding every row finds this launcher's one.
        for (int i = 0; i < adapter.getCount() && !failed; i++) {
            adapter.getView(i, null, listView);
        }
        if (selectedIndex >= 0) {
            listView.setItemChecked(selectedIndex, true);
            listView.setSelection(selectedIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = adapter.intentForPosition(position);
        if (alwaysUseCheckBox.isChecked()) {
            setPreferred(intent.getComponent());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Makes component the preferred home activity among the listed ones. Only an app allowed to
     * set preferred apps may do so; otherwise the choice is only started.
     */
    private void setPreferred(ComponentName component) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName[] set = new ComponentName[adapter.getCount()];
        for (int i = 0; i < set.length; i++) {
            set[i] = adapter.intentForPosition(i).getComponent();
        }
        try {
            packageManager.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, set, component);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
