/*
 * Feeds a list view on a find-city panel with cities in one of two modes: the cities saved in
 * WeatherManager, or search results passed in through updateCities. The searching flag selects the
 * mode. enableSearch sets it and loadCities clears it. Incoming search results are checked against
 * it, and each row's holder reads it to choose icons and click behaviour. getView recycles rows by
 * keeping a CityResultHolder in the view tag, then rebinds that holder to the row's city and
 * reattaches its click listener.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import java.util.ArrayList;
import java.util.List;

class CityResultAdapter extends BaseAdapter {
	final ViewDrowFindCity owner;
	/**
	 * True while search results are shown; updateCities ignores lists flagged as search output
	 * unless this is set.
	 */
	boolean searching;
	private LayoutInflater inflater;
	/**
	 * Holds CityLocation items, cleared and refilled on every accepted update, so the caller's
	 * list is not kept.
	 */
	private List cities;

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public CityResultAdapter(ViewDrowFindCity instance) {
		this.owner = instance;
		this.inflater = LayoutInflater.from(owner.context);
		this.cities = new ArrayList();
		loadCities();
	}

	public void enableSearch() {
		searching = true;
		// Passing null empties the list, so the saved cities disappear until a search delivers
		// results.
		updateCities(null, true);
	}

	final void loadCities() {
		searching = false;
		List tmpCities = WeatherManager.getInstance(owner.getContext()).getCities();
		// With no saved cities, the loading text is moved 20 px below the top and reused as an
		// empty-state hint, and the spinner image is hidden.
		if (tmpCities.size() == 0) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = 20;
			owner.loadingText.setLayoutParams(params);

			owner.loadingText.setText(R.string.weather_view_drop_city_tip_has_no_any_city);

			owner.loadingText.setVisibility(View.VISIBLE);
			owner.loadingImage.setVisibility(View.GONE);
		}
		updateCities(tmpCities, false);
	}

	final int updateCities(List cityList, boolean forSearch) {
		// Drops search results that arrive after loadCities has switched back to saved-city mode;
		// 0 reports that nothing was shown.
		if (forSearch && !searching)
			return 0;

		cities.clear();

		// A null list leaves the adapter empty instead of failing; each element must be a
		// CityLocation or the cast throws.
		for (int i = 0; cityList != null && i < cityList.size(); i++) {
			cities.add((CityLocation) cityList.get(i));
		}
		// In search mode the insert-local-city prompt is refreshed only when no local city exists
		// and no location lookup is still running.
		if (searching && !WeatherManager.getInstance(owner.getContext()).isLocal()
				&& (owner.locationService == null || owner.locationService.isFinished())) {
			owner.addLocalText.setText(R.string.weather_view_drop_search_city_insert_local_city);
			owner.updateLocalCityVisibility();
		}

		notifyDataSetChanged();
		return getCount();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	public CityLocation getCity(int position) {
		return (CityLocation) cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CityResultHolder holder = null;

		if (convertView == null) {
			holder = new CityResultHolder(this);
			convertView = inflater.inflate(R.layout.weather_view_drop_search_city_find_result_list_item, null);
            holder.leftIcon             = (ImageView)   convertView.findViewById(R.id.find_city_result_left_icon);
            holder.nameText             = (TextView)    convertView.findViewById(R.id.find_city_result_center_text_city_name);
            holder.combineText          = (TextView)    convertView.findViewById(R.id.find_city_result_center_text_city_combine);
            holder.rightIcon            = (ImageView)   convertView.findViewById(R.id.find_city_result_right_icon);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups are skipped.
			holder = (CityResultHolder) convertView.getTag();
		}

		holder.bind(getCity(position));
		// The new listener reads the holder's city field when clicked, so it acts on the city
		// bound just above.
		holder.setClickListener();
		return convertView;
	}

}
