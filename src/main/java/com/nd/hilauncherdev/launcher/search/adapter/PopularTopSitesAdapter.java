/*
 * Binds popular-search site cells to grid items and handles taps on them. setPopularTopUseData
 * supplies the list that getCount, getItem and getView read, so it must be called before the
 * adapter is shown. getView fills each item according to the cell's type. onItemClick plays a
 * short scale animation and hands the cell to ClickAnimationListener, which acts only when the
 * animation ends. Depending on the cell type, that listener launches the package, shows a
 * description dialog whose click reaches AdHelper through CellDialogListener, or opens the app
 * list and finishes the current Activity.
 */
package com.nd.hilauncherdev.launcher.search.adapter;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.integratefoler.ad.AdHelper;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.search.model.PopularTopUsingCell;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

import java.util.List;

/**
 * 热门搜索－常用站点adapter
 */
public class PopularTopSitesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Raw list of PopularTopUsingCell. It stays null until setPopularTopUseData runs, and getCount
     * would throw NullPointerException before then.
     */
    private List lists = null;
    private LayoutInflater mInflater;
    /**
     * Package-private so the nested listeners can reach it for launches and dialogs. Type 2 taps
     * cast it to Activity, so that path needs the adapter to be built with an Activity.
     */
    Context context;

    private float mGridCellLenth;
    private CustomAlertDialog alertDialog;

    public PopularTopSitesAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it or notifying observers. Call
     * notifyDataSetChanged afterwards if the adapter is already attached.
     */
    public void setPopularTopUseData(List lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public PopularTopUsingCell getItem(int position) {
        return (PopularTopUsingCell) lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.popular_search_site_item, null);
        PopularTopUsingCell cell = (PopularTopUsingCell) lists.get(position);
        // APP_ITEM_DU and APP_ITEM_AZ show the cell's own icon and title without a mask;
        // APP_ITEM_APPS is an app cell checked against installed packages.
        switch (cell.mAppType) {
            case PopularTopUsingCell.APP_ITEM_DU:
                AppMaskTextView duMask = (AppMaskTextView) v.findViewById(R.id.popular_top_site_text);
                duMask.setIcon(cell.mSiteIcon);
                duMask.setTitle(cell.mSiteTextTitle);
                duMask.setMaskEnabled(false);
                break;
            case PopularTopUsingCell.APP_ITEM_AZ:
                AppMaskTextView azMask = (AppMaskTextView) v.findViewById(R.id.popular_top_site_text);
                azMask.setIcon(cell.mSiteIcon);
                azMask.setTitle(cell.mSiteTextTitle);
                azMask.setMaskEnabled(false);
                break;
            case PopularTopUsingCell.APP_ITEM_APPS:
                AppInfo info = new AppInfo();
                AppMaskTextView mask = (AppMaskTextView) v.findViewById(R.id.popular_top_site_text);
                mask.setIcon(cell.mSiteIcon);
                mask.setTitle(cell.mSiteTextTitle);
                // An app cell gets an AppInfo tag (item type 0, the launch intent and its
                // component) only when its package has a launch intent. Otherwise its icon is
                // replaced with the uninstall image and the mask is turned off.
                Intent intent = AppInstallChecker.getLaunchIntent(context, cell.mPackageName);
                if (intent != null) {
                    info.itemType = 0;
                    info.intent = intent;
                    info.componentName = info.intent.getComponent();
                    mask.setTag(info);
                } else {
                    mask.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_uninstall));
                    mask.setMaskEnabled(false);
                }
                break;
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing is launched here; the action runs in ClickAnimationListener.onAnimationEnd,
        // about 100 ms after the tap, once the 0.9 to 1.0 scale finishes.
        final PopularTopUsingCell cell = getItem(position);
        ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //从整体长宽的50%位置放大,对应start中心不动,end按中心像两边放大
        anim.setDuration(100);
        anim.setAnimationListener(new ClickAnimationListener(this, cell));
        view.startAnimation(anim);
    }

    /**
     * Carries the tapped cell until the animation ends; only onAnimationEnd does any work.
     */
    static class ClickAnimationListener
        implements Animation.AnimationListener
    {
        final PopularTopSitesAdapter adapter;
        private final PopularTopUsingCell cell;

        ClickAnimationListener(PopularTopSitesAdapter topSitesAdapter, PopularTopUsingCell popularCell)
        {
            this.adapter = topSitesAdapter;
            this.cell = popularCell;
        }

        public void onAnimationStart(Animation animation)
        {
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationEnd(Animation animation)
        {
            // Type 1: an installed package marks the cell as present. Nothing here resets
            // mDUIsExit to false, so a flag set earlier stays set. An absent package shows a
            // dialog with the cell's title and description. A present one is launched in a new
            // task if a launch intent exists.
            if (this.cell.mAppType == 1)
            {
                if (AppInstallChecker.isAppInstalled(this.adapter.context, this.cell.mPackageName)) {
                    this.cell.mDUIsExit = true;
                }
                if (!this.cell.mDUIsExit)
                {
                    CommonDialog.createFromText(this.adapter.context, this.cell.mSiteTextTitle, this.cell.mDUDesc, new CellDialogListener(this, this.cell), null).show();
                }
                else {
                    Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.cell.mPackageName);
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.adapter.context.startActivity(intent);
                    }
                }
            }
            else if (this.cell.mAppType == 2) {
                // Type 2 logs the click, opens AppslistActivity in a new task and finishes the
                // current Activity. The context must be an Activity, or the cast throws
                // ClassCastException.
                HiAnalytics.submitEvent(this.adapter.context, AnalyticsConstant.LAUNCHER_ICON_ALLAPPS_CLICK, "2");

                Intent mainIntent = new Intent();
                mainIntent.setClass(this.adapter.context, AppslistActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.adapter.context.startActivity(mainIntent);
                ((Activity)this.adapter.context).finish();
            }
            else if (this.cell.mAppType == 3) {
                // Type 3 only launches the package, and a missing launch intent makes the tap do
                // nothing. Any other type is ignored.
                Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.cell.mPackageName);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.adapter.context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Passes a dialog click on to AdHelper.handlePopularCell with the adapter's context.
     */
    static class CellDialogListener implements DialogInterface.OnClickListener {
        final ClickAnimationListener owner;
        private final PopularTopUsingCell cell;

        CellDialogListener(ClickAnimationListener listener, PopularTopUsingCell popularCell)
        {
            this.owner = listener;
            this.cell = popularCell;
        }

        public void onClick(DialogInterface dialog, int which)
        {
            // The which argument is not checked, so any button the dialog wires to this listener
            // triggers the same call.
            AdHelper.handlePopularCell(this.owner.adapter.context, this.cell);
        }
    }
}
