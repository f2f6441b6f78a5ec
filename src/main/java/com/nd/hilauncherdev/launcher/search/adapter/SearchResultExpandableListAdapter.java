/*
 * Feeds a list of ResultGroup objects to an expandable list: each group becomes a header row
 * showing its name and an arrow, and each entry of its itemList becomes a child row. The list is
 * untyped, and the count and lookup methods cast its entries to ResultGroup, so anything else put
 * into it fails when the list reads it. Child rows are recycled through a ViewHolder kept as the
 * row's tag and filled by the static bindItem, which GuessingWordListAdapter also calls. Only
 * clearData notifies the list; the add methods leave notification to the caller.
 */
package com.nd.hilauncherdev.launcher.search.adapter;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.search.model.ResultGroup;
import com.nd.hilauncherdev.launcher.search.model.ResultItem;
import com.nd.hilauncherdev.launcher.search.service.SearchService;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索结果分组列表adapter：每组一个ResultGroup，组内子项为ResultItem。
 * Every child view carries a ViewHolder as its tag, whose tag field is the row's ResultItem.
 */
public class SearchResultExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Kept so getGroupView can resolve each group's display name.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /** ResultGroup list, in display order */
    private List dataList = new ArrayList();

    /**
     * The service and activity are accepted for the callers' sake; rows are built from the
     * ResultGroup and ResultItem data alone.
     */
    public SearchResultExpandableListAdapter(Context context, SearchService searchService, Activity activity) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The live list; changes made to it show after notifyDataSetChanged.
     */
    public List getDataList() {
        return dataList;
    }

    public void addDataWithoutNotify(ResultGroup group) {
        // No notification here; the caller must call notifyDataSetChanged before the new group
        // shows.
        dataList.add(group);
    }

    public void addListDataWithoutNotify(List groups) {
        dataList.addAll(groups);
    }

    /**
     * 清空所有分组并刷新列表
     */
    public void clearData() {
        // The list is notified right after clearing, so the view drops its rows at once rather
        // than asking for groups that are gone.
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read live from the group's itemList, so items added to a group count once the list is
        // notified.
        return ((ResultGroup) dataList.get(groupPosition)).itemList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ResultGroup) dataList.get(groupPosition)).itemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child's position is used, so children of different groups share ids;
        // hasStableIds returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled headers are reused as they are; the name and arrow are set again on every call,
        // so stale text never shows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.launcher_search_local_group_view, parent, false);
        }
        ResultGroup group = (ResultGroup) getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.label)).setText(group.getName(mContext));
        // 箭头与分组的折叠标志一致，点击分组时由SearchLocalAndRemoteView翻转
        ((ImageView) convertView.findViewById(R.id.ued_search_result_expand_image))
                .setImageResource(group.isCollapse ? R.drawable.ued_item_collspse_img : R.drawable.ued_item_expand_img);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.launcher_search_local_result_row, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.leftImg);
            holder.name = (TextView) convertView.findViewById(R.id.label);
            holder.value = (TextView) convertView.findViewById(R.id.labelSmall);
            convertView.setTag(holder);
        } else {
            // The holder was stored as the tag when this row was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        ResultItem item = (ResultItem) getChild(groupPosition, childPosition);
        // Refreshed on each bind, so anything reading the row's tag gets the item shown now, not
        // one from before recycling.
        holder.tag = item;
        bindItem(holder, item);
        return convertView;
    }

    /**
     * Fills a row: the name with its matched characters highlighted, the value (number, message
     * text or file path) below it, and the icon when the item has one.
     */
    static void bindItem(ViewHolder holder, ResultItem item) {
        // The formatted name is parsed as HTML, so its markup becomes styled text rather than
        // literal tags.
        holder.name.setText(Html.fromHtml(item.getFormatedName()));
        String value = item.getFormatedValue();
        holder.value.setText(value);
        // An empty value hides its line, so a row with only a name takes a single line.
        holder.value.setVisibility(value.length() == 0 ? View.GONE : View.VISIBLE);
        if (item.iconBitmap != null) {
            holder.icon.setImageBitmap(item.iconBitmap);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // Hiding the icon also matters for recycled rows, which could otherwise keep a
            // previous item's bitmap.
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so the list reports clicks on each result row.
        return true;
    }

    /**
     * Tag of a result row.
     */
    public static class ViewHolder {
        /** 该行对应的搜索结果 */
        public ResultItem tag;
        /**
         * Found once when the row is inflated and reused for every later bind.
         */
        ImageView icon;
        TextView name;
        TextView value;
    }
}
