/*
 * Feeds a flat list of ResultItem rows to a list view, reusing SearchResultExpandableListAdapter's
 * ViewHolder and its static bindItem so these rows are filled the same way as the grouped results.
 * Every inflated row contains both a result area and a "more" button, and getView shows exactly
 * one of them depending on the item's type. The button's click handler reads the moreBtnListener
 * field at click time, so a listener set after rows exist still receives clicks. Items are
 * appended without a notification, so callers must call notifyDataSetChanged afterwards.
 */
package com.nd.hilauncherdev.launcher.search.adapter;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.search.model.ResultItem;
import com.nd.hilauncherdev.launcher.search.service.SearchService;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入时的匹配结果列表adapter：一行一个ResultItem。
 * A TYPE_MORE_LOCAL_BUTTON item shows as a button that hands the click to the MoreBtnListener.
 */
public class GuessingWordListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Starts empty and is only ever appended to or edited through getDataList; this adapter never
     * clears it.
     */
    private List<ResultItem> dataList = new ArrayList<ResultItem>();
    private MoreBtnListener moreBtnListener;

    /**
     * "更多"按钮的点击回调
     */
    public interface MoreBtnListener {
        void onclick();
    }

    /**
     * The service and activity are accepted for the callers' sake; rows are built from the
     * ResultItem data alone.
     */
    public GuessingWordListAdapter(Context context, SearchService searchService, Activity activity) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The live list; changes made to it show after notifyDataSetChanged.
     */
    public List<ResultItem> getDataList() {
        return dataList;
    }

    public void addListDataWithoutNotify(List items) {
        // Because no change is signalled here, the list keeps its old count until the caller
        // notifies it.
        dataList.addAll(items);
    }

    public void setMoreBtnListener(MoreBtnListener listener) {
        moreBtnListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they move whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultExpandableListAdapter.ViewHolder holder;
        // Only a fresh row is inflated and wired; a recycled row brings its holder and click
        // listener along in its tag and views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.launcher_search_local_guessing_word_result_row, parent, false);
            holder = new SearchResultExpandableListAdapter.ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.leftImg);
            holder.name = (TextView) convertView.findViewById(R.id.label);
            holder.value = (TextView) convertView.findViewById(R.id.labelSmall);
            convertView.findViewById(R.id.btnMoreLocalAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a button clicked before a listener is set does
                    // nothing.
                    if (moreBtnListener != null) {
                        moreBtnListener.onclick();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (SearchResultExpandableListAdapter.ViewHolder) convertView.getTag();
        }
        ResultItem item = dataList.get(position);
        // Refreshed on every bind, so a recycled row's holder points at the item it shows now.
        holder.tag = item;
        View row = convertView.findViewById(R.id.btnResultItem);
        Button moreButton = (Button) convertView.findViewById(R.id.btnMoreLocalAll);
        // Both branches set both visibilities because a recycled row may still be showing the
        // other state.
        if (item.type == ResultItem.TYPE_MORE_LOCAL_BUTTON) {
            row.setVisibility(View.GONE);
            moreButton.setText(item.name);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
            row.setVisibility(View.VISIBLE);
            SearchResultExpandableListAdapter.bindItem(holder, item);
        }
        return convertView;
    }
}
