/*
 * Lists the entries of BatteryUsageManager's usage list in a ListView through
 * BatteryRankingAdapter. When that list is null or empty, a tips text is shown instead. The
 * header's back action ends in finish, which sets the page's exit animation.
 */
package com.nd.hilauncherdev.battery;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.battery.adapter.BatteryRankingAdapter;
import com.nd.hilauncherdev.battery.appinfo.AppInfo;
import com.nd.hilauncherdev.battery.usage.BatteryUsageManager;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import java.util.List;

/**
 * 电池加速排行列表.
 *
 *
 */
public class BatteryRankingActivity extends BaseActivity {
    private List<AppInfo> items;
    private ListView listView;
    private TextView emptyView;
    private BatteryRankingAdapter rankingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_ranking);
        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(getString(R.string.plugin_battery_ranking_title));
        headerView.setOnBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.battery_ranking_list);
        emptyView = (TextView) findViewById(R.id.battery_ranking_list_tips);
        items = BatteryUsageManager.getInstance(getApplicationContext()).getUsageList();
        // Only one of the list and the tips text is visible, and the adapter is created only when
        // there are rows.
        if (items == null || items.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            rankingAdapter = new BatteryRankingAdapter(getApplicationContext(), items);
            listView.setAdapter(rankingAdapter);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the closing uses these transitions instead of the
        // default ones.
        overridePendingTransition(R.anim.battery_alpha_activity_finish_in, R.anim.activity_finish_out);
    }
}
