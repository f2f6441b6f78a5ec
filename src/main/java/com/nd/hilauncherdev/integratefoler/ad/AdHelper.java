/*
 * Static entry points that turn a tapped ad or popular-use cell into an action. For AdInfo,
 * handleAdClick branches on jumpType. Type 1 runs the AdClickHandler web flow, type 2 with a url
 * shows a confirmation dialog whose confirm queues an APK download on a background thread, and
 * anything else opens the Play Store details page. Each path that acts also records the ad with
 * PromotionManager as a possible install. handlePopularCell branches the same way on mDULoadType
 * without that record, and downloads go through DownloadTaskManager and are reported to
 * DistributeStats only while the network is connected.
 */
package com.nd.hilauncherdev.integratefoler.ad;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.analysis.distribute.DistributeStats;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.view.CommonDialogBuilder;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.search.model.PopularTopUsingCell;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 广告公共方法 <br/>
 * 处理分析数据透传 <br/>
 */
public class AdHelper {

	/**
	 * -1 passes through unchanged; any other position is shifted by 300, e.g. 5 becomes 305 and 0
	 * becomes 300.
	 */
	public static int offsetId(int pos) {
		return pos == -1 ? pos : pos + 300;
	}

   /**
    * Opens the https store details page for packageName via IntentUtils; a null context or empty
    * package does nothing. AdClickHandler uses this for both its direct route and its
    * page-finished fallback.
    */
   public static void openPlayStore(Context context, String packageName) {
	   if (context == null || TextUtils.isEmpty(packageName)) {
		   return;
	   }
	   
       Intent marketIntent = new Intent(Intent.ACTION_VIEW);
       Uri gpUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
       marketIntent.setData(gpUri);
       IntentUtils.startActivity(context, marketIntent);
   }
   
   /**
    * Each call builds a fresh handler with empty url and placement and no AdInfo, so the flow
    * sends no analytics events.
    */
   public static void openAdLink(Context context, String packageName, String url) {
	   AdClickHandler handler = AdClickHandler.create(context, "", "");
	   handler.openAdLink(packageName, url);
   }
   

   /**
    * Creates a throwaway handler when none is passed, then runs handleAd on it.
    */
   public static void handleAdInfo(Context context, AdClickHandler adClickHandler, AdInfo adInfo) {
	   if (adClickHandler == null) {
		   adClickHandler = AdClickHandler.create(context, "", "");
	   }
	   adClickHandler.handleAd(adInfo);
   }
   
   /**
    * Reuses the caller's handler when given, so pendingUrl and packageName are set on that
    * handler.
    */
   public static void openAdLinkWith(Context context, AdClickHandler adClickHandler, String packageName, String url) {
	   if(adClickHandler == null) {
		   adClickHandler = AdClickHandler.create(context, "", "");
	   }
	   adClickHandler.openAdLink(packageName, url);
   }

   /**
    * Any null among context, handler or adInfo makes this a no-op. For jumpType 2 with a url the
    * possible-install record waits for the dialog's confirm button, so cancelling records nothing;
    * every other branch records it right after acting. Example: jumpType 0 falls to default and
    * opens the store page for packageName.
    */
   public static void handleAdClick(Context context, long num, AdClickHandler adClickHandler, AdInfo adInfo, int flag, AsyncImageLoader asyncImageLoader) {
	   if (context == null || adClickHandler == null || adInfo == null) {
		   return;
	   }

	   switch (adInfo.jumpType) {
		case 1:
			handleAdInfo(context, adClickHandler, adInfo);
			PromotionManager.getInstance().addMaybeInstall(num, adInfo);
			break;
			
		case 2:
			if (!TextUtils.isEmpty(adInfo.url)) {
				showDownloadDialog(context, num, adInfo, flag, asyncImageLoader);
			} else {
				AdHelper.openPlayStore(context, adInfo.packageName);
				PromotionManager.getInstance().addMaybeInstall(num, adInfo);
			}
			break;	
			
		default:
			AdHelper.openPlayStore(context, adInfo.packageName);
			PromotionManager.getInstance().addMaybeInstall(num, adInfo);
			break;
		}
   }

   /**
    * 展示确认下载对话框
    * @param context
    * @param num
    * @param adInfoCell
    * @param flag
    * @param mAsyncImageLoader
    */
   private static void showDownloadDialog(final Context context, final long num, final AdInfo adInfoCell, final int flag, AsyncImageLoader mAsyncImageLoader) {
       if (context == null || adInfoCell == null) {
           return;
       }
       
       LayoutInflater inflater = LayoutInflater.from(context);
       final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.user_folder_promotion_dialog, null);
       ImageView imageView = (ImageView) layout.findViewById(R.id.promotion_app_img);
       // The drawable returned at once by loadAsync is shown if present; a null return shows the
       // default icon.
       if (mAsyncImageLoader != null) {
			Drawable cachedImage = mAsyncImageLoader.loadAsync(
					adInfoCell.imageUrl, new ImageLoadCallback() {
						@Override
						public void onImageLoaded(Drawable imageDrawable,
								String imageUrl) {
						}
					});
			if (cachedImage == null)
				imageView.setImageResource(R.drawable.mobo_default_icon);
			else
				imageView.setImageDrawable(cachedImage);
       }else{
           imageView.setImageResource(R.drawable.mobo_default_icon);
       }
       TextView txtTitle = (TextView) layout.findViewById(R.id.promotion_app_info);
       TextView txtVersion = (TextView) layout.findViewById(R.id.promotion_app_size);
       TextView txtDes = (TextView) layout.findViewById(R.id.promotion_app_content);
       txtTitle.setText(adInfoCell.title);
       // The size label is the localized prefix followed directly by subtitle.
       txtVersion.setText(context.getString(R.string.promotion_download_app_size_title) + adInfoCell.subtitle);
       txtDes.setText(adInfoCell.description);
       
       CommonDialogBuilder builder = new CommonDialogBuilder(context);
	   builder.setTitle(context.getString(R.string.folder_promotion_title, context.getString(R.string.application_name_alias)));
       builder.setCustomView(layout);
       builder.setNegativeButton(context.getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialogInterface, int i) {
           }
       });
       // The download runs on a cached thread pool, off the UI thread, while the possible-install
       // record is added right away on the click thread, before the download has started.
       builder.setPositiveButton(context.getString(R.string.common_button_confirm), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialogInterface, int i) {
               ThreadPools.executeCached(new Runnable() {//异步下载
                   @Override
                   public void run() {
                       downloadApk(context, adInfoCell, flag);
                   }
               });
               PromotionManager.getInstance().addMaybeInstall(num, adInfoCell);
           }
       });
       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
       // Margins of 15dp on top and right around the custom view.
       layoutParams.setMargins(0, DisplayUtils.dip2px(context, 15.0F), DisplayUtils.dip2px(context, 15.0F), 0);
       builder.setCustomLayoutParams(layoutParams);
       builder.create().show();
   }

    /**
     * 热门使用Cell
     * @param context
     * @param cell
     */
    public static void handlePopularCell(Context context, PopularTopUsingCell cell) {
        if (context == null || cell == null) {
            return;
        }

        AdClickHandler mAdClickHandler = AdClickHandler.create(context, "", "");
        // Type 1 runs the web redirect flow with a fresh handler that has no AdInfo, so no
        // analytics events are sent; type 2 with a url asks before downloading; everything else,
        // including type 2 without a url, opens the store page.
        if(cell.mDULoadType == 1){
        	AdHelper.openAdLinkWith(context, mAdClickHandler, cell.mPackageName, cell.mDUUrl);
        } else if (cell.mDULoadType == 2) {
 		   if (!TextUtils.isEmpty(cell.mDUUrl)) {
 			  showCellDialog(context, cell);
 	 	   } else {
 	 		   AdHelper.openPlayStore(context, cell.mPackageName);
 	 	   }
        } else {
        	AdHelper.openPlayStore(context, cell.mPackageName);
        }
    }
    
    /**
     * 展示确认下载对话框--针对热门使用中的外链
     * @param context
     * @param cell
     */
    private static void showCellDialog(final Context context, final PopularTopUsingCell cell) {
        if (context == null) {
            return;
        }
        
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.user_folder_promotion_dialog, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.promotion_app_img);
        imageView.setImageResource(R.drawable.mobo_default_icon);
        TextView txtTitle = (TextView) layout.findViewById(R.id.promotion_app_info);
        TextView txtVersion = (TextView) layout.findViewById(R.id.promotion_app_size);
        TextView txtDes = (TextView) layout.findViewById(R.id.promotion_app_content);
        txtTitle.setText(cell.mSiteTextTitle);
        // Only title and description are filled, and the image always shows the default icon.
        txtDes.setText(cell.mDUDesc);
       
        CommonDialogBuilder builder = new CommonDialogBuilder(context);
	    builder.setTitle(cell.mSiteTextTitle);
        builder.setCustomView(layout);
        builder.setNegativeButton(context.getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton(context.getString(R.string.common_button_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
	           // Unlike showDownloadDialog, the download is queued directly on the click thread
	           // and saved as the package name plus .apk in DataConstants.DOWNLOAD_DIR. The report
	           // passes the package with the fixed value 321 instead of a resId and flag.
	           BaseDownloadInfo baseDownloadInfo = new BaseDownloadInfo(
	        		   cell.mPackageName, DownloadFileType.FILE_APK.getValue(), cell.mDUUrl,
	        		   cell.mSiteTextTitle, DataConstants.DOWNLOAD_DIR, cell.mPackageName + ".apk", null);
	           DownloadTaskManager downloadTaskManager = new DownloadTaskManager(context);
	           downloadTaskManager.addDownload(baseDownloadInfo);
	           if (DeviceInfo.isNetworkConnected(context)) {
		           	DistributeStats.reportDownload(context, 
		        		   cell.mPackageName, 321);
	           }
            }
        });
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dip2px(context, 20.0F), DisplayUtils.dip2px(context, 20.0F), 0);
        builder.setCustomLayoutParams(layoutParams);
        builder.create().show();
    }
   
    
    /**
     * 启动下载<br/>
     * @param context 
     * @param adInfoCell 广告对应的数据对象
     * @param flag
     */
    static void  downloadApk(Context context, AdInfo adInfoCell, int flag){
		if (context == null || adInfoCell == null) {
			return;
		}
		
		String url = adInfoCell.url;
		// jumpType 1 gets the common parameters appended only for .aspx or .ashx server URLs, type
		// 2 uses url as given, and any other type leaves an empty url. Within this file the method
		// is reached only from the download dialog, which handleAdClick opens only for jumpType 2.
		if (adInfoCell.jumpType == 1) {
			StringBuffer sb = new StringBuffer(url);
			if (url.contains(".aspx") || url.contains(".ashx")) {
				ThemeServerApi.appendCommonParams(context, sb);
			}
			url = sb.toString();
		} else if (adInfoCell.jumpType == 2) { //直接下载
			url = adInfoCell.url;
		} else {
			url = "";
		}
		
		BaseDownloadInfo baseDownloadInfo = new BaseDownloadInfo(adInfoCell.packageName,
				DownloadFileType.FILE_APK.getValue(), url,
				adInfoCell.title, DataConstants.DOWNLOAD_DIR,
				adInfoCell.packageName + ".apk", null);
	    baseDownloadInfo.addExtra("app_analysis_key_flag", flag + "");
	    baseDownloadInfo.addExtra("resId",
	    		adInfoCell.resId + "");
		DownloadTaskManager downloadTaskManager = new DownloadTaskManager(context);
	    downloadTaskManager.addDownload(baseDownloadInfo);
	    
	    if (DeviceInfo.isNetworkConnected(context)) {
	        int resid = 0;
	        // A resId that is not an integer, such as the default empty string, throws
	        // NumberFormatException here and is reported as 0 after the stack trace is printed.
	        try {
	        	resid = Integer.parseInt(adInfoCell.resId);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    	DistributeStats.reportDownload(context, 
	    			resid, adInfoCell.packageName, flag);
	    }
    }
}
