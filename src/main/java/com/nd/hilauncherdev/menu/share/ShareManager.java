/*
 * Builds the launcher's list of share targets and launches shares. The constructor formats the
 * share text and fills two maps keyed by the package-name arrays in ShareTarget, one for display
 * order and one for icons. It then queries the activities that accept ACTION_SEND and keeps those
 * whose package appears in a group. The result is sorted by order, capped, and ends with a 'more'
 * entry of type 0. share sends an explicit intent to a chosen target, or opens the system chooser
 * for null or the 'more' entry.
 */
package com.nd.hilauncherdev.menu.share;

import com.bd.android.mobolauncher.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareManager implements ShareAction {

	private static ShareManager instance = null;

	private Context context;
	private List shareTargets = new ArrayList();
	/**
	 * Keys are the String[] constants themselves. Arrays hash by identity, so lookups only work
	 * with those same array objects. HashMap iteration order is unspecified, which is why the list
	 * is sorted later.
	 */
	private Map targetOrder = new HashMap();
	private Map targetIcons = new HashMap();
	private PackageManager packageManager;

	private String shareText;

	private ShareManager(Context context) {
		shareText = String.format(
				context.getString(R.string.share_text),
				context.getString(R.string.share_app_name),
				"https://share.example/launcher");
		packageManager = context.getPackageManager();
		this.context = context;
		// Must run before loadTargets, which iterates targetOrder.
		initTargetMaps();
		loadTargets(context);
	}

	/**
	 * Each call builds a new instance on the application context, reloads the targets and replaces
	 * the stored instance, so the list reflects the apps installed at call time.
	 */
	public static ShareManager getInstance(Context context) {
		synchronized (ShareManager.class) {
			instance = new ShareManager(context.getApplicationContext());
		}
		return instance;
	}

	public void initTargetMaps() {
		targetOrder.put(ShareTarget.GOOGLE_PLUS_PACKAGES, 1);
		targetOrder.put(ShareTarget.FACEBOOK_PACKAGES, 2);
		targetOrder.put(ShareTarget.TWITTER_PACKAGES, 3);
		targetOrder.put(ShareTarget.EMAIL_PACKAGES, 4);
		targetOrder.put(ShareTarget.MMS_PACKAGES, 5);

		targetIcons.put(ShareTarget.GOOGLE_PLUS_PACKAGES, R.drawable.hd_menu_share_google_plus_share);
		targetIcons.put(ShareTarget.FACEBOOK_PACKAGES, R.drawable.hd_menu_share_facebook_share);
		targetIcons.put(ShareTarget.TWITTER_PACKAGES, R.drawable.hd_menu_share_twitter_share);
		targetIcons.put(ShareTarget.EMAIL_PACKAGES, R.drawable.hd_menu_share_email_share);
		targetIcons.put(ShareTarget.MMS_PACKAGES, R.drawable.hd_menu_share_mms_share);
	}

	@SuppressWarnings("unchecked")
	public void loadTargets(Context context) {
		shareTargets = new ArrayList();
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setType("image/*");
		List resInfo = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (Iterator it = targetOrder.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			String[] keys = (String[]) entry.getKey();
			// Only the inner search breaks after a match, so each package in a group can add its
			// own target, and a package listed twice in a group is added twice.
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				for (Iterator iterator = resInfo.iterator(); iterator.hasNext(); ) {
					ResolveInfo ri = (ResolveInfo) iterator.next();
					if (key.equals(ri.activityInfo.packageName)) {
						String name = ri.activityInfo.name.trim();
						CharSequence label = ri.activityInfo.loadLabel(packageManager);
						ShareTarget shareTarget = new ShareTarget();
						// Icon and type are looked up by the group array, not by the single
						// package.
						shareTarget.icon = this.context.getResources().getDrawable((Integer) targetIcons.get(keys));
						shareTarget.label = label.toString();
						shareTarget.activityName = name;
						shareTarget.packageName = key;
						shareTarget.type = (Integer) targetOrder.get(keys);
						shareTargets.add(shareTarget);
						break;
					}
				}
			}
		}
		// Orders targets by type through ShareTargetComparator.
		Collections.sort(shareTargets, new ShareTargetComparator(this));
		// Keeps at most five: with seven matches the first five remain and the 'more' entry makes
		// six; with exactly five nothing is dropped.
		if (shareTargets.size() >= 6) {
			shareTargets = shareTargets.subList(0, 5);
		}
		// The 'more' entry has type 0 and no package, so share() sends it to the chooser.
		ShareTarget shareTarget = new ShareTarget();
		shareTarget.type = 0;
		shareTarget.label = this.context.getResources().getString(R.string.share_more_txt);
		shareTarget.icon = this.context.getResources().getDrawable(R.drawable.hd_menu_share_more_share);
		shareTargets.add(shareTarget);
	}

	public List getShareItems() {
		return shareTargets;
	}

	public void share(ShareTarget target) {
		// Both branches attach the cached share.jpg when it exists and put the same text under
		// three extra keys.
		if (target == null || target.type == 0) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.setType("image/*");
			File shareFile = new File(DataConstants.CACHE_DIR + "share.jpg");
			if (shareFile.exists()) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
			}
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.putExtra("sms_body", shareText);
			shareIntent.putExtra("Kdescription", shareText);
			IntentUtils.startActivity(context, Intent.createChooser(shareIntent, context.getString(R.string.share_select_txt)));
		} else {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.setType("image/*");
			File shareFile = new File(DataConstants.CACHE_DIR + "share.jpg");
			if (shareFile.exists()) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
			}
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.putExtra("sms_body", shareText);
			shareIntent.putExtra("Kdescription", shareText);
			// Targets the exact activity found by loadTargets. FLAG_ACTIVITY_NEW_TASK is needed
			// because the context here is the application context from getInstance.
			shareIntent.setComponent(new ComponentName(target.packageName, target.activityName));
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentUtils.startActivity(context, shareIntent);
		}
	}
}
