package com.nd.hilauncherdev.launcher.search.adapter;

import android.content.DialogInterface;

import com.nd.hilauncherdev.integratefoler.ad.AdHelper;
import com.nd.hilauncherdev.launcher.search.model.PopularTopUsingCell;

/**
 * Dialog button listener that hands the clicked cell to AdHelper with the adapter's context,
 * whatever the button index.
 */
class PopularTopSitesAdapter$1$1 implements DialogInterface.OnClickListener {
  final PopularTopSitesAdapter$1 owner;
  private final PopularTopUsingCell cell;

  PopularTopSitesAdapter$1$1(PopularTopSitesAdapter$1 listener, PopularTopUsingCell popularCell)
  {
    this.owner = listener;
    this.cell = popularCell;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    AdHelper.handlePopularCell(this.owner.adapter.context, this.cell);
  }
}
