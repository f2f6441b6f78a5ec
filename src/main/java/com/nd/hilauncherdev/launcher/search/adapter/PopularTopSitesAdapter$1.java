package com.nd.hilauncherdev.launcher.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;
import com.nd.hilauncherdev.launcher.search.model.PopularTopUsingCell;

/**
 * Runs a cell's click action once the press animation has finished, chosen by mAppType.
 */
class PopularTopSitesAdapter$1
  implements Animation.AnimationListener
{
  final PopularTopSitesAdapter adapter;
  private final PopularTopUsingCell cell;

  PopularTopSitesAdapter$1(PopularTopSitesAdapter topSitesAdapter, PopularTopUsingCell popularCell)
  {
    this.adapter = topSitesAdapter;
    this.cell = popularCell;
  }

  public void onAnimationStart(Animation animation)
  {
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationEnd(Animation animation)
  {
    if (this.cell.mAppType == 1)
    {
      // An installed package marks the cell present, and later clicks go straight to launch;
      // nothing here clears the flag again.
      if (AppInstallChecker.isAppInstalled(this.adapter.context, this.cell.mPackageName)) {
        this.cell.mDUIsExit = true;
      }
      if (!this.cell.mDUIsExit)
      {
        // When the package is absent, a dialog shows the title and mDUDesc, and its button passes
        // the cell on. No second listener is given.
        CommonDialog.createFromText(this.adapter.context, this.cell.mSiteTextTitle, this.cell.mDUDesc, new PopularTopSitesAdapter$1$1(this, this.cell), null).show();
      }
      else {
        Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.cell.mPackageName);
        if (intent != null) {
          intent.setFlags(268435456);
          this.adapter.context.startActivity(intent);
        }
      }
    }
    else if (this.cell.mAppType == 2) {
      // Type 2 opens AppslistActivity and then finishes the current screen; the adapter's context
      // must be an Activity or the cast throws.
      HiAnalytics.submitEvent(this.adapter.context, 15060602, "2");

      Intent mainIntent = new Intent();
      mainIntent.setClass(this.adapter.context, AppslistActivity.class);
      mainIntent.setFlags(268435456);
      this.adapter.context.startActivity(mainIntent);
      ((Activity)this.adapter.context).finish();
    }
    else if (this.cell.mAppType == 3) {
      // A package without a launch intent is skipped without feedback.
      Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.cell.mPackageName);
      if (intent != null) {
        intent.setFlags(268435456);
        this.adapter.context.startActivity(intent);
      }
    }
  }
}
