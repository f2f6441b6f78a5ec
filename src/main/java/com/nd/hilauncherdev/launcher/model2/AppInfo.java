/*
 * Holds the launcher's data for one application entry: launch intent, component, title, icon and
 * placement. It writes that data to a database row through ContentValues or a
 * ContentProviderOperation builder. Entries are built from a ResolveInfo, a SerializableAppInfo or
 * another AppInfo; the ResolveInfo paths go through bindComponent, which builds a main/launcher
 * intent and sets type 0. The icon loads lazily through ModelHelper and is stored as PNG bytes.
 */
package com.nd.hilauncherdev.launcher.model2;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItem;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.support.ModelHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an application item in the launcher.
 */
public class AppInfo extends ItemInfo implements SlidingItem {

	/**
	 * The icon of this application.
	 */
	public Bitmap icon;

	/**
	 * The intent used to start the application.
	 */
	public Intent intent;

	/**
	 * A ComponentName that can be used to launch the application.
	 */
	public ComponentName componentName;

	/**
	 * The title displayed on the icon.
	 */
	public CharSequence title = "";

	public long timestamp = 0;

	public int usageCount = 0;

	public boolean visible = true;

	/**
	 * When true, the icon is written as iconType 1 with its bitmap bytes; when false, it is type 0
	 * and points to iconResource.
	 */
	public boolean customIcon;

	/**
	 * Reference to the icon as an application's resource.
	 */
	public Intent.ShortcutIconResource iconResource;

	public int restoredState;

	public long installTime = 0;

	public boolean pinned = false;

	public CharSequence label;

	public String iconResourceName;

	/**
	 * For a non-custom icon, the bitmap bytes are written only when this is true and the item was
	 * not built from a SerializableAppInfo.
	 */
	public boolean iconPersisted;

	/**
	 * Whether this item was built from a SerializableAppInfo.
	 */
	public boolean fromSerialized;

	public int page;

	public AppInfo() {
		itemType = 0;
	}

	public AppInfo(int type) {
		itemType = type;
	}

	/**
	 * Builds the component from the activity's package and class name, then binds it, which
	 * replaces the intent and sets type 0.
	 */
	public AppInfo(ResolveInfo info) {
		componentName = new ComponentName(
				info.activityInfo.applicationInfo.packageName,
				info.activityInfo.name);
		container = -1L;
		bindComponent(componentName);
	}

	/**
	 * Does the same as the ResolveInfo constructor, then lets ModelHelper set a preview icon from
	 * the resolve info.
	 */
	public AppInfo(ResolveInfo info, ModelHelper modeHelper) {
		componentName = new ComponentName(
				info.activityInfo.applicationInfo.packageName,
				info.activityInfo.name);
		container = -1L;
		bindComponent(componentName);

		// 初始化预览图标
		modeHelper.initPreviewIcon(this, info);
	}

	/**
	 * The serialized updateTime becomes the item id. Type 2015 keeps the stored intent; any other
	 * type rebuilds a launcher intent from its component. itemType is set last, so the serialized
	 * type overrides the 0 that bindComponent writes.
	 */
	public AppInfo(SerializableAppInfo info) {
		super();
		title = info.title;
		fromSerialized = true;
		itemId = info.updateTime;
		if (info.type == 2015) {
			intent = info.intent;
		} else {
			bindComponent(info.intent.getComponent());
		}
		itemType = info.type;
	}

	/**
	 * The icon, intent and component references are shared with the source. usageCount,
	 * restoredState, pinned, label and iconResourceName are not copied and keep their defaults.
	 */
	public AppInfo(AppInfo info) {
		super(info);
		title = info.title;
		icon = info.icon;
		componentName = info.componentName;
		page = info.page;
		timestamp = info.timestamp;
		intent = info.intent;
		fromSerialized = info.fromSerialized;
		customIcon = info.customIcon;
		iconPersisted = info.iconPersisted;
		iconResource = info.iconResource;
		installTime = info.installTime;
		visible = info.visible;
	}

	/**
	 * Matching uses the first identity this object has: the component name if set; else, for type
	 * 2015 with an intent action, type and action; else database id and type. Only this object's
	 * fields choose the rule, so a.equals(b) can differ from b.equals(a) when only b has a
	 * component.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (o == this)
			return result;
		if (!(o instanceof AppInfo)) {
			return false;
		}
		AppInfo ai = (AppInfo) o;

		if (componentName != null) {
			result = componentName.equals(ai.componentName);
		} else if (intent != null && intent.getAction() != null
				&& itemType == 2015) {
			result = itemType == ai.itemType && ai.intent != null
					&& intent.getAction().equals(ai.intent.getAction());
		} else {
			result = itemId == ai.itemId && itemType == ai.itemType;
		}

		return result;
	}

	/**
	 * Creates the application intent.
	 * 
	 */
	public final void bindComponent(ComponentName compName) {
		// Replaces any earlier intent and resets itemType to 0. Callers that need another type
		// must set it afterwards.
		componentName = compName;
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(compName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		itemType = 0;
	}

	/**
	 * Loads through ModelHelper only while the cached icon is null; if loading returns null, the
	 * next call tries again.
	 */
	public Bitmap getIcon(ModelHelper modeHelper) {
		if (icon == null) {
			icon = modeHelper.loadIcon(this);
		}
		return icon;
	}

	@Override
	public ItemInfo copy() {
		return duplicate();
	}

	public AppInfo duplicate() {
		return new AppInfo(this);
	}

	@Override
	public String toString() {
		// Since title defaults to an empty string, the component and id branches run only when
		// title was set to null.
		if (title != null) {
			return "ApplicationInfo(title=" + title.toString() + ")";
		} else if (componentName != null) {
			return componentName.toString();
		} else {
			return itemId + "";
		}
	}

	public SerializableAppInfo toSerializable() {
		return new SerializableAppInfo(this);
	}

	/**
	 * Writes fewer columns than toContentValues: no cell or span values, and for a custom icon
	 * only iconType and the bitmap bytes. A null builder is ignored.
	 */
	public void fillBuilder(ContentProviderOperation.Builder builder) {
		if (builder != null) {
			builder.withValue("itemType", itemType);
			builder.withValue("container", container);
			builder.withValue("screen", screen);
			builder.withValue("title",
					title != null ? title.toString() : null);
			builder.withValue("intent",
					intent != null ? intent.toUri(0) : null);

			if (customIcon) {
				builder.withValue("iconType", 1);
				if (icon != null) {
					builder.withValue("icon",
							bitmapToBytes(icon));
				}
			} else {
				if (iconPersisted && !fromSerialized && icon != null) {
					builder.withValue("icon",
							bitmapToBytes(icon));
				}
				builder.withValue("iconType", 0);
				if (iconResource != null) {
					builder.withValue("iconPackage",
							iconResource.packageName);
					builder.withValue("iconResource",
							iconResource.resourceName);
				}
			}
		}
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPage(int p) {
		page = p;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void toContentValues(ContentValues values) {
		// For a custom icon, iconResource takes iconResourceName when non-empty, and iconPackage
		// is written only for a non-empty package. A non-custom icon writes both resource columns
		// whenever iconResource is set.
		super.toContentValues(values);
		values.put("title",
				title != null ? title.toString() : null);
		values.put("intent",
				intent != null ? intent.toUri(0) : null);
		if (customIcon) {
			values.put("iconType", 1);
			AppInfo.putIcon(values, icon);

			if (!StringUtils.isEmpty(iconResourceName)) {
				values.put("iconResource",
						iconResourceName);
			}

			if (iconResource != null
					&& !TextUtils.isEmpty(iconResource.packageName)) {
				values.put("iconPackage",
						iconResource.packageName);
			}
		} else {
			if (iconPersisted && !fromSerialized) {
				AppInfo.putIcon(values, icon);
			}
			values.put("iconType", 0);
			if (iconResource != null) {
				values.put("iconPackage",
						iconResource.packageName);
				values.put("iconResource",
						iconResource.resourceName);
			}
		}
	}

	/**
	 * Starts the buffer at four bytes per pixel (48×48 gives 9216) and encodes the bitmap as PNG.
	 * Returns null if the write fails.
	 */
	static byte[] bitmapToBytes(Bitmap bitmap) {
		int estimatedSize = bitmap.getWidth() * bitmap.getHeight() * 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream(estimatedSize);
		byte[] data = null;
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

			data = out.toByteArray();
		} catch (IOException e) {
			Log.w("Favorite", "Could not write icon");
		}
		return data;
	}

	/**
	 * For a null bitmap, no icon key is added to values.
	 */
	static void putIcon(ContentValues values, Bitmap bitmap) {
		if (bitmap != null) {
			byte[] data = bitmapToBytes(bitmap);
			values.put("icon", data);
		}
	}
}
