/*
 * Caches one city row's views and sets its icons and click effect from WeatherManager's state and
 * the adapter's searching flag. bind must run before setClickListener, because the listener reads
 * the city that bind stores. In search mode a click on the right icon toggles the city between
 * saved and unsaved. Outside search mode the click changes nothing.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.citystore.CityInfoStore;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

final class CityResultHolder {
    final CityResultAdapter adapter;
    public ImageView leftIcon, rightIcon;
    public TextView nameText, combineText;
    /**
     * The row's current city, replaced on each bind and read at click time, so a recycled row acts
     * on whatever city it now shows.
     */
    CityLocation city;

    CityResultHolder(CityResultAdapter adapter) {
        this.adapter = adapter;
    }

    public void bind(CityLocation city) {
        this.city = city;
        nameText.setText(city.getName());
        combineText.setText(city.getShortName());
        // Both icons are cleared first, so a recycled row shows none of the previous city's icons
        // when none of the checks below match.
        leftIcon.setImageDrawable(null);
        rightIcon.setImageDrawable(null);

        if (WeatherManager.getInstance(adapter.owner.getContext()).isCurrentCity(city)) {
            leftIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_icon_local_black);
        }

        // Outside search mode the right icon marks only the default city. In search mode it also
        // shows whether the city is saved, and the default icon takes precedence.
        if (!adapter.searching) {
            if (WeatherManager.getInstance(adapter.owner.getContext()).isDefaultCity(city)) {
                rightIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_icon_default);
            }
        } else {
            if (WeatherManager.getInstance(adapter.owner.getContext()).isDefaultCity(city)) {
                rightIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_icon_default);
            } else {

                if (WeatherManager.getInstance(adapter.owner.getContext()).hasCity(city.getKey())) {
                    rightIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_icon_selected);
                } else {
                    rightIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_background_unselected);
                }
            }
        }
    }

    public void setClickListener() {
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasCity is checked at click time, so repeated taps on one row alternate between
                // adding and removing; outside search mode neither branch runs.
                if (adapter.searching &&
                        !WeatherManager.getInstance(adapter.owner.getContext()).hasCity(city.getKey())) {
                    adapter.owner.addCity(city);

                    rightIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_icon_selected);
                } else if (adapter.searching &&
                        WeatherManager.getInstance(adapter.owner.getContext()).hasCity(city.getKey())) {
                    // Checked before removeCity runs, so the test sees the city as it was before
                    // removal.
                    if (WeatherManager.getInstance(adapter.owner.context).isCurrentCity(city)) {
                        leftIcon.setImageDrawable(null);
                    }
                    WeatherManager.getInstance(adapter.owner.getContext()).removeCity(city);
                    // The city is removed by key from both WeatherManager and CityInfoStore.
                    CityInfoStore.getInstance(adapter.owner.getContext())
                            .removeCity(city.getKey());
                    rightIcon.setImageResource(R.drawable.weather_view_search_city_weather_city_background_unselected);
                }

            }
        });
    }

}
