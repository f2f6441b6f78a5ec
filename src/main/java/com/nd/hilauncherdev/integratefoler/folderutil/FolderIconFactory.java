/*
 * Holds two shared app comparators, one by title and one by descending usage count. It also builds
 * a stand-alone folder icon view by passing a blank ItemInfo with an empty title to the icon
 * factory. The icon image is decoded from a drawable resource.
 */
package com.nd.hilauncherdev.integratefoler.folderutil;

import com.bd.android.mobolauncher.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.IconMaskTextView;

import java.util.Comparator;

public class FolderIconFactory {

	public static final Comparator TITLE_ORDER = new TitleComparator();

	public static final Comparator REVERSE_ORDER = new ReverseKeyComparator();

	public static View createFolderIcon(Launcher launcher) {

		IconMaskTextView folderIcon = IconViewFactory.createIconView(
				launcher, "", new ItemInfo(), null);

		final Resources resources = launcher.getResources();
		// The bitmap is decoded again on every call; nothing is cached.
		Bitmap bm = BitmapFactory.decodeResource(resources,
				R.drawable.sns_friend_icon_n);
		folderIcon.setIcon(bm);

		return folderIcon;

	}
}
