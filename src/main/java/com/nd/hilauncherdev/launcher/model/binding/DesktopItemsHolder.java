package com.nd.hilauncherdev.launcher.model.binding;

import android.content.Context;

import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds desktop items. The model keeps one as its workspace (the items last loaded); each loader
 * thread makes one that shares that item list, reads the rows into it through the launcher's
 * delegate, and hands the result to the model's.
 */
public class DesktopItemsHolder {

	private final BaseLauncherModel model;

	/**
	 * The loaded desktop, dock and extra dock items.
	 */
	private final List items;

	private final LauncherItemManager itemManager;

	private final Context context;

	private final ArrayList workspaceItems = new ArrayList();

	private final ArrayList dockItems = new ArrayList();

	private final ArrayList extraDockItems = new ArrayList();

	/**
	 * Folders by id.
	 */
	private final HashMap folders = new HashMap();

	private volatile boolean cancelled = false;

	private LauncherCallbacks callbacks;

	private List bindItems;

	public DesktopItemsHolder(BaseLauncherModel model, List items, LauncherItemManager itemManager, Context context) {
		this.model = model;
		this.items = items;
		this.itemManager = itemManager;
		this.context = context;
	}

	public List getItems() {
		return items;
	}

	/**
	 * True at most once per launcher, while a quick start has loaded items that wait to be bound.
	 */
	public boolean claimFirstLoad() {
		return model.launcher != null && model.launcher.claimFirstLoad();
	}

	/**
	 * Reads the desktop rows and, unless cancelled or failed, makes them the workspace's items.
	 */
	public void loadWorkspace(DesktopItemsHolder workspace) {
		workspaceItems.clear();
		dockItems.clear();
		extraDockItems.clear();
		folders.clear();
		if (!itemManager.getDelegate().loadWorkspace(context, this, model) || cancelled) {
			return;
		}
		List target = workspace.getItems();
		synchronized (target) {
			target.clear();
			target.addAll(workspaceItems);
			target.addAll(dockItems);
			target.addAll(extraDockItems);
		}
	}

	/**
	 * Puts the items in the order they are bound: by screen, then row, then column.
	 */
	public void bindWorkspace() {
		synchronized (items) {
			Collections.sort(items, new Comparator() {
				public int compare(Object o1, Object o2) {
					ItemInfo lhs = (ItemInfo) o1;
					ItemInfo rhs = (ItemInfo) o2;
					if (lhs.screen != rhs.screen) {
						return lhs.screen < rhs.screen ? -1 : 1;
					}
					if (lhs.cellY != rhs.cellY) {
						return lhs.cellY < rhs.cellY ? -1 : 1;
					}
					return lhs.cellX < rhs.cellX ? -1 : (lhs.cellX == rhs.cellX ? 0 : 1);
				}
			});
		}
	}

	/**
	 * Takes the items to bind to callbacks, as they are now.
	 */
	public DesktopItemsHolder prepareBind(LauncherCallbacks callbacks) {
		this.callbacks = callbacks;
		synchronized (items) {
			bindItems = new ArrayList(items);
		}
		return this;
	}

	public LauncherCallbacks getCallbacks() {
		return callbacks;
	}

	public List getBindItems() {
		return bindItems;
	}

	public void cancel(boolean cancel) {
		cancelled = cancel;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void addWorkspaceItem(ItemInfo item) {
		workspaceItems.add(item);
	}

	public List getDockItems() {
		return dockItems;
	}

	public List getExtraDockItems() {
		return extraDockItems;
	}

	public HashMap getFolders() {
		return folders;
	}
}
