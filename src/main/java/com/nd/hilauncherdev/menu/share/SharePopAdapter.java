/*
 * Binds share targets to rows of the share popup, reusing recycled row views and starting one of
 * the popup's slide animations chosen by row position.
 */
package com.nd.hilauncherdev.menu.share;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class SharePopAdapter extends BaseAdapter {

    /**
     * Supplies the six per-row slide animations used in getView.
     */
    final SharePopView popView;

    private List items;

    private Context context;

    public SharePopAdapter(final SharePopView owner, List items, Context context) {
        super();
        popView = owner;
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            // Inflated without a parent; the row is only created when there is no recycled view to
            // reuse.
            item = LayoutInflater.from(context).inflate(R.layout.mobo_hotseat_menu_share_item, null);
        }
        final ImageView icon = (ImageView) item.findViewById(R.id.share_item_icon);
        final TextView label = (TextView) item.findViewById(R.id.share_item_label);
        icon.setImageDrawable(((ShareTarget) items.get(position)).icon);
        label.setText(((ShareTarget) items.get(position)).label);
        // The row's tag holds its ShareTarget, so code handling a row click can read the target
        // from the view.
        item.setTag(items.get(position));
        // Rows 0 to 5 each start their own animation, and rows past index 5 start none; the
        // animation restarts every time a row is bound.
        switch (position) {

        case 0:
            item.startAnimation(popView.slideAnimFirst);
            break;
        case 1:
            item.startAnimation(popView.slideAnimSecond);
            break;
        case 2:
            item.startAnimation(popView.slideAnimThird);
            break;
        case 3:
            item.startAnimation(popView.slideAnimFourth);
            break;
        case 4:
            item.startAnimation(popView.slideAnimFifth);
            break;
        case 5:
            item.startAnimation(popView.slideAnimSixth);
            break;
        }

        return item;
    }
}
