/*
 * Shows the launcher's about screen. onCreate sets the layout, makes the header's back action
 * close the activity, then addAboutItems builds four rows (upgrade with version number, contact
 * us, user agreement, thanks) from one shared row layout. Each row gets a string tag and this
 * activity as its click listener; onMaterialClick reads the tag to decide what to run. The tags
 * written in addAboutItems and the strings compared in onMaterialClick must stay identical, or a
 * row will silently do nothing.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialLinearLayout;
import com.nd.hilauncherdev.framework.view.OnMaterialClickListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.readme.UserAgreementActivity;
import com.nd.hilauncherdev.settings.contactus.ContactUsPage;
import com.nd.hilauncherdev.settings.contactus.ContactUsShareDialog;
import com.nd.hilauncherdev.upgrade.UpgradeChecker;

/**
 * 关于桌面的设置页面
 * 
 */
public class AboutLauncherSettingsActivity extends BaseActivity implements
		OnMaterialClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById here or in addAboutItems, otherwise the
		// header and the list container are not found.
		setContentView(R.layout.settings_about_layout);

		HeaderView headerView = (HeaderView) findViewById(R.id.header_launcher_settings);
		headerView.setOnBackListener(new HeaderBackListener() {

			@Override
			public void onBack() {
				finish();
			}
		});

		// Runs after the layout is in place because it looks up the list container from it.
		addAboutItems();
	}

	/**
	 * 添加更多的条目
	 */
	private void addAboutItems() {
		// One inflater is reused for all four rows; each block inflates a fresh copy of the same
		// row layout.
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows appear in the order they are added to this container: upgrade, contact us,
		// agreement, thanks.
		LinearLayout container = (LinearLayout) findViewById(R.id.about_91_desktop_list_container);

		// 桌面版本
		{
			// Inflating with a null parent means the row's root layout params from XML are not
			// applied; addView gives it the container's default params.
			MaterialLinearLayout itemView = (MaterialLinearLayout) mInflater
					.inflate(R.layout.settings_panel_multi_line_item, null);
			// This tag is the key that onMaterialClick matches to start the upgrade check.
			itemView.setTag("about_mobo_upgrade");
			ImageView imageView = ((ImageView) itemView
					.findViewById(R.id.settings_panel_item_imageview));
			imageView.setImageResource(R.drawable.settings_about_mobo_upgrade);
			((TextView) itemView.findViewById(R.id.settings_panel_item_textview))
					.setText(R.string.settings_about_upgrade_title);
			container.addView(itemView);

			// 添加一个版本号
			TextView textView = new TextView(this);
			textView.setTextColor(getResources().getColor(
					R.color.listitem_sub_title_color));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// The version name from DeviceInfo is passed as the format argument of the version
			// string resource.
			textView.setText(getString(R.string._91_desktop_settings_version,
					DeviceInfo.getVersionName(this)));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 5 dp gap above the version text, converted to pixels for the current screen by
			// DisplayUtils.dipToPx.
			params.topMargin = DisplayUtils.dipToPx(getApplicationContext(), 5f);
			((ViewGroup) itemView
					.findViewById(R.id.settings_panel_text_container_layout))
					.addView(textView, params);

			// Registering this activity routes the tap to onMaterialClick, where the tag picks the
			// action.
			itemView.setClickListener(this);
		}

		// 联系我们
		{
			MaterialLinearLayout itemView = (MaterialLinearLayout) mInflater
					.inflate(R.layout.settings_panel_multi_line_item, null);
			// Tag matched in onMaterialClick to show the contact page.
			itemView.setTag("settings_contact_us");
			((ImageView) itemView
					.findViewById(R.id.settings_panel_item_imageview))
					.setImageResource(R.drawable.hili_settings_contact_us_ic);
			((TextView) itemView.findViewById(R.id.settings_panel_item_textview))
					.setText(R.string.hili_settings_contact_us_title);
			container.addView(itemView);
			itemView.setClickListener(this);
		}

		// 用户使用协议
		{
			MaterialLinearLayout itemView = (MaterialLinearLayout) mInflater
					.inflate(R.layout.settings_panel_multi_line_item, null);
			// Tag matched in onMaterialClick to open the user agreement screen.
			itemView.setTag("user_agreement");
			((ImageView) itemView
					.findViewById(R.id.settings_panel_item_imageview))
					.setImageResource(R.drawable.settings_about_mobo_agreement);
			((TextView) itemView.findViewById(R.id.settings_panel_item_textview))
					.setText(R.string.launcher_read_me_user_agreement_title);
			container.addView(itemView);
			itemView.setClickListener(this);
		}

		// 特别鸣谢
		{
			MaterialLinearLayout itemView = (MaterialLinearLayout) mInflater
					.inflate(R.layout.settings_panel_multi_line_item, null);
			// Tag matched in onMaterialClick to open the thanks screen.
			itemView.setTag("particular_thanks");
			((ImageView) itemView
					.findViewById(R.id.settings_panel_item_imageview))
					.setImageResource(R.drawable.settings_about_thanks);
			((TextView) itemView.findViewById(R.id.settings_panel_item_textview))
					.setText(R.string.particular_thanks_page_title);
			container.addView(itemView);
			itemView.setClickListener(this);
		}

	}

	// 联系我们
	private ContactUsPage contactUsPage;

	@Override
	public void onMaterialClick(View view) {
		// Only MaterialLinearLayout views with a non-null tag are handled; any other view is
		// ignored.
		if (view instanceof MaterialLinearLayout) {
			Object tag = view.getTag();
			if (tag != null) {
				// The tag is cast to String; every row built in addAboutItems sets a String tag,
				// so the cast holds for them.
				if (((String) tag).equals("about_mobo_upgrade")) {
					// The upgrade check is handed to a cached thread pool so it does not run on
					// the UI thread; it gets this activity, the shared handler from
					// AppContextProvider and the flag true.
					ThreadPools.executeCached(new Runnable() {
						@Override
						public void run() {
							UpgradeChecker.checkUpgrade(AboutLauncherSettingsActivity.this,
									AppContextProvider.getInstance().handler, true);
						}
					});
				} else if (((String) tag).equals("settings_contact_us")) {
					// Both outcomes of the channel check yield the ContactUsShareDialog singleton;
					// it is kept in the field and then shown against this activity.
					contactUsPage = ChannelLoader.channelType == 3 ? ContactUsShareDialog
							.getInstance()
							: ContactUsShareDialog.getInstance();
					contactUsPage.show(this);
				} else if (((String) tag).equals("user_agreement")) {
					// An explicit intent built with the application context opens the agreement
					// screen.
					Intent intent_readme_user_agreement = new Intent();
					intent_readme_user_agreement.setClass(
							getApplicationContext(),
							UserAgreementActivity.class);
					startActivity(intent_readme_user_agreement);
					// Called right after startActivity so the new screen slides in from the right
					// while this one leaves to the left.
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else if (((String) tag).equals("particular_thanks")) {
					// Same launch pattern as the agreement row, targeting the thanks screen.
					Intent intent_readme_particular_thanks = new Intent();
					intent_readme_particular_thanks.setClass(
							getApplicationContext(),
							ParticularThanksActivity.class);
					startActivity(intent_readme_particular_thanks);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		}
	}

}
