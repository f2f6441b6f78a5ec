/*
 * Shows the preview of one installed icon module, chosen by the moduleId and moduleKey extras, and
 * lets the user delete it. onCreate checks both extras before inflating the layout. initViews then
 * resolves the module through ThemeLoadChecker, fills the header and the one-image gallery, and
 * routes the bottom button to this listener. A click opens a confirmation dialog. Its positive
 * action removes the module and its download record, broadcasts a list refresh and closes the
 * screen.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.view.CustomGallery;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.model.LocalTheme;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeShopLocalIconDetailActivity extends Activity implements
		View.OnClickListener {

	private LocalTheme themeItem;

	/**
	 * Key and id arrive as intent extras and are kept for both the preview path and the delete
	 * call.
	 */
	String moduleKey;
	String moduleId;

	Context context;

	private boolean fromDiy = false;

	private NewHeaderView headerView;

	private LocalIconAdapter galleryAdapter;

	private CustomGallery gallery;

    private View contentView;
	private TextView deleteButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		moduleId = getIntent().getStringExtra("moduleId");
		moduleKey = getIntent().getStringExtra("moduleKey");
		fromDiy = getIntent().getBooleanExtra("isFromDiy", false);
		// Both values feed the preview path and the delete call, so the screen closes before any
		// view is built when either one is missing or empty.
		if(TextUtils.isEmpty(moduleId)||TextUtils.isEmpty(moduleKey)){
			finish();
			return;
		}
		setContentView(R.layout.layout_activity_localicon_detail);
		initViews();
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	private void initViews() {
		headerView = (NewHeaderView) findViewById(R.id.theme_shop_common_header);
		headerView.setTitle(getString(R.string.layout_skinlist_title));
		headerView.setVisibility(View.VISIBLE);
		headerView.setBackListener(new HeaderBackListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		themeItem = ThemeLoadChecker.getInstance().getThemeById(moduleId);
		// An id that ThemeLoadChecker does not know ends the activity here, before the delete
		// button gets its listener.
		if(themeItem==null){
			finish();
			return;
		}
		headerView.setTitle(themeItem.getName());
		contentView=findViewById(R.id.theme_detail_content_view);
		deleteButton=(TextView)findViewById(R.id.deleteBtn);
		// With isFromDiy set only the label changes; a click still goes through onClick to the
		// delete dialog.
		if(this.fromDiy){
			deleteButton.setText(R.string.layout_skinlist_selectskin);
		}
		gallery = (CustomGallery) findViewById(R.id.custom_gallery);
		List<String> previewList = new ArrayList<String>();
		//优先使用preview.b文件，不存在时使用jpg图片
		String bfilePath=LauncherConfig.MODULE_DIR + this.moduleKey.replace("@", "/") + "/" + this.moduleId.replace(" ", "_") + "/" +this.moduleKey.replace("@", "/") + "/preview.b";
		// The path puts the key, in slash form, on both sides of the id, and spaces in the id
		// become underscores. For example, key "a@b" and id "My Set" give MODULE_DIR +
		// "a/b/My_Set/a/b/preview.b".
		if(!new File(bfilePath).exists()){
			bfilePath=LauncherConfig.MODULE_DIR + this.moduleKey.replace("@", "/") + "/" + this.moduleId.replace(" ", "_") + "/" +this.moduleKey.replace("@", "/") + "/preview.jpg";
		}
		// The gallery gets a one-item list holding whichever preview path was picked above.
		previewList.add(bfilePath);
		galleryAdapter=new LocalIconAdapter(this,context,gallery,
				previewList);
		gallery.setAdapter(galleryAdapter);
		deleteButton.setOnClickListener(this);
	}


	public void onClick(View v) {
		if (v.getId() == R.id.deleteBtn) {
			showDeleteDialog();
		}
	}

	public void showDeleteDialog() {
		ViewFactory.createDialog(
				context,
				context.getString(R.string.layout_skinlist_delete_dlg_title),
				context.getString(R.string.layout_skinlist_delete_dlg_content),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Module removal runs first. The record removal has its own try block, so
						// a database failure still lets the broadcast and finish run.
						ThemeManager.getInstance().deleteModule(context, moduleId, moduleKey);
						try {
							DownloadDatabase.getInstance(context).deleteRecord(moduleId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Receivers of this action can reload their module lists after the
						// removal.
						sendBroadcast(new Intent("nd.panda.module.list.refresh"));
						finish();
					}
				}).show();
	}
}
