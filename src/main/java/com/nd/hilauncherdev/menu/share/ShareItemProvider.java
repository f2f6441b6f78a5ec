/*
 * Builds the share-menu list from installed apps and sends the share the user picks. The
 * constructor formats the share text and fills two maps keyed by package-name arrays. It then
 * queries activities that accept ACTION_SEND and keeps those whose package appears in the maps.
 * WeChat yields two entries with fixed activity names, while other apps use their resolved
 * activity and an icon from the map. The list is sorted by type, capped, and always ends with an
 * "other" entry of type 0. share() sends type 0 through the system chooser and every other type
 * directly to its stored component.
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

/**
 * 
 *  本类动态获取分享至 选项 并提供列表以及执行分享动作
 */
public class ShareItemProvider implements ShareAction{
    /**
     * Maps each package-name array to its type number: WeChat 1 (its timeline entry is given 2),
     * Weibo 3, Email 4, SMS 5; the type is both the entry's identity in share() and its sort key.
     */
    private Map priorities = new HashMap();
    /**
     * Keyed by the same array objects as priorities; arrays use identity equality, so lookups only
     * succeed with the exact array taken from priorities.
     */
    private Map iconResIds = new HashMap();
    private Context context;

    // 分享内容
    private String shareText;
    private List shareItems = new ArrayList();
    private PackageManager packageManager;
    
    private static ShareItemProvider sharedInstance = null;

    /**
     * The maps must be filled before loadShareItems, because loading iterates priorities and reads
     * iconResIds.
     */
    private ShareItemProvider(Context pContext) {
        this.shareText = String.format(pContext.getString(R.string.mobo_hotseat_menu_pop_share_context),
                pContext.getString(R.string.mobo_hotseat_menu_pop_share_name), "http://link.example/yQVf6f");
        
        packageManager = pContext.getPackageManager();
        this.context = pContext;
        initMappings();
        loadShareItems(pContext);
    }

    /**
     * 得到实例
     * @param pContext
     * @return 返回 ShareItemProvider 实例
     */
    public static ShareItemProvider getInstance(final Context pContext) {
        // Every call constructs a new provider and replaces the stored one, so each call
        // re-queries installed apps; the lock only guards the assignment.
        synchronized (ShareItemProvider.class) {
            sharedInstance = new ShareItemProvider(pContext.getApplicationContext());
        }
        return sharedInstance;
    }

    /**
     * 初始化分享支持的软件列表，并附上优先级顺序
     */
    public void initMappings() {
        // Weibo
        priorities.put(ShareTarget.WEIBO_PACKAGES, 3);
        // WeChat
        priorities.put(ShareTarget.WECHAT_PACKAGES, 1);
        // Email
        priorities.put(ShareTarget.EMAIL_PACKAGES, 4);
        // SMS
        priorities.put(ShareTarget.MMS_PACKAGES, 5);

        iconResIds.put(ShareTarget.WEIBO_PACKAGES, R.drawable.mobo_hotseat_menu_pop_share_item_icon_weibo);
        iconResIds.put(ShareTarget.WECHAT_PACKAGES, R.drawable.mobo_hotseat_menu_pop_share_item_icon_weixin);
        iconResIds.put(ShareTarget.EMAIL_PACKAGES, R.drawable.mobo_hotseat_menu_pop_share_item_icon_email);
        iconResIds.put(ShareTarget.MMS_PACKAGES, R.drawable.mobo_hotseat_menu_pop_share_item_icon_mail);
    }

    /**
     * 获取要加载的列表
     */
    public void loadShareItems(Context pContext) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setType("image/*");
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category.
        final List resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        
        // HashMap iteration order is unspecified, which is why the list is sorted after
        // collection.
        Iterator pit = priorities.entrySet().iterator();
        while (pit.hasNext()) {
            Map.Entry entry = (Map.Entry) pit.next();
            String[] packages = (String[]) entry.getKey();
            for (String pkname : packages) {
                Iterator resit = resInfoList.iterator();
                while (resit.hasNext()) {
                    ResolveInfo resInfo = (ResolveInfo) resit.next();
                    // WeChat query
                    if (pkname.equals(ShareTarget.WECHAT_PACKAGES[0])) {
                        if (pkname.equals(resInfo.activityInfo.packageName)
                                ) {
                            ShareTarget weChatFriends = new ShareTarget();
                            weChatFriends.icon = pContext.getResources().getDrawable(R.drawable.mobo_hotseat_menu_pop_share_item_icon_weixin);
                            weChatFriends.label = pContext.getString(R.string.mobo_share_wechat_text);
                            weChatFriends.activityName = "com.tencent.mm.ui.tools.ShareImgUI";
                            weChatFriends.packageName = pkname;
                            // 1: 微信好友
                            weChatFriends.type = 1;
                            shareItems.add(weChatFriends);

                            ShareTarget friendsCircle = new ShareTarget();
                            friendsCircle.icon = pContext.getResources().getDrawable(R.drawable.mobo_share_friends_circle);
                            friendsCircle.label = pContext.getString(R.string.mobo_share_friends_circle_text);
                            friendsCircle.activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                            friendsCircle.packageName = pkname;
                            // 2: 朋友圈
                            friendsCircle.type = 2;
                            shareItems.add(friendsCircle);

                            // Stops after the first matching resolve info, so a package with
                            // several send activities still contributes its entries once.
                            break;
                        }
                    } else {

                    	if	(pkname.equals(resInfo.activityInfo.packageName)) {
                    		String activityName = resInfo.activityInfo.name.trim();
                    		String labelName = resInfo.activityInfo.loadLabel(packageManager).toString();
                    		
                    		final ShareTarget shareItem = new ShareTarget();
                            // The package array object is the key here, and the Integer is unboxed
                            // to the int resource id getDrawable expects.
                            shareItem.icon = pContext.getResources().getDrawable((Integer) iconResIds.get(packages));
                            shareItem.activityName = activityName;
                            shareItem.packageName = pkname;
                            shareItem.type = (Integer) priorities.get(packages);
                            // 3: 微博
                            shareItem.label = shareItem.type == 3 ? pContext.getString(R.string.mobo_share_weibo_text) : labelName;
                            shareItems.add(shareItem);

                            break;
                    	}
                    }
                }
            }
        }

        // Collections.sort is stable, so several apps with the same type, such as two mail clients
        // with type 4, keep their query order. The resulting order is WeChat friends, timeline,
        // Weibo, Email, SMS.
        Collections.sort(shareItems, new ShareItemComparator(this));
        // From 6 or more found items only the first 5 are kept, so with 7 found the list becomes
        // items 0 to 4 plus the "other" entry, 6 in all; with 5 or fewer nothing is dropped.
        if (shareItems.size() >= 6) {
            shareItems = shareItems.subList(0, 5);
        }
        // This entry has no package or activity name, so share() must route type 0 to the chooser
        // rather than build a component.
        final ShareTarget defaultItem = new ShareTarget();
        // 0: 其他分享方式
        defaultItem.type = 0;
        defaultItem.label = pContext.getResources().getString(R.string.mobo_share_other_text);
        defaultItem.icon = pContext.getResources().getDrawable(R.drawable.mobo_share_other);
        shareItems.add(defaultItem);
    }

    @Override
    public List getShareItems() {
        return shareItems;
    }

    /**
     * 实现分享方法
     */
    @Override
    public void share(ShareTarget item) {
        // A null item is treated like the "other" entry and opens the system chooser over all
        // matching apps.
        if (item == null || item.type == 0) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The image is attached only if the file exists; the text is always sent.
            File file = new File(DataConstants.SHARE_IMAGE_DIR + "share" + ".jpg");
            if (file.exists()) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra("sms_body", shareText); // 彩信短信内容
            
            shareIntent.putExtra("Kdescription", shareText);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            IntentUtils.startActivitySafely(context, Intent.createChooser(shareIntent, context.getString(R.string.mobo_hotseat_menu_pop_share)));
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // WeChat friends (type 1) is sent text only; every other direct target, including the
            // timeline, gets the image when the file exists.
            if (item.type != 1) {
                File file = new File(DataConstants.SHARE_IMAGE_DIR + "share" + ".jpg");
                if (file.exists()) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            
            shareIntent.putExtra("sms_body", shareText); // 彩信短信内容
            shareIntent.putExtra("Kdescription", shareText);
            // Targets the exact package and activity recorded when the list was built, so no
            // chooser is shown.
            ComponentName comp = new ComponentName(item.packageName, item.activityName);
            shareIntent.setComponent(comp);
            // The provider holds the application context, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(context, shareIntent);
        }
    }
}
