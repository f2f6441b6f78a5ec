/*
 * Lays out the theme tags of one category as a grid of text rows and opens the tag's theme list
 * when a row is tapped. Tags come from tagsByCategory, keyed by the category id as a string.
 * fillTagRows reuses the column views built on an earlier call and shows only as many rows as
 * there are tags. createIntent builds the launch intent for ThemeShopCategoryThemeListActivity
 * with the extra keys that activity reads, and buildTagString joins a category's tag ids into one
 * string.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.personalize.model.TagItem;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 根据分类查找主题
 */
public class ThemeShopForCategoryView extends CommonAppView {
    Context context;
    ArrayList categories;
    /**
     * Maps category id strings to lists of TagItem; read by fillTagRows and buildTagString.
     */
    HashMap tagsByCategory;
    private ThemeCategoryListAdapter adapter;
    AsyncImageLoader imageLoader;

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void inflateView(int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);
    }

    /**
     * The list activity reads the title and local-key extras; the rid extra is not set, so its
     * type field falls back to 0. With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task
     * comes forward and the activities above it are closed.
     */
    public static Intent createIntent(Context context, String tagName,
            String tagId, String parentTagName, ArrayList tags) {
        Intent intent = new Intent();
        intent.setClass(context,
                ThemeShopCategoryThemeListActivity.class);
        intent.putExtra("paraObjTitle", tagName);
        intent.putExtra("paraObjLocalKey",
                String.valueOf(tagId));
        intent.putExtra("paraTags", tags);
        intent.putExtra("paraParentTitle", parentTagName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Returns without changes when the root or inflater is null, the category has no tag list, or
     * columnCount is below 1, which also keeps the modulo below from dividing by zero.
     */
    void fillTagRows(LayoutInflater inflater,
            final LinearLayout root,
            int categoryId,
            final int columnCount,
            final String keyword) {
        final ArrayList tags = (ArrayList) tagsByCategory
                .get(String.valueOf(categoryId));
        if (root == null || inflater == null || tags == null
                || columnCount < 1) {
            return;
        }

        LinearLayout.LayoutParams fillParentWidthParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams averageWidthParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Columns are built only when the root is empty, each holding three hidden rows; later
        // calls reuse them as they are. A weight of 1 gives each column an equal share of the
        // width.
        if (root.getChildCount() <= 0) {
            // 创建列
            for (int i = 0; i < columnCount; i++) {
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                // 默认创建3行
                for (int j = 0; j < 3; j++) {
                    View rowItem = inflater.inflate(R.layout.theme_shop_theme_catagory_second_item, col,
                            false);
                    rowItem.setVisibility(View.GONE);
                    col.addView(rowItem, fillParentWidthParams);
                }
                root.addView(col, averageWidthParams);
            }
        }

        // 隐藏所有行
        int cc = root.getChildCount();
        for (int i = 0; i < cc; i++) {
            ViewGroup col = (ViewGroup) root.getChildAt(i);
            int rowCount = col.getChildCount();
            for (int j = 0; j < rowCount; j++) {
                View row = col.getChildAt(j);
                row.setVisibility(View.GONE);
            }
        }

        // 为分类填入数据
        final int count = tags.size();
        for (int i = 0; i < count; i++) {
            // Tags fill across the columns row by row: with 3 columns, tag 4 goes to column 1, row
            // 1, and tag 7 to column 1, row 2.
            final int colIndex = i % columnCount;
            final int rowIndex = i / columnCount;
            final TagItem item = (TagItem) tags.get(i);

            LinearLayout col = (LinearLayout) root.getChildAt(colIndex);
            // 行数不够时补充一行
            if (col.getChildCount() <= rowIndex) {
                View rowItem = inflater.inflate(R.layout.theme_shop_theme_catagory_second_item, col,
                        false);
                rowItem.setVisibility(View.GONE);
                col.addView(rowItem, fillParentWidthParams);
            }

            View row = col.getChildAt(rowIndex);
            TextView clickedView = (TextView) row
                    .findViewById(R.id.second_tv);
            clickedView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // keyword becomes the parent-title extra, and the cast below needs context to
                    // be an Activity.
                    context.startActivity(ThemeShopForCategoryView
                            .createIntent(
                                    context,
                                    item.tagName,
                                    new StringBuilder(
                                            String.valueOf(item.tagId))
                                            .toString(), keyword,
                                    tags));
                    ((Activity) context).overridePendingTransition(
                            R.anim.activity_start_anim_in,
                            R.anim.activity_anim_out);
                }
            });
            clickedView.setText(new StringBuilder(
                    String.valueOf(item.tagName)).toString());
            row.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the category's tag ids with commas and drops the trailing comma; for example, ids 3
     * and 8 give 3,8. A category with no list gives a string with no ids.
     */
    final String buildTagString(int categoryId) {
        StringBuffer tagSb = new StringBuffer();
        List tags = (List) tagsByCategory.get(new StringBuilder(String
                .valueOf(categoryId)).toString());
        if (tags != null) {
            Iterator it = tags.iterator();
            while (it.hasNext()) {
                TagItem item = (TagItem) it.next();
                tagSb.append(item.tagId);
                tagSb.append(",");
            }
        }
        if (tagSb.length() > 0) {
            tagSb.deleteCharAt(tagSb.length() - 1);
        }

        return tagSb.toString();
    }

    protected ThemeShopForCategoryView() {
        super(null);
    }
}
