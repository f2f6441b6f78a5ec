/*
 * Builds the lists of entries that the edit view shows: widgets, toolbar entries, theme buttons,
 * menu items with images from the picture directory, screen effects, and particle-effect sort
 * options. Each method returns a new raw List whose order is the display order. The effect and
 * sort lists are built from parallel resource arrays read by index.
 */
package com.nd.hilauncherdev.launcher.edit;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.res.Resources;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.effect.IndexTable;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.launcher.edit.item.ButtonItem;
import com.nd.hilauncherdev.launcher.edit.item.MenuItem2;
import com.nd.hilauncherdev.launcher.edit.item.StatefulItem;
import com.nd.hilauncherdev.launcher.edit.toolbar.ToolbarEntry;
import com.nd.hilauncherdev.personalize.settings.PersonalizeSettings;
import com.nd.hilauncherdev.personalize.theme.model.ThemeRepository;
import com.nd.hilauncherdev.widget.WidgetInfo;
import com.nd.hilauncherdev.widget.WidgetListCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the item lists shown in the launcher edit view.
 *
 */
public class LauncherEditItems {

    /**
     * Lower-case file suffixes, each starting with its dot. The field is package-private, so other
     * classes in this package can read it.
     */
    static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".gif", ".png", ".bmp", ".wbmp"};

    /**
     * @return List of {@link WidgetInfo}.
     */
    public static List getWidgetItems(Context activity){

        List items = new ArrayList();
        // The placeholder widget goes in at index 0, so it always comes before the cached default
        // widgets.
        items.add(0, WidgetInfo.createPlaceholderWidget());
        items.addAll(WidgetListCache.getInstance().getDefaultWidgets());
        return items;

    }

    /**
     * @return List of {@link com.nd.hilauncherdev.launcher.edit.toolbar.ToolbarEntry}.
     */
    public static List getToolbarEntries(Context activity){

        List items = new ArrayList<ToolbarEntry>();

        items.add(ToolbarEntry.createType1());
        items.add(ToolbarEntry.createType6());
        items.add(ToolbarEntry.createType2());
        items.add(ToolbarEntry.createType3());
        items.add(ToolbarEntry.createType4());
        items.add(ToolbarEntry.createType7());
        items.add(ToolbarEntry.createType8());

        // The type-9 entry is appended last, and only when the channel type is 1.
        if(1 == ChannelLoader.channelType){
        	items.add(ToolbarEntry.createType9());
        }
        return items;

    }

    /**
     * @return List of {@link ButtonItem}.
     */
    public static List getThemeButtons(Context activity){

        List items = new ArrayList<ButtonItem>();
        // The first button comes before the built-in default theme, which comes before every
        // queried theme.
        items.add(ButtonItem.createFirst(activity));

    	List<PersonalizeSettings> list = new ArrayList<PersonalizeSettings>();
    	{
    		// Built-in default entry with id "0", always listed before queried themes.
    		PersonalizeSettings defaultSetting = new PersonalizeSettings();
    		defaultSetting.id = "0";
    		defaultSetting.name = activity.getResources().getString(R.string.personalize_title_default);
    		defaultSetting.enName = activity.getResources().getString(R.string.personalize_title_default);
    		list.add(defaultSetting);
    	}
    	list.addAll(ThemeRepository.queryThemes("-1"));

		for(int i = 0; i < list.size(); i++){
			PersonalizeSettings theme = list.get(i);
			ButtonItem buttonItem = new ButtonItem();
			buttonItem.tag = theme.id;
			buttonItem.themeName = theme.idFlag;
			buttonItem.priority = theme.priority;
			buttonItem.url = theme.url;
			buttonItem.icon = activity.getResources().getDrawable(R.drawable.ic_launcher);

			// A locked theme gets type 5 and its own summary. Its own icon replaces the launcher
			// icon only when it has one. Unlocked themes get type 0 and keep the launcher icon.
			if(theme.isLocked){
				buttonItem.type = 5;
				buttonItem.summary = theme.summary;
				if(null != theme.iconDrawable){
					buttonItem.icon = theme.iconDrawable;
				}
			}else{
				buttonItem.type = 0;
			}

			// The localized name is used when the app language is localized, and the English name
			// otherwise.
			if(AppContextProvider.isLocalizedLanguage()){
				buttonItem.title = theme.name;
			}else{
				buttonItem.title = theme.enName;
			}
			items.add(buttonItem);
		}

        return items;

    }

    /**
     * @return List of {@link MenuItem2}.
     */
    public static List getMenuItems(Context activity){

        List menuItems = new ArrayList();

        // Restricted devices do not get the first menu item.
        if(!DeviceInfo.isRestrictedDevice()){
            menuItems.add(MenuItem2.createFirst(activity));
        }

        menuItems.add(MenuItem2.createSecond(activity));
        if(LauncherEditHelper.isPickImageAvailable()){
        	menuItems.add(MenuItem2.createThird(activity));
        }

        // Picture files are added as type-3 entries after the fixed items. They are sorted with
        // LastModifiedComparator, and the null check covers a missing card or directory.
        List imageItems = loadImages(getPicturePath(), activity, 3);
        if(imageItems != null && !imageItems.isEmpty()){
        	Collections.sort(imageItems, new LastModifiedComparator());
        	menuItems.addAll(imageItems);
        }

        return menuItems;

    }

    /**
     * @return List of {@link StatefulItem}.
     */
	public static List getEffectItems(Context activity) {
		List items = new ArrayList();

		Resources res = activity.getResources();

		// The loop follows the length of the titles array, so the icon array and
		// IndexTable.indexMap must have at least as many entries, or indexing throws.
		String[] titles = res.getStringArray(R.array.settings_common_effects_screen_array);
		int[] types = IndexTable.indexMap;
		String[] icons = res.getStringArray(R.array.settings_common_effects_screen_drawable);

		for(int i = 0; i < titles.length; i++){
			StatefulItem item = new StatefulItem();
			item.title = titles[i];
			// Each icon is found by its resource name in this package's drawables.
			item.icon = res.getDrawable(res.getIdentifier(icons[i], "drawable", activity.getPackageName()));
			item.type = types[i];
			items.add(item);
		}

		return items;
	}

	/**
     * @return List of {@link StatefulItem}.
     */
	public static List getSortItems(Context activity) {
		List items = new ArrayList();

		Resources res = activity.getResources();

		String[] titles = res.getStringArray(R.array.settings_particle_effects_screen_array);
		String[] types = res.getStringArray(R.array.settings_particle_effects_screen_value);
		String[] icons = res.getStringArray(R.array.settings_particle_effects_screen_drawable);

		for(int i = 0; i < titles.length; i++){
			StatefulItem item = new StatefulItem();
			item.title = titles[i];
			item.icon = res.getDrawable(res.getIdentifier(icons[i], "drawable", activity.getPackageName()));
			// Every value string must parse as an int, or parseInt throws. Each sort item starts
			// in state 1.
			item.type = Integer.parseInt(types[i]);
			item.setState(1);
			items.add(item);
		}

		return items;
	}

    private static String getPicturePath() {
    	return PathUtils.getImageDir();
    }

    /**
     * @return Images in specified directory.
     */
    private static List loadImages(String directory, Context activity, int type){
    	// Stays null, not empty, when there is no SD card, no directory or no matching file.
    	// Callers must check for null.
    	List ret = null;
    	if( DeviceInfo.isSdCardAvailable()){
    		File dir = new File(directory);
        	if( dir != null && dir.exists()){
        		File[] files = dir.listFiles(new ImageFileFilter());
        		if( files != null && files.length > 0){
        			ret = new ArrayList();
        			for(int i = 0; i < files.length; i++){
        				File image = files[i];
        				if(image != null && image.exists()){
        					MenuItem2 menuItem = new MenuItem2();
        					try{
        						menuItem.type = type;
        						// getCanonicalPath can throw. When it does, the catch skips that
        						// file and the rest are still added. Tag and title both hold the
        						// full path.
        						menuItem.tag = image.getCanonicalPath();
        						menuItem.title = image.getCanonicalPath();
        						ret.add(menuItem);
        					}catch (Exception e) {e.printStackTrace();}
        				}
        			}
        		}
        	}
    	}
    	return ret;
    }

}
