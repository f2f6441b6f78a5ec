/*
 * Runs a city keyword search off the UI thread and shows its progress and outcome on the owner's
 * find-city panel. doInBackground hands the keyword to the owner's city finder. onPostExecute
 * passes the returned list to showResults, which sets the status text and feeds the adapter
 * through updateCities with the search flag set. Status changes are posted to the owner's handler
 * because doSearch runs on the background thread. They are skipped entirely once the adapter has
 * left search mode.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.os.AsyncTask;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;

import java.util.List;

class FindCityTask extends AsyncTask {

    final ViewDrowFindCity owner;

    @Override
    protected Object doInBackground(Object ... args) {
        // Only the first argument, the keyword, is searched.
        return doSearch((String) args[0]);
    }

    @Override
    protected void onPostExecute(Object res) {
        showResults((List) res);
    }

    FindCityTask(ViewDrowFindCity instance) {
        this.owner = instance;
    }

    /**
     * Shows the searching state first; if the network is down, the posted status handler cancels
     * the owner's search task instead.
     */
    protected List doSearch(String ... terms) {
        setStatus(View.VISIBLE);
        return owner.cityFinder.searchCities(terms[0]);
    }

    protected void showResults(List loadedCities) {
        // GONE hides the spinner, then a null list posts the network-unavailable message and an
        // empty list posts the no-results message; the handler runs these posts in order.
        setStatus(View.GONE);
        if (loadedCities == null) {
            setStatus(-1);
        } else if (loadedCities.size() == 0) {
            setStatus(-2);
        }
        // The adapter discards these results if the panel left search mode in the meantime.
        owner.cityAdapter.updateCities(loadedCities, true);
        super.onPostExecute(loadedCities);
    }

    // Status codes: VISIBLE searching, GONE done, -1 network error, -2 no results.
    private void setStatus(final int status) {
        if (owner.cityAdapter.searching) {
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == View.VISIBLE) {
                        // Network state is checked on the UI thread; when offline, the unavailable
                        // message is shown and the owner's search task is cancelled if it is still
                        // live.
                        if (!DeviceInfo.isNetworkAvailable(owner.context)) {

                            owner.loadingText.setText(owner.getResources()
                                    .getString(
                                            R.string.weather_common_network_unavailable));
                            owner.loadingText.setVisibility(View.VISIBLE);
                            if (owner.searchTask != null && !owner.searchTask.isCancelled()) {
                                owner.searchTask.cancel(true);
                            }
                        } else {
                            owner.loadingText.setText(R.string.weather_view_drop_city_tip_is_searching);
                            owner.loadingText.setVisibility(status);
                            owner.loadingImage.setVisibility(View.VISIBLE);
                        }
                    } else if (status == View.GONE) {
                        owner.loadingText.setVisibility(status);
                        owner.loadingImage.setVisibility(View.GONE);
                    } else if (status == -1) {
                        owner.loadingText.setText(R.string.weather_common_network_unavailable);
                        owner.loadingText.setVisibility(View.VISIBLE);
                        owner.loadingImage.setVisibility(View.GONE);
                    } else if (status == -2) {
                        owner.loadingText.setText(R.string.weather_view_drop_city_tip_search_none);
                        owner.loadingText.setVisibility(View.VISIBLE);
                        owner.loadingImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}
