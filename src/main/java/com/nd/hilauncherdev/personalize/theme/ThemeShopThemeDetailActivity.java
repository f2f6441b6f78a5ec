/*
 * Shows one theme-shop theme. onCreate wires the views, reads the theme id from the intent and
 * loads details on a cached pool thread that posts the result to the handler, which fills the
 * text, previews and download button. The download button opens an apply confirmation when a local
 * file is recorded, and otherwise starts a download. A progress listener switches between the
 * button and the progress row, while the cancel and progress controls stop the task. localPath,
 * themeInfo and downloadFinished are shared between these callbacks and decide which branch runs.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.analysis.AnalyticsConstants;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.MaterialLinearLayout;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.OnMaterialClickListener;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.framework.view.viewPagerGallery.ViewPagerScrollView;
import com.nd.hilauncherdev.helper.StatsReporter;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeFileHelper;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.ShopState;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadTask;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.download.DownloadProgressListener;
import com.nd.hilauncherdev.personalize.util.ClickThrottle;
import com.nd.hilauncherdev.personalize.util.ThemeSelectionHolder;
import com.nd.hilauncherdev.personalize.widget.ThemeViewPagerGallery;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.util.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeShopThemeDetailActivity extends BaseActivity
{
  /**
   * Static, so it outlives a single instance; onDestroy dismisses it if showing and clears it.
   */
  public static LoadingDialog2 sharedDialog;
  DownloadTaskManager downloadManager;
  private AsyncImageLoader themeManager;
  Context context;
  private LayoutInflater inflater;
  ThemeInfo themeInfo;
  private NewHeaderView headerView;
  private TextView copyrightText;
  private LinearLayout middleZone;
  private TextView sizeText;
  private TextView descriptionText;
  MaterialTextView downloadButton;
  LinearLayout progressLayout;
  ProgressBar progressBar;
  TextView percentText;
  CommonLoadingView loadingView;
  ViewPagerScrollView previewScrollView;
  ImageView cancelIcon;
  MaterialLinearLayout cancelLayout;
  private ThemeViewPagerGallery previewGallery;
  private ThemeTab themeType;
  private LoadingDialog2 dialog;
  String localPath;
  /**
   * Listens for the download-state and theme-install broadcasts; it is registered in onCreate and
   * unregistered in onDestroy, and those two calls must stay paired.
   */
  private ThemeInstallReceiver stateReceiver = new ThemeInstallReceiver(this);
  String themeId;
  private final int interval = 500;
  /**
   * Set to the current time after a cancel or a startDownload call.
   */
  long lastActionTime = 0L;
  /**
   * Becomes true once the progress listener reports 100; after that, both the cancel layout and
   * startDownload return without touching the task.
   */
  boolean downloadFinished = false;
  /**
   * Preview image list for the gallery; it stays empty until the loaded theme fills it.
   */
  List previewImages = new ArrayList();
  boolean isFromDiy = false;
  /**
   * Created during construction, so it runs on the thread that built the activity and can update
   * views; message 1 carries the ThemeInfo loaded in the background.
   */
  Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1:
        ThemeInfo loadedInfo = (ThemeInfo)msg.obj;
        // A null result leaves the loading view showing and the previews hidden, as onCreate set
        // them.
        if (loadedInfo == null)
          return;
        // Publishes the loaded theme to the shared holder and replaces themeId with the id from
        // the loaded info.
        ThemeSelectionHolder.getInstance().themeInfo = loadedInfo;
        themeInfo = loadedInfo;
        themeId = themeInfo.getThemeId();
        previewImages.addAll(themeInfo.getImgs());
        // Re-read with the loaded id, since it decides whether the button offers apply or
        // download.
        localPath = DownloadDatabase.getInstance(context).getLocalPath(themeInfo.getThemeId());
        showThemeInfo(loadedInfo);
        updatePreviews();
        // Fades the previews in from half opacity over one second while the loading view is
        // hidden.
        previewScrollView.startAnimation(createFadeAnimation(1000, 0.5F));
        previewScrollView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
      }
      super.handleMessage(msg);
    }
  };

  @Override
protected void onCreate(Bundle save){
	  super.onCreate(save);
      // The no-title feature must be requested before setContentView or the
      // framework throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.theme_shop_thmeme_detail);
      ActivityHelper.init(this);
      this.themeManager = AsyncImageLoader.getInstance();
      this.downloadManager = DownloadTaskManager.getInstance();
      ShopResources.init(getApplicationContext(), this);
      this.context = this;
      this.inflater = getLayoutInflater();
      // Both actions feed the same receiver.
      IntentFilter filter = new IntentFilter("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
      filter.addAction("com.baidu.mobolauncher.response.theme.apt.install");
      registerReceiver(this.stateReceiver, filter);
      Intent intent = getIntent();
      this.themeId = intent.getStringExtra("themeid");
      this.isFromDiy = intent.getBooleanExtra("isFromDiy", false);
      // A recorded local path means the theme file is already stored; initViews and showThemeInfo
      // switch the button text on it.
      this.localPath = DownloadDatabase.getInstance(this.context).getLocalPath(this.themeId);
      this.themeType = ThemeTab.ofOrdinal(intent.getIntExtra("type", -1));
      // Must run before the next two lines, which use previewScrollView and loadingView assigned
      // inside it.
      initViews();
      this.previewScrollView.setVisibility(View.INVISIBLE);
      this.loadingView.setVisibility(View.VISIBLE);
      // The detail load runs off the main thread, and its result comes back through the handler;
      // the runnable reads themeId when it runs.
      ThreadPools.executeCached(new Runnable(){

		@Override
		public void run() {
			  ThemeInfo loadedInfo = loadThemeInfo(themeId);
		      handler.obtainMessage(1, loadedInfo).sendToTarget();
			
		}
      });
      // The mode event value is 4 for a DIY entry and 1 otherwise.
      if (this.isFromDiy){
    	  HiAnalytics.submitEvent(this.context, AnalyticsConstant.PERSONALIZE_MODE_ACTION, "4");
      }
      else {
    	  HiAnalytics.submitEvent(this.context, AnalyticsConstant.PERSONALIZE_MODE_ACTION, "1"); 
      }

      ActivityStack.getInstance().register(this);
}

   @Override
protected void onResume(){
     super.onResume();
   }

   @Override
      protected void onDestroy(){
	  super.onDestroy();
      unregisterReceiver(this.stateReceiver);
      if (sharedDialog != null)
      {
        if (sharedDialog.isShowing())
          sharedDialog.dismiss();
        sharedDialog = null;
      }
      try
      {
        // Dismissal of the instance dialog is wrapped so an exception during teardown is only
        // logged.
        if (this.dialog != null)
        {
          if (this.dialog.isShowing())
            this.dialog.dismiss();
          this.dialog = null;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Asks the image loader to recycle its cache as the screen goes away.
      if (this.themeManager != null)
        this.themeManager.recycleCache();
   }

   @Override
   public void finish(){
      super.finish();
      // Called after super.finish so the closing uses these enter and exit animations instead of
      // the default ones.
      overridePendingTransition(R.anim.alpha_oulay_activity2parent_enter, R.anim.alpha_oulay_activity_exit);
   }

   /**
    * With no previews, the gallery still gets a one-element list holding null, so it has a single
    * item to show.
    */
   final void updatePreviews(){
     if ((this.previewImages != null) && (this.previewImages.size() > 0))
       this.previewGallery.setImages(this.previewImages);
     else{
       ArrayList placeholder = new ArrayList();
       placeholder.add(null);
       this.previewGallery.setImages(placeholder);
     }
   }

    /**
     * Asks the package manager for activities that can view a browsable http URI. It returns true
     * when at least one exists, and false when there are none or any exception occurs.
     */
    private boolean canOpenBrowser(Context context){
      boolean canOpen = false;
      try{
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse("http://"));
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        int m = 0;
        if (resolveInfos != null)
          m = resolveInfos.size();
        if (m > 0)
          canOpen = true;
      }catch (Exception e){
        canOpen = false;
      }
      return canOpen;
   }

   private void initViews(){
      headerView = (NewHeaderView)findViewById(R.id.header);
      this.headerView.setOnBackListener(new HeaderBackListener(){
	   public void onBack(){
	     finish();
	   }
   });
      headerView.setTitle(getResources().getString(R.string.theme_shop_detail_title));
      this.previewScrollView = ((ViewPagerScrollView)findViewById(R.id.preview_zone));
      this.middleZone = ((LinearLayout)findViewById(R.id.theme_middel_zone));
      this.copyrightText = ((TextView)findViewById(R.id.theme_copyright));
      this.sizeText = ((TextView)findViewById(R.id.theme_size));
      this.descriptionText = ((TextView)findViewById(R.id.theme_description));
      this.previewGallery = ((ThemeViewPagerGallery)findViewById(R.id.theme_preview_gallery));
      this.previewGallery.setImageLoader(this.themeManager);
      updatePreviews();
      this.downloadButton = ((MaterialTextView)findViewById(R.id.theme_downloading_button));
      this.progressLayout = ((LinearLayout)findViewById(R.id.theme_download_progress_layout));
      this.progressBar = ((ProgressBar)findViewById(R.id.theme_downloading_icon));
      this.progressBar.setBackgroundColor(getResources().getColor(R.color.theme_pager_downloadbackground_color));
      this.percentText = ((TextView)findViewById(R.id.theme_shop_download_percent));
      this.cancelLayout = ((MaterialLinearLayout)findViewById(R.id.theme_shop_deatil_cancel));
      // Cancel stops a running download through two paths, saves the stored task again and shows
      // the download button again.
      this.cancelLayout.setClickListener(new OnMaterialClickListener()
      {
        public void onMaterialClick(View view)
        {
          try
          {
            DownloadTask task = DownloadDatabase.getInstance(ThemeShopThemeDetailActivity.this.context).getTask(ThemeShopThemeDetailActivity.this.themeInfo.getThemeId());
            // With no stored task or a finished download, this exits the whole click and skips the
            // UI reset below.
            if ((task == null) || (ThemeShopThemeDetailActivity.this.downloadFinished))
              return;
            // The id is used as an integer key. A non-numeric id throws here; the exception is
            // caught and the UI is still reset below.
            int i = Integer.valueOf(ThemeShopThemeDetailActivity.this.themeInfo.getThemeId()).intValue();
            DownloadUtil.cancel(ThemeShopThemeDetailActivity.this.context, i);
            ThemeShopThemeDetailActivity.this.downloadManager.cancelDownload(ThemeShopThemeDetailActivity.this.themeInfo.getThemeId(), null);
            ThemeShopThemeDetailActivity.this.downloadButton.setText(R.string.common_button_download);
            DownloadDatabase.getInstance(ThemeShopThemeDetailActivity.this.context).updateTask(task);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          ThemeShopThemeDetailActivity.this.lastActionTime = System.currentTimeMillis();
          ThemeShopThemeDetailActivity.this.downloadButton.setVisibility(View.VISIBLE);
          ThemeShopThemeDetailActivity.this.progressLayout.setVisibility(View.GONE);
        }
      });
      this.cancelIcon = ((ImageView)findViewById(R.id.theme_shop_detail_cancel_icon));
      // Tapping the progress bar or the cancel icon both route to startDownload.
      this.progressBar.setOnClickListener(new View.OnClickListener(){
    	  public void onClick(View view){
  	        startDownload();
  	   }
      });
      this.cancelIcon.setOnClickListener(new View.OnClickListener(){
    	  public void onClick(View view){
  	        startDownload();
  	    }
      });
      if (this.localPath != null)
        this.downloadButton.setText(R.string.theme_shop_detail_applytips);
      ThemeTab themeTab = ThemeTab.COLLECTIONTHEME;
      this.downloadButton.setBackgroundColor(getResources().getColor(R.color.theme_pager_downloadbackground_color));
      // Nothing happens until themeInfo is loaded.
      this.downloadButton.setEndListener(new OnActionListener()
      {
        public void onAction()
        {
          if (ThemeShopThemeDetailActivity.this.themeInfo != null)
          {
            // With a local file, the button opens the apply confirmation for the task's stored
            // file path; a missing task throws inside the try and is only logged.
            if (ThemeShopThemeDetailActivity.this.localPath != null)
              try
              {
                DownloadTask task = DownloadDatabase.getInstance(ThemeShopThemeDetailActivity.this.context).getTask(ThemeShopThemeDetailActivity.this.themeInfo.getThemeId());
                ThemeFileHelper.createConfirmDialog(ThemeShopThemeDetailActivity.this.context, ThemeShopThemeDetailActivity.this.handler, true, task.filePath, true, true);
                HiAnalytics.submitEvent(ThemeShopThemeDetailActivity.this.context, AnalyticsConstant.PERSONALIZE_THEME_ACTION, "3");
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            else if (!ClickThrottle.isRepeatedClick())
            {
              // Repeated clicks are filtered by ClickThrottle. A first click records analytics,
              // broadcasts WALLPAPER_CHANGED tagged fromThemeDetail, queues a dynamic resource
              // update on the serial pool and then starts the download.
              if (ThemeShopThemeDetailActivity.this.isFromDiy)
                HiAnalytics.submitEvent(ThemeShopThemeDetailActivity.this.context, AnalyticsConstant.PERSONALIZE_DIY_THEME_DOWNLOAD_ACTION, "1");
              else {
                HiAnalytics.submitEvent(ThemeShopThemeDetailActivity.this.context, AnalyticsConstant.PERSONALIZE_THEME_DOWNLOAD_ACTION, "1");
              }
              HiAnalytics.submitEvent(ThemeShopThemeDetailActivity.this.context, AnalyticsConstant.PERSONALIZE_THEME_ACTION, "1");
              StatsReporter.incrementLaunchCount(ThemeShopThemeDetailActivity.this.context);
              Intent intent = new Intent("android.intent.action.WALLPAPER_CHANGED");
              intent.putExtra("fromThemeDetail", "1");
              ThemeShopThemeDetailActivity.this.context.sendBroadcast(intent);
              ThreadPools.executeSerial(new Runnable()
              {
                public void run()
                {
                  DynamicResourceManager.getInstance().startUpdate(ThemeShopThemeDetailActivity.this.context);
                }
              });
              if (ThemeShopThemeDetailActivity.this.isFromDiy)
                AnalyticsConstants.recordEvent(AnalyticsConstants.DIY_THEME_DETAIL);
              else {
                AnalyticsConstants.recordEvent(AnalyticsConstants.THEME_DETAIL);
              }
              new ThemeDownloader().startDownload(ThemeShopThemeDetailActivity.this.context, ThemeShopThemeDetailActivity.this.themeInfo);
              if (ThemeShopThemeDetailActivity.this.downloadButton.getText().toString() == null);
            }
          }
        }
      });
      loadingView = ((CommonLoadingView)findViewById(R.id.homebox_loading_view));

   }

   /**
    * Stops the stored download task, marks it state 5 and saves it, then broadcasts an installed
    * state for this theme id and stamps lastActionTime. With no task or a finished download, it
    * returns before any of that. Exceptions inside the try are logged, and the broadcast still
    * follows.
    */
   final void startDownload(){
     try{
       DownloadTask task = DownloadDatabase.getInstance(this.context).getTask(this.themeInfo.getThemeId());
       if ((task == null) || (this.downloadFinished))
         return;
       com.nd.hilauncherdev.personalize.theme.shop.shop3.download.ThemeDownloader.cancelDownloadTask(this.context, task.themeId);
       int i = Integer.valueOf(this.themeInfo.getThemeId()).intValue();
       DownloadUtil.cancel(this.context, i);
       task.state = 5;
       DownloadDatabase.getInstance(this.context).updateTask(task);
     }catch (Exception e){
       e.printStackTrace();
     }
    ThemeDownloadBroadcasts.sendStateInstalled(this.context, this.themeInfo.getThemeId());
     this.lastActionTime = System.currentTimeMillis();
   }

   /**
    * Resets the download row to its idle look, then fills the title, description, author and count
    * text from the normalized fields. It picks the button text from the price, localPath and the
    * intent's state extra, and registers the progress listener.
    */
   private void showThemeInfo(final ThemeInfo info){
     if (info != null)
     {
       this.downloadButton.setVisibility(View.VISIBLE);
       this.progressLayout.setVisibility(View.GONE);
       this.progressBar.setProgress(0);
       this.progressBar.setIndeterminate(false);
       this.percentText.setText("");

       this.headerView.setTitle(ShopState.normalize(info.getTitle()));
       String desc = ShopState.normalize(info.getDesc());
       this.descriptionText.setText(desc);
       if (canOpenBrowser(this.context)){
         // 15 is Linkify's ALL mask, which links web addresses, emails, phone numbers and map
         // addresses.
         this.descriptionText.setAutoLinkMask(15);
         this.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
       }
       String copyright = String.format(this.context.getResources().getString(R.string.theme_shop_home_copyright), new Object[] { 
    		   "" + ShopState.normalize(info.getAuthor()) });
       this.copyrightText.setText(copyright);
       // The figure shown is (downloads + 1) * 29; for a count of "4" that is 145, displayed as "
       // 145". A non-numeric count makes parseInt throw out of this method.
       String strTmp = ShopState.normalize(String.valueOf((1 + Integer.parseInt(info.getDownloadNum())) * 29));
       // An empty result becomes " 0".
       String format = strTmp == null || strTmp.equals("")?" 0":" "+strTmp;
       String size = String.format(getString(R.string.theme_shop_detail_size), format);
       this.sizeText.setText(size);
       strTmp = ShopState.normalize(info.getPrice());
       // An empty price counts as free, and only a free theme changes the button text here.
       if (strTmp.equals(""))
         strTmp = "0";
       if (strTmp.equals("0")){
         getString(R.string.theme_shop_detail_download);
         if (this.localPath != null)
           this.downloadButton.setText(R.string.theme_shop_detail_applytips);
         else{
           // Reads the caller's state extra: -1 or absent shows download, 1 shows apply, and any
           // other value keeps the current text.
           int state = getIntent().getIntExtra("state", -1);
           if (state == -1)
             this.downloadButton.setText(getString(R.string.theme_shop_detail_download));
           else if (state == 1)
             this.downloadButton.setText(R.string.common_button_apply);
         }
       }
       // States 0 and 4 show the progress row, state 1 restores the button with its text, and
       // other states are ignored.
       com.nd.hilauncherdev.personalize.theme.shop.shop3.download.ThemeDownloader.reportDownloadProgress(info.getThemeId(), new DownloadProgressListener()
       {
         public void onProgress(int state, int progress)
         {
               switch (state)
               {
               case 0:
               case 4:
                 progressLayout.setVisibility(View.VISIBLE);
                 downloadButton.setVisibility(View.GONE);
                 // At 100, the row switches to the installing text, the cancel controls are
                 // hidden, and downloadFinished blocks later cancels.
                 if (progress == 100)
                 {
                   percentText.setVisibility(View.INVISIBLE);
                   percentText.setText(R.string.theme_shop_detail_installing_txt);
                   progressBar.setProgress(progress);
                   downloadFinished = true;
                   cancelIcon.setVisibility(View.INVISIBLE);
                   cancelLayout.setVisibility(View.INVISIBLE);
                   break;
                 }
                 progressBar.setVisibility(View.VISIBLE);
                 progressBar.setProgress(progress);
                 percentText.setText(
               progress +"%");
                 cancelIcon.setVisibility(View.VISIBLE);
                 cancelLayout.setVisibility(View.VISIBLE);
                 break;
               case 1:
                 downloadButton.setVisibility(View.VISIBLE);
                 progressLayout.setVisibility(View.GONE);
                 downloadButton.setText(R.string.swap_wallpaper_traffic_download_btn);
                 break;
               default:
                 break;
               }
         }
       });
       if (ShopState.normalize(info.getDesc()).trim().equals(""))
         getString(R.string.theme_shop_theme_content_no);
     }
   }

   private ThemeInfo loadThemeInfo(String uri){
     return ThemeServerApi.getThemeDetail(this.context, uri);
   }
   
	/**
	 * Returns a set holding one alpha animation from the given starting alpha to fully opaque;
	 * with 0.5 and 1000, the view goes from half to full opacity in one second.
	 */
	public Animation createFadeAnimation(int duration,float maxAlpha){
      AnimationSet animationSet = new AnimationSet(true);
      Animation alphaAnimation = new AlphaAnimation(maxAlpha, 1.0F);
      alphaAnimation.setDuration(duration);
      animationSet.addAnimation(alphaAnimation);
      return animationSet;
  }
}
