package com.nd.hilauncherdev.launcher.model.loader;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.binding.DefaultLauncherCallbacks;
import com.nd.hilauncherdev.launcher.model.binding.DesktopItemsHolder;

/**
 * 快速启动：在桌面创建时直接读出桌面数据，随后的加载线程只绑定这些数据而不再重读。
 */
public class StartupHelper {

    private final DefaultLauncherCallbacks callbacks;
    private final BaseLauncherModel model;
    private final BaseLauncher launcher;

    public StartupHelper(DefaultLauncherCallbacks callbacks, BaseLauncherModel model, BaseLauncher launcher) {
        this.callbacks = callbacks;
        this.model = model;
        this.launcher = launcher;
    }

    /**
     * Reads the desktop into the model's workspace on the calling thread and marks the launcher as
     * loading, so the loader started with layoutChanged claims the first load and binds these
     * items to the callbacks without reading them again.
     */
    public void start() {
        DesktopItemsHolder holder = new DesktopItemsHolder(model, model.workspace.getItems(),
                LauncherItemManager.getInstance(), launcher);
        holder.loadWorkspace(model.workspace);
        model.callbacks = callbacks;
        launcher.setLoadingData(true);
    }
}
