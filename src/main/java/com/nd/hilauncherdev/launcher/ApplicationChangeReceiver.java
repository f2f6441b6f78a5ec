/*
 * Reacts to package added, removed and changed broadcasts by keeping the launcher's shortcut
 * database and installed-package list in step with the system. The action and the EXTRA_REPLACING
 * flag reduce each broadcast to one of add, remove or modify, or to none for a removal that is
 * part of a replace. The matching branch updates the database and the package store and tags the
 * intent with an "actionType" extra. The same intent and the loaded app list then go to the
 * running launcher model and to the analysis reporter, so the tag must be set before those calls.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.nd.hilauncherdev.analysis.distribute.AnalysisReporter;
import com.nd.hilauncherdev.app.AppInfoLoader;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.appslist.model.InstalledPackageStore;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.launcher.category.AppCategoryManager;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationChangeReceiver extends HiBroadcastStaticReceiver {

	@Override
	public void handleReceive(Context context, Intent intent) {
		if (intent != null) {

			String action = intent.getAction();
			String packageName = null;
			boolean removePackage = false;
			boolean addPackage = false;
			boolean modifyPackage = false;

			if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
					|| Intent.ACTION_PACKAGE_REMOVED.equals(action)
					|| Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// The data is a package URI, so the scheme-specific part is the bare package name,
				// e.g. "package:com.example.app" gives "com.example.app".
				packageName = intent.getData().getSchemeSpecificPart();
				final boolean replacing = intent.getBooleanExtra(
						Intent.EXTRA_REPLACING, false);
				PackageManager pm = context.getPackageManager();
				if (packageName == null || packageName.length() == 0) {
					// they sent us a bad intent
					return;
				}
				// Events for the launcher's own package are ignored.
				if (context.getPackageName().equals(packageName))
					return;

				// An update arrives as a removal and an addition that both carry replacing=true:
				// the removal sets no flag and the addition becomes a modify, so one update is
				// handled once as a change.
				if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
					modifyPackage = true;
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					if (!replacing) {
						removePackage = true;
					}
				} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					if (!replacing) {
						addPackage = true;
					} else {
						modifyPackage = true;
					}
				}

				// Stays null for removals and for replace-removals, and is passed on as null to
				// the launcher model.
				ArrayList<AppInfo> appsInfo = null;
				if (addPackage) {
					appsInfo = (ArrayList) AppInfoLoader.loadAppInfos(context, packageName);

					boolean hasCategory = false;
					AppCategoryManager categoryManager = AppCategoryManager
							.getInstance(context);
					// Desktop placement below happens only when this returns false; when it
					// returns true the apps are not written to the database here.
					hasCategory = categoryManager.fillAppLabels(appsInfo, pm);
					if (!hasCategory) {
						for (AppInfo appInfo : appsInfo) {
							// A non-null result holds screen, cellX and cellY in that order; with
							// no free cell, placement is left to DefaultShortcutsLoader and the
							// container is not set here.
							int[] cellXY = AppVisibility
									.findEmptyCell(context);
							if (cellXY == null) {
								DefaultShortcutsLoader td = new DefaultShortcutsLoader(
										context);
								td.placeShortcut(appInfo);
							} else {
								appInfo.screen = cellXY[0];
								appInfo.cellX = cellXY[1];
								appInfo.cellY = cellXY[2];
								// desktop container
								appInfo.container = -100L;
							}

							appInfo.spanX = 1;
							appInfo.spanY = 1;
							// An empty title falls back to the application label; if the package
							// is gone, the title stays empty.
							if (StringUtils.isEmpty(appInfo.title)) {
								try {
									appInfo.title = pm
											.getPackageInfo(
													appInfo.componentName
															.getPackageName(), 0).applicationInfo
											.loadLabel(pm).toString();
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							}
							BaseLauncherModel.addItemToDatabase(context, appInfo, false);
						}
					}
					// add into installed package list
					InstalledPackageStore.getInstance().addInstalledPackage(
							packageName);
					intent.putExtra("actionType", "added");
				} else if (removePackage) {
					LauncherModel.deleteShortcutsForComponent(context,
							packageName);
					// remove from installed package list
					InstalledPackageStore.getInstance().removeInstalledPackage(
							packageName);
					intent.putExtra("actionType", "removed");
				} else if (modifyPackage) {

					appsInfo = (ArrayList) AppInfoLoader.loadAppInfos(context, packageName);
					boolean isSame = false;
					// The current shortcuts are compared with the newly loaded entries to decide
					// whether the desktop must be rewritten.
					List<AppInfo> currList = LauncherModel
							.loadShortcutsForComponent(context, packageName);
					// If any loaded app is hidden, every entry only gets position -1 and the
					// database is left unchanged.
					if (hasHiddenApp(appsInfo)) {
						for (int i = 0; i < appsInfo.size(); i++) {
							AppInfo appInfo = appsInfo.get(i);
							appInfo.screen = -1;
							appInfo.cellX = -1;
							appInfo.cellY = -1;
						}
					} else {
						// Entries are matched by index, and isSame ends true only if every pair
						// has the same component and title, e.g. 2 current shortcuts against 3
						// loaded apps skips the loop and forces a rewrite.
						if (appsInfo != null && currList != null
								&& appsInfo.size() == currList.size()) {
							for (int i = 0; i < appsInfo.size(); i++) {
								AppInfo currInfo = currList.get(i);
								AppInfo newInfo = appsInfo.get(i);
								if (!currInfo.componentName.equals(newInfo.componentName)) {
									isSame = false;
									break;
								}
								if (!currInfo.title.equals(newInfo.title)) {
									isSame = false;
									break;
								}
								isSame = true;
								newInfo.screen = -1;
								newInfo.cellX = -1;
								newInfo.cellY = -1;
							}
						}
						// A rewrite deletes all of the package's shortcuts and re-adds each loaded
						// app at a fresh free cell, overwriting any -1 positions set in the loop
						// above.
						if (!isSame) {
							LauncherModel.deleteShortcutsForComponent(context,
									packageName);

							for (AppInfo appInfo : appsInfo) {
								int[] cellXY = AppVisibility
										.findEmptyCell(context);
								if (cellXY == null) {
									Log.e("com.nd.hilauncherdev",
											"can't find cell for new app");
									// Unlike the add branch, an app with no free cell is skipped
									// here and never written.
									continue;
								} else {
									int screen = cellXY[0];
									int cellX = cellXY[1];
									int cellY = cellXY[2];
									appInfo.screen = screen;
									appInfo.cellX = cellX;
									appInfo.cellY = cellY;
								}

								appInfo.spanX = 1;
								appInfo.spanY = 1;
								// desktop container
								appInfo.container = -100L;
								if (StringUtils.isEmpty(appInfo.title)) {
									try {
										ResolveInfo info = AppInstallChecker
												.resolveActivity(
														appInfo.intent, context
																.getPackageManager());
										if (info != null) {
											appInfo.title = info.loadLabel(context.getPackageManager());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Keeps the title non-null when no activity resolves or
									// resolution throws.
									if (appInfo.title == null) {
										appInfo.title = "";
									}
								}
								BaseLauncherModel.addItemToDatabase(context, appInfo,
										false);
							}
						}
					}
					intent.putExtra("actionType", "modified");
				}

				LauncherApplication app = (LauncherApplication) context
						.getApplicationContext();
				// The model is only notified when the launcher has created one; the database
				// changes above are made either way.
				if (app.launcherModel != null) {
					((LauncherModel) app.launcherModel).handleAppsBroadcast(
							context, intent, appsInfo);
				}
				AnalysisReporter.report(context, intent);

			}
		}

	}

	/**
	 * apps list有隐藏app，则返回true
	 * 
	 * @param appsInfo
	 *            apps list
	 * @return
	 */
	private boolean hasHiddenApp(ArrayList appsInfo) {
		// A null list counts as having no hidden app.
		if (appsInfo != null) {
			for (int i = 0; i < appsInfo.size(); i++) {
				AppInfo appInfo = (AppInfo) appsInfo.get(i);
				if (AppVisibility.isHiddenPackage(appInfo.componentName.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

}
