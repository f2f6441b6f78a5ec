/*
 * Home menu overlay. show() makes this view the launcher's current window, animates the launcher,
 * brings the view forward and asks the LauncherHomeMenuItems panel to open. hide() only asks the
 * panel to close, and hideMenu() resets the panel, sets GONE and animates the launcher out. Each
 * show hides the update and rating banners; refreshUpdate later shows the update tip when a newer
 * version is known and otherwise falls through to the rating tip. The rate and contact buttons
 * store a hasChoose preference, which keeps the rating tip from appearing again. ScreenController
 * is answered as one fixed screen, and enabling dragging closes the menu at once.
 */
package com.nd.hilauncherdev.menu.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.launcher.ScreenController;
import com.nd.hilauncherdev.launcher.search.helper.SharePreferencesHelper;
import com.nd.hilauncherdev.menu.LauncherBaseMenu;
import com.nd.hilauncherdev.settings.contactus.ContactUsPage;
import com.nd.hilauncherdev.settings.contactus.ContactUsShareDialog;
import com.nd.hilauncherdev.upgrade.UpdateDialogs;
import com.nd.hilauncherdev.upgrade.UpdateInfo;
import com.nd.hilauncherdev.webconnect.versionupdate.VersionUpdateManager;

/**
 * 桌面菜单主界面
 * @ClassName: LauncherHomeMenu
 */
public class LauncherHomeMenu extends LauncherBaseMenu implements View.OnClickListener , ScreenController {
	
	/**
	 * Set to true by each show(); otherwise read and changed only through isMenuShown and
	 * setShown.
	 */
	private boolean shown = true;				//可见

    private RelativeLayout rateLayout;          //评分提示

    private LinearLayout updateLayout;          //更新提示

    private TextView updateText,
                     updateButton;
	private TextView contactButton;

    private TextView rateButton;

    private LauncherHomeMenuItems menuItems;	//菜单项内容

    /**
     * Stores the hasChoose flag that stops the rating tip once the user has rated or opened
     * contact.
     */
    SharePreferencesHelper preferences;

    Context context;

    ContactUsPage contactUs;

    public LauncherHomeMenu(Context context) {
		super(context);
        this.context = context;
        preferences = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
	}

	public LauncherHomeMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        preferences = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateLayout = (LinearLayout) findViewById(R.id.activity_lay);
        updateText = (TextView)findViewById(R.id.txt_update_text);
        updateButton = (TextView)findViewById(R.id.txt_update);

        // Reads the update info at click time, not the one used for the banner text, then closes
        // the menu.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateInfo info = VersionUpdateManager.getInstance().getUpdateInfo();
                UpdateDialogs.show(getContext(),info);
                hide();
            }
        });

        rateLayout = (RelativeLayout)findViewById(R.id.rate_lay);
        TextView rateSubText = (TextView)rateLayout.findViewById(R.id.txt_subtext);
        // The app name is inserted into the rate_sub_text format string.
        rateSubText.setText(String.format(context.getString(R.string.rate_sub_text),context.getString(R.string.app_name)));

        rateButton = (TextView)findViewById(R.id.txt_rate);
        contactButton = (TextView)findViewById(R.id.txt_contact);
        rateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();

	            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
	            // The store scheme is tried first; a null from resolveActivity means no app
	            // handles it, so the web store page is tried next.
	            goToMarket.setData(Uri.parse("market://details?id=" + context.getPackageName()));
	            if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
	            	IntentUtils.startActivity(context, goToMarket);
	            	// Set only after the store app was launched on this branch.
	            	preferences.putBooleanValue("hasChoose", true);
	            	HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_RATING_FOR_MOBO_LAUNCHER, "3");
				} else {
					goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
					if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
						IntentUtils.startActivity(context, goToMarket);
						HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_RATING_FOR_MOBO_LAUNCHER, "3");
					}
					// Set even when no browser could open the page, so the rating tip is not
					// offered again either way.
					preferences.putBooleanValue("hasChoose", true);
				}
			}
		});
        contactButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();

                if (ChannelLoader.channelType==3)
                {
                    contactUs = ContactUsShareDialog.getInstance();
                }else {
                    contactUs = ContactUsShareDialog.getInstance();
                }
                contactUs.show(context);
            	// Opening contact also suppresses the rating tip.
            	preferences.putBooleanValue("hasChoose", true);
			}
		});
        menuItems = (LauncherHomeMenuItems)findViewById(R.id.maomiindicator);

        // Forces the panel height to the screen_editor_height dimension, overriding whatever the
        // layout gave it.
        menuItems.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.screen_editor_height);
        menuItems.setHomeMenu(this);

        TextView title2 = (TextView) menuItems.findViewById(R.id.title2);
        title2.setText(mContext.getString(R.string.app_set_title,mContext.getString(R.string.application_name_alias)));

		// A click that reaches this root view, outside the panel's own clickable items, closes the
		// menu through onClick.
		setOnClickListener(this);
	}
	
	//是否可见
	public boolean isMenuVisible() {
        return getVisibility() == View.VISIBLE;
    }

	//是否正在显示, same as isMenuVisible
	public boolean isShowing() {
		return isMenuVisible();
	}
    
    //显示/隐藏
    public void toggle() {
        // Calls made while the panel is animating are ignored: it shows only when GONE and not
        // opening, and hides only when VISIBLE and not closing, so an INVISIBLE menu is left
        // unchanged.
        if (getVisibility() == View.GONE && !menuItems.isOpening()) {
            show();
        } else if (getVisibility() == View.VISIBLE && !menuItems.isClosing()) {
            hide();
        }
    }

	//显示
	public void show() {
		// A call while already visible does nothing.
		if(getVisibility()!=VISIBLE){
            setShown(true);

            // Both banners start hidden on each show; refreshUpdate decides which one appears.
            updateLayout.setVisibility(View.GONE);
            rateLayout.setVisibility(View.GONE);

			Launcher launcher = AppContextProvider.getLauncher();

        	LauncherAnimationHelp.animateIn(launcher,true,false);

			// Registers this as the launcher's current window before the panel opens.
			launcher.getLauncherWindows().setCurrentWindow(this);

	        bringToFront();
			menuItems.open();
		}
	}

	//显示更新提示
    private void showUpdateTip(Context context) {
        UpdateInfo info = VersionUpdateManager.getInstance().getUpdateInfo();
        int versionCode = DeviceInfo.getVersionCode(context);
        if (info != null) {
            // Example: an update with versionCode 25 against installed 24 shows the update tip; 24
            // or lower hides the update banner as INVISIBLE, keeping its space, and tries the
            // rating tip instead.
            if (info.versionCode > versionCode) {
                // Fade in from transparent to opaque over 300 ms.
                AlphaAnimation animation = new AlphaAnimation(0,1);
                animation.setDuration(300);

                updateLayout.setVisibility(View.VISIBLE);

                String text = String.format(context.getResources().getString(R.string.new_version_tip),context.getString(R.string.app_name),info.versionName);
                updateText.setText(text);

                updateLayout.startAnimation(animation);
            } else {
                updateLayout.setVisibility(View.INVISIBLE);
                showRateTip();
            }
        } else {
            updateLayout.setVisibility(View.INVISIBLE);
        	showRateTip();
        }
    }

    public void showRateTip() {
    	AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(300);
        // The rating tip appears only when this app is the default launcher and hasChoose is not
        // set.
        if (AppActions.isDefaultLauncher(context) && !preferences.getBooleanValue("hasChoose")) {
            rateLayout.setVisibility(View.VISIBLE);
            rateLayout.startAnimation(animation);
        } else {
            rateLayout.setVisibility(View.INVISIBLE);
        }
    }

    //隐藏
	@Override
	public void hide() {
		// A close is requested only if the menu is not GONE and the panel is neither opening nor
		// closing, so a hide during the open animation is dropped.
		if(getVisibility() !=GONE && !menuItems.isClosing() && !menuItems.isOpening()){
			menuItems.close();
		}
	}
	
	public void hideMenu()
	{
		// Unlike hide(), this skips the panel's close animation: the panel is reset and the view
		// goes GONE immediately before the launcher animates out.
		menuItems.reset();
		
    	setVisibility(GONE);
    	
		LauncherAnimationHelp.animateOut(AppContextProvider.getLauncher(),true,false);
	}


	@Override
	public void onClick(View v) {
		hide();
	}

	public void refreshUpdate() {
		showUpdateTip(mContext);
	}

    public boolean isMenuShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

	@Override
	public int getCurrentScreen() {
		return 0;
	}

	@Override
	public int getScreenCount() {
		return 1;
	}

	@Override
	public void setScrollEnabled(boolean enabled) {
	}

	@Override
	public void setDragEnabled(boolean enabled) {
		// Enabling drag stops any panel animation and closes the menu at once; disabling drag does
		// nothing.
		if(enabled)
		{
			menuItems.stopAnimation();
			hideMenu();
		}
	}

	@Override
	public void refresh() {
	}

}
