/*
 * Adapts a list of SearchEngineInfo to rows that show each engine's logo and name. Rows are
 * recycled through a SearchEngineViewHolder stored in the view's tag.
 */
package com.nd.hilauncherdev.launcher.search.adapter;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.search.model.SearchEngineInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchEngineListAdapter extends BaseAdapter {
    private Context mContext;
    private List engineInfoList = new ArrayList();
    /**
     * Applied only when a row is first inflated, so a recycled row keeps the color it got at that
     * time.
     */
    private int itemTextColor = Color.BLACK;

    public SearchEngineListAdapter(Context context, List engineInfoList) {
        mContext = context;
        this.engineInfoList = engineInfoList;
    }

    public SearchEngineListAdapter(Context context, List engineInfoList, int itemTextColor) {
        mContext = context;
        this.engineInfoList = engineInfoList;
        this.itemTextColor = itemTextColor;
    }

    @Override
    public int getCount() {
        return engineInfoList.size();
    }

    @Override
    public SearchEngineInfo getItem(int position) {
        // A position at or past the end yields null instead of an exception. getView then leaves
        // that row's previous contents in place.
        return position < getCount() ? (SearchEngineInfo) engineInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchEngineViewHolder holder = null;
        // A new row is inflated and its views are looked up once into a holder. Later calls take
        // that holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_engine_item_layout, null);
            holder = new SearchEngineViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.search_engine_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_engine_name);
            holder.titleView.setTextColor(itemTextColor);
            convertView.setTag(holder);
        } else {
            holder = (SearchEngineViewHolder) convertView.getTag();
        }
        SearchEngineInfo item = getItem(position);
        if (item != null) {
            holder.logoView.setImageResource(item.logoRes);
            holder.titleView.setText(item.logoName);
        }
        return convertView;
    }


}
