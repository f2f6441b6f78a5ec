/*
 * Binds AppInfo entries to rows of the ranking list: icon, bold name, process name and a percent
 * bar driven by getCategory. Rows are inflated once and reused through a ViewHolder kept in the
 * view's tag. Tapping a row of a non-system uid calls AppInstallChecker.showAppDetails for its
 * package.
 */
package com.nd.hilauncherdev.battery.adapter;

import android.content.Context;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.battery.appinfo.AppInfo;
import com.nd.hilauncherdev.battery.view.BatteryPercentBarView;
import com.nd.hilauncherdev.framework.view.MaterialLinearLayout;
import com.nd.hilauncherdev.framework.view.OnMaterialClickListener;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 电池加速列表Adapter.
 *
 *
 */
public class BatteryRankingAdapter extends BaseAdapter {

    Context context;
    private List<AppInfo> items = new ArrayList<AppInfo>();

    private LayoutInflater inflater;

    public BatteryRankingAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        // The caller's list replaces the empty default as given, so it may be null, and getCount
        // then reports 0.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be in range.
     */
    public AppInfo getItemAt(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The row is inflated with no parent. Its holder caches the four child views in the
            // row's tag, so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.battery_ranking_adapter_item, null);

            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.battery_ranking_adapter_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.battery_ranking_adapter_item_title);
            holder.detail = (TextView) convertView.findViewById(R.id.battery_ranking_adapter_item_detail);
            holder.percentBar = (BatteryPercentBarView) convertView.findViewById(R.id.battery_ranking_adapter_item_percentbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listener set below captures this final entry and is replaced on every bind, so
        // a recycled row opens the app it now shows. The cast there needs the item layout's root
        // to be a MaterialLinearLayout.
        final AppInfo appInfo = items.get(position);
        holder.icon.setImageDrawable(appInfo.getIcon());
        holder.title.getPaint().setFakeBoldText(true);
        holder.title.setText(appInfo.getAppName());
        // The bar's percent comes from the entry's category value.
        holder.percentBar.setPercent(appInfo.getCategory());
        holder.detail.setText(appInfo.getProcessName());

        ((MaterialLinearLayout) convertView).setClickListener(new OnMaterialClickListener() {
            @Override
            public void onMaterialClick(View view) {
                // Rows of the system uid open no details page.
                if (appInfo.getUid() != Process.SYSTEM_UID) {
                    AppInstallChecker.showAppDetails(context, appInfo.getPackageName());
                }
            }
        });

        return convertView;
    }

}
