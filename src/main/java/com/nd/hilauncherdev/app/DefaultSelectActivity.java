/*
 * Decides which app handles a dial, SMS, contacts, browser or camera request, judged from the URI
 * form of its starting intent. onCreate maps that URI to a type key and label, copies the intent
 * with its component cleared and type-specific tweaks, reads options from extras, then calls
 * launchOrChoose. That method starts a saved default for the label when allowed and installed, or
 * else the sole candidate from AppListAdapter; several candidates stay listed, and none triggers a
 * fallback. A click starts the chosen app and may save it in DefaultLauncherDb under the label; in
 * set-default mode it only saves.
 */
package com.nd.hilauncherdev.app;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.helper.ActivityStarter;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.IntentHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

public class DefaultSelectActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Context context;

	// 传过来的原始Intent
	private Intent launchIntent;
	// is_always_select 一直弹框询问
	// is_set_default_mode 设置默认应用的模式
	private boolean alwaysSelect = false, setDefaultMode = false;

	private ListView listView;
	private AppListAdapter adapter;

	private CheckBox rememberCheckBox;
	private TextView titleView;
	private String normalizedType, typeLabel;
	private WindowManager windowManager;
    private RelativeLayout overlayLayout;
	private String camUrl,icon;

	private String url = null;
	private boolean showingChooser = false;
	private int taskId = 0;
	private boolean handled = false;
	private boolean overlayAdded = false;

	private AsyncImageLoader shopHelper = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Kept for onDestroy, which removes the overlay view through it.
		windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		normalizedType = normalizeType(getIntent().toUri(0));
		typeLabel = typeToLabel(normalizedType);
		
		// setFlags replaces every flag with FLAG_ACTIVITY_NEW_TASK and the source bounds are
		// cleared, so the copy made next carries neither the old flags nor the bounds.
		getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getIntent().setSourceBounds(null);
		launchIntent = new Intent(getIntent());
		
		
		// is_always_select skips the saved-default lookup; is_set_default_mode makes a click save
		// the choice and return RESULT_OK instead of launching.
		alwaysSelect = launchIntent.getBooleanExtra(
				"is_always_select", false);
		setDefaultMode = launchIntent.getBooleanExtra(
				"is_set_default_mode", false);
		url = launchIntent.getStringExtra("url");
		from = launchIntent.getStringExtra("from");
		taskId = launchIntent.getIntExtra("task_id", 0);
		camUrl = launchIntent.getStringExtra("camUrl");
		icon = launchIntent.getStringExtra("icon");
		
		// The browsable category narrows resolution to activities that accept browsable intents,
		// and a missing "from" extra becomes "from_dock".
		if ("http://www.google.com".equals(normalizedType)) {
			launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			if(from==null)from = "from_dock";
		} else if ("content://mms-sms/".equals(normalizedType)) {
			// setType also clears the intent's data, so the SMS copy resolves by action plus MIME
			// type; on KitKat and later the WAP MMS type replaces it when
			// DeviceInfo.useWapMmsType() holds.
			launchIntent.setType("vnd.android-dir/mms-sms");//调起短信录入界面
            if(DeviceInfo.useWapMmsType()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
                launchIntent.setType("application/vnd.wap.mms-message");
		}
		
		// Without a component the copy is implicit, so the adapter can list other handlers instead
		// of this activity.
		launchIntent.setComponent(null);
		// The layout must be set before launchOrChoose, which looks up its views.
		setContentView(R.layout.activity_first_use_broser);
		launchOrChoose();
	}

	/**
	 * Every finish path, including the ones after a launch, ends with a fade-out instead of the
	 * default transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	public String normalizeType(String pUri) {
		if (pUri == null) {
			return "action=" + Intent.ACTION_DIAL;
		} else if (pUri.contains("action=android.intent.action.DIAL")) {
			return "action=" + Intent.ACTION_DIAL;
		} else if (pUri.contains("content://mms-sms/")) {
			return "content://mms-sms/";
		} else if (pUri.contains("content://com.android.contacts/contacts")) {
			return "content://com.android.contacts/contacts";
		} else if (pUri.contains("http://www.google.com")) {
			return "http://www.google.com";
		} else if (pUri.contains("action=android.media.action.IMAGE_CAPTURE")) {
			return "action=android.media.action.IMAGE_CAPTURE";
		} else {
			return "action=" + Intent.ACTION_DIAL;
		}
	}

	/**
	 * The label is the key under which DefaultLauncherDb stores the default app; null or unknown
	 * keys get the dial label, in line with the fallback in normalizeType.
	 */
	public String typeToLabel(String uriType) {
		if (uriType == null) {
			return "mobolauncher_type_dial";
		} else if (uriType.equals("action=" + Intent.ACTION_DIAL)) {
			return "mobolauncher_type_dial";
		} else if (uriType.equals("content://mms-sms/")) {
			return "mobolauncher_type_sms";
		} else if (uriType.equals("content://com.android.contacts/contacts")) {
			return "mobolauncher_type_contacts";
		} else if (uriType.equals("http://www.google.com")) {
			return "mobolauncher_type_browser";
		} else if (uriType.equals("action=android.media.action.IMAGE_CAPTURE")) {
			return "91launcher_type_camera";
		} else {
			return "mobolauncher_type_dial";
		}
	}

	/**
	 * Removes the overlay only when it is recorded as added, and resets the flag so it is not
	 * removed twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(overlayAdded&&overlayLayout!=null){
		   windowManager.removeView(overlayLayout);
		   overlayAdded = false;
		}
	}

	/**
	 * Set from the "from" extra in onCreate and handed to the adapter both at construction and
	 * through setFrom.
	 */
	private String from;
	/**
	 * Decides in this order: a saved default unless always-select is on, then a single candidate,
	 * then the list for several, then the SMS conversation fallback or a not-found toast when
	 * there are none.
	 */
	private void launchOrChoose() {
		
		listView = (ListView) findViewById(R.id.first_use_broser_list);
		rememberCheckBox = (CheckBox) findViewById(R.id.first_use_broser_checkbox);
		titleView = (TextView) findViewById(R.id.first_use_broser_title);
		// The adapter receives both the adjusted copy and the original intent; the code below
		// reads package and class names from the components of its item intents.
		adapter = new AppListAdapter(this, listView, launchIntent,getIntent(),from);
        adapter.setFrom(from);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		// 不要求一直询问时，优先使用已保存的默认应用
		if (!alwaysSelect) {
			
			// 如果有保存的默认应用，则直接启动
			String[] strings = DefaultLauncherDb.queryDefaultLauncher(this, typeLabel);
			// The saved entry is used as package then class name, and only while that package is
			// still installed; otherwise the flow moves on to the candidate checks below.
			if (strings != null && strings.length > 1) {
				String packname = strings[0];
				String classname = strings[1];
				if (AppInstallChecker.isAppInstalled(this, packname)) {
					
					
					// For the browser, a fresh VIEW intent targets the saved component and carries
					// the url extra or, when that is empty, whatever IntentHelper.applyDefaultUrl
					// sets.
					if("http://www.google.com".equals(normalizedType)){
						Intent intentd = new Intent(Intent.ACTION_VIEW);
						intentd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentd.setComponent(new ComponentName(packname,classname));

						if (!TextUtils.isEmpty(url)) {
							intentd.setData(Uri.parse(url));
						} else {
							IntentHelper.applyDefaultUrl(intentd);
						}
						ActivityStarter.start(this, intentd);
					}
					
					else{
					// Other types start the listed item whose package and class both equal the
					// saved pair; if none matches, nothing starts, but the activity still finishes
					// below.
					for (int i = 0; i <adapter.getCount(); i++) {
						
						Intent intent = adapter.getItemIntent(i);
						if (intent != null) {
							String p = intent.getComponent().getPackageName();
							String c = intent.getComponent().getClassName();
							if (packname.equals(p) && classname.equals(c)) {
								    if("content://mms-sms/".equals(normalizedType)){
                                        intent.setType("vnd.android-dir/mms-sms");//调起短信录入界面
                                        if(DeviceInfo.useWapMmsType()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
                                            intent.setType("application/vnd.wap.mms-message");
                                    }
                                    else if("action=android.media.action.IMAGE_CAPTURE".equals(normalizedType)){
                                    	// FORWARD_RESULT passes the capture result back to the
                                    	// activity that started this one; startActivity is called
                                    	// directly so a failure shows the open-failed toast, and
                                    	// the break skips ActivityStarter.
                                    	intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        				try {
                        					startActivity(intent);
                        				} catch (Exception e) {
                        					IntentUtils.showToast(this,R.string.launcher_app_open_fail);
                        					e.printStackTrace();
                        				}
                                        break;
                                    }
									ActivityStarter.start(this, intent);
								break;
							}
						}
					}}

					finish();
					return;
				}
			}
		}
		// With exactly one candidate the list is skipped and that app starts with the same
		// per-type handling as a click; if any step throws, the adapter's item intent is started
		// once more through ActivityStarter.
		if (adapter.getCount() == 1) {
			try{
				Intent intent = adapter.getItemIntent(0);
				if (intent != null) {

					if ("http://www.google.com".equals(normalizedType)) {

						String p = intent.getComponent().getPackageName();
						String c = intent.getComponent().getClassName();
						Intent appIntent = new Intent(Intent.ACTION_VIEW);
						appIntent.setComponent(new ComponentName(p,c));
						appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if (!TextUtils.isEmpty(url)) {
							appIntent.setData(Uri.parse(url));
						} else {
							IntentHelper.applyDefaultUrl(appIntent);
						}
						ActivityStarter.start(this, appIntent);

					} else if ("action=android.media.action.IMAGE_CAPTURE".equals(normalizedType)) {
						intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						
						startActivity(intent);
						
					} else {
						if("content://mms-sms/".equals(normalizedType)){
							intent.setType("vnd.android-dir/mms-sms");//调起短信录入界面
							if(DeviceInfo.useWapMmsType()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
								intent.setType("application/vnd.wap.mms-message");
						}
						ActivityStarter.start(this, intent);
					}
					finish();
				}
			}catch(Exception e){
				e.printStackTrace();
				ActivityStarter.start(this, adapter.getItemIntent(0));
			}
		} else if (adapter.getCount() > 1) {
			// With several candidates the list stays on screen, and onItemClick and
			// onItemLongClick take over.
			showingChooser = true;
			
			TextUtils.isEmpty(from);
			"action=android.media.action.IMAGE_CAPTURE".equals(normalizedType);
		} else if ("content://mms-sms/".equals(normalizedType)) {
			// 没有可选应用时，尝试打开系统短信会话列表
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// With no SMS candidate, the conversation-list component that ThemeComponentResolver
			// finds is preferred, else the fixed com.android.mms class; a missing activity shows a
			// toast, a SecurityException is ignored, and the finally block always finishes.
			ComponentName name = ThemeComponentResolver.getInstance()
					.findComponent("com.android.mms|com.android.mms.ui.conversationlist");
			if (name != null) {
				intent.setComponent(name);
			} else {
				intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				ActivityStarter.start(this, intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.activity_select_system_not_app_info, Toast.LENGTH_SHORT).show();
			} catch (SecurityException e) {
				// 无权限时不提示
			} catch (Exception e) {
				Toast.makeText(this, R.string.launcher_app_open_fail, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} finally {
				finish();
			}
		} else {
			
			// Any other type with no candidate shows the not-found toast and closes.
			Toast.makeText(DefaultSelectActivity.this, R.string.activity_select_system_not_app_info, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Opens the details screen of the item's package unless its entry is marked selected or
	 * set-default mode is on; returning true consumes the long press, so onItemClick does not also
	 * fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		AppEntry appEntry = adapter.getAppEntry(pos);
		if(appEntry==null||!appEntry.selected){
			Intent chooseIntent = adapter.getItemIntent(pos);
			String packname = chooseIntent.getComponent().getPackageName();
			if (!setDefaultMode && !TextUtils.isEmpty(packname))
				AppInstallChecker.openAppDetails(context, packname);
		}
		return true;
	}

	/**
	 * Reads the chosen item's component; set-default mode only stores it under the label and
	 * returns RESULT_OK without starting anything.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		adapter.getAppEntry(pos);
		showingChooser = false;
		Intent chooseIntent = adapter.getItemIntent(pos);
		String packname = chooseIntent.getComponent().getPackageName();
		String classname = chooseIntent.getComponent().getClassName();
		if (setDefaultMode) {
			DefaultLauncherDb
					.setDefaultLauncher(context, packname, classname, typeLabel);
			setResult(RESULT_OK);
			finish();
		} else {

			// A checked remember box saves the choice under the label before launching, so the
			// next launchOrChoose without always-select starts it directly.
			if (rememberCheckBox != null && rememberCheckBox.isChecked()) {
				DefaultLauncherDb.setDefaultLauncher(context, packname, classname, typeLabel);
			}
			// Same browser handling as for a saved default: a new VIEW intent carrying the url
			// extra or the default URL.
			if ("http://www.google.com".equals(normalizedType)) {
				Intent appIntent = new Intent(Intent.ACTION_VIEW);
				appIntent.setComponent(new ComponentName(packname, classname));
				appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (!TextUtils.isEmpty(url)) {
					appIntent.setData(Uri.parse(url));
				} else {
					IntentHelper.applyDefaultUrl(appIntent);
				}
				ActivityStarter.start(context, appIntent);
				finish();
			} else if ("action=android.media.action.IMAGE_CAPTURE".equals(normalizedType)){
				
				chooseIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				try {
					startActivity(chooseIntent);
				} catch (Exception e) {
					IntentUtils.showToast(this,R.string.launcher_app_open_fail);
					e.printStackTrace();
				}
				finish();
				
			} else {
                if(chooseIntent!=null){
					if("content://mms-sms/".equals(normalizedType)){
						chooseIntent.setType("vnd.android-dir/mms-sms");//调起短信录入界面
						if(DeviceInfo.useWapMmsType()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
							chooseIntent.setType("application/vnd.wap.mms-message");
					}
					// For the types handled here, an item whose data equals the browser type key
					// is passed through IntentHelper.applyDefaultUrl before it starts.
					if (chooseIntent.getData()!=null&&"http://www.google.com".equals(chooseIntent.getData().toString())) {
						IntentHelper.applyDefaultUrl(chooseIntent);
					}
					ActivityStarter.start(context, chooseIntent);
				}
				finish();
			}

		}
	}

}
