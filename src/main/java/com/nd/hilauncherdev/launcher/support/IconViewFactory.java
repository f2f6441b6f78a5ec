package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.IconMaskTextView;

/**
 * 创建桌面、快捷栏、文件夹中的图标View
 * <p>
 * Each view carries its item as tag; taps on desktop and dock views go to the launcher (the
 * layout a view is added to takes its long presses).
 */
public class IconViewFactory {

    /**
     * A desktop icon for the app.
     */
    public static IconMaskTextView createIconView(BaseLauncher launcher, AppInfo app) {
        return createIconView(launcher, app.title, app, app.icon);
    }

    /**
     * A desktop icon with this title and bitmap for the item; icon may be null and set later.
     */
    public static IconMaskTextView createIconView(BaseLauncher launcher, CharSequence title,
                                                  ItemInfo info, Bitmap icon) {
        IconMaskTextView view = new IconMaskTextView(launcher);
        view.setTag(info);
        view.setTitle(title);
        view.setIcon(icon);
        view.setOnClickListener(launcher);
        return view;
    }

    /**
     * A dock icon for the app.
     */
    public static DockbarCell createDockbarIconView(BaseLauncher launcher, AppInfo app) {
        DockbarCell view = new DockbarCell(launcher);
        view.setTag(app);
        view.setTitle(app.title);
        view.setIcon(app.icon);
        view.setOnClickListener(launcher);
        return view;
    }

    /**
     * The folder's icon, on the desktop or in the dock (after folder.container). parent is the
     * layout it is meant for; the view is not added to it.
     */
    public static FolderIconTextView createFolderView(BaseLauncher launcher, ViewGroup parent,
                                                      FolderInfo folder) {
        FolderIconTextView view = new FolderIconTextView(launcher);
        view.launcher = launcher;
        view.folderInfo = folder;
        view.setTag(folder);
        view.setTitle(folder.title);
        folder.setIconView(view);
        view.setOnClickListener(launcher);
        return view;
    }

    /**
     * A plain app icon (no mask, no hint) for lists such as a folder's content.
     */
    public static AppMaskTextView createAppIcon(Context context, AppInfo app) {
        AppMaskTextView view = new AppMaskTextView(context);
        view.setTag(app);
        view.setTitle(app.title);
        view.setIcon(app.icon);
        return view;
    }
}
