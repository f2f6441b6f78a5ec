/*
 * A RelativeLayout that pairs a keyword box with a city list: empty input shows the managed
 * cities, while typed input switches the adapter into search mode and starts a FindCityTask for
 * the keyword. Tapping a row cancels any pending location request, adds the city to the managed
 * list if it came from a search, and passes it to selectListener. Long-pressing a managed city
 * opens a set-default or delete menu, each confirmed by a second dialog. The add-local-city text
 * starts a location request behind a cancellable loading dialog, and the result is resolved to a
 * city on a worker thread. cityAdapter.searching is the shared flag that decides which of these
 * paths apply, including in hasCities.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.CommonDialogBuilder;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.citystore.CityInfoStore;
import com.nd.hilauncherdev.weather.provider.data.repository.WeatherRepository;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

public class ViewDrowFindCity extends RelativeLayout {

    protected final String logTag = "ViewDrowFindCity";
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the view;
     * startLocating uses it to post the failure text back from a worker thread.
     */
    Handler handler = new Handler();

    Context context;
    ImageView clearButton;		/* 删除关键字文本按钮 */
    EditText searchInput;		/* 搜索关键字输入框 */
    ImageView loadingImage;
    TextView loadingText;

    private ListView resultList;		/* 搜索的结果列表 */
    CityResultAdapter cityAdapter;		/* 结果列表对应适配器 */
    OnCitySelectedListener selectListener;		/* 选择项监听 */
    private OnRefreshListener dismissListener;

    WeatherRepository cityFinder;			/* 查找城市工具类 */
    private RelativeLayout localCityLayout;
    TextView addLocalText;		/* 添加本地城市到管理列表的文本*/
    CustomAlertDialog cityMenuDialog;		/* 包含"设为默认/删除" 粗提示对话框窗体 */
    LoadingDialog loadingDialog;	/* 加载框 */
    /**
     * Handle of the location request in flight, or null when there is none, so cancelLocating does
     * nothing in that case.
     */
    LocationLoader locationService;

    /**
     * Most recent search; it is cancelled whenever a new keyword arrives.
     */
    FindCityTask searchTask;	/* 查找城市任务*/

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cancelling first keeps a location result that is still pending from also reporting a
            // city after the user has picked one.
            cancelLocating();
            if (selectListener != null) {
                CityLocation city = cityAdapter.getCity(position);
                // searching is true only while rows are search results, so such a city is
                // registered before being reported; rows from the managed list are reported as
                // they are.
                if (cityAdapter.searching)
                    // 搜索到的城市，添加到城市管理列表中
                    addCity(city);
                selectListener.onCitySelected(city);
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Menus are offered only for managed cities. Returning true consumes the long press,
            // so the click listener does not also fire for it.
            if (!cityAdapter.searching) {
                showCityMenu(position);
            }
            return true;
        }
    };

    /**
     * 清除输入关键字
     */
    private OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            searchInput.setText("");
        }
    };

    /**
     * 输入关键字监听，输入时执行关键字匹配操作
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * 当关键字输入框内容变化时，显示/隐藏按钮、获取对应关键字的城市列表
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Re-checked on every edit, because the local-city row follows WeatherManager.isLocal
            // rather than the text.
            updateLocalCityVisibility();
            // Empty text leaves search mode: the clear button and loading indicators are hidden,
            // the managed cities are reloaded and any location request is cancelled.
            if (s.length() == 0) {
                cityAdapter.searching = false;
                clearButton.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
                cityAdapter.loadCities();
                cancelLocating();
            } else {
                cityAdapter.enableSearch();
                clearButton.setVisibility(View.VISIBLE);
                // Typing "be" and then "bei" cancels the task for "be" before a new task starts
                // for "bei".
                if (searchTask != null && !searchTask.isCancelled()) {
                    searchTask.cancel(true);
                }
                searchTask = new FindCityTask(ViewDrowFindCity.this);
                searchTask.execute(s.toString());
            }
        }
    };

    public ViewDrowFindCity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public ViewDrowFindCity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ViewDrowFindCity(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * localCityLayout is looked up before updateLocalCityVisibility runs at the end of this block,
     * since that call reads the field.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.weather_view_drop_search_city, this, true);
        clearButton = (ImageView) findViewById(R.id.ivDeleteText);		// 删除城市关键字文本按钮
        searchInput = (EditText) findViewById(R.id.etSearch);			// 城市关键字输入框
        resultList = (ListView) findViewById(R.id.lvAssociateResult);	// 搜索关键的结果列表
        loadingText = (TextView) findViewById(R.id.find_city_loading);	// 正在搜索提示文字
        loadingImage = (ImageView) findViewById(R.id.find_city_loading_iv);

        loadingText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);

        clearButton.setOnClickListener(this.clearClickListener);
        searchInput.addTextChangedListener(this.searchTextWatcher);
        resultList.setOnItemClickListener(this.itemClickListener);
        resultList.setOnItemLongClickListener(this.itemLongClickListener);

        localCityLayout = (RelativeLayout) findViewById(R.id.rl_find_city_local_city);
        addLocalText = (TextView) findViewById(R.id.find_city_add_local);
        updateLocalCityVisibility();
        addLocalText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier request is cancelled before a new one starts, so at most one
                // location request stays referenced in locationService.
                showLoadingDialog();
                addLocalText.setText(R.string.weather_view_drop_city_tip_locating);
                updateLocalCityVisibility();
                cancelLocating();
                startLocating();
            }
        });

        cityAdapter = new CityResultAdapter(this);
        resultList.setAdapter(cityAdapter);
        cityFinder = new WeatherRepository(context);
        cityMenuDialog = new CommonDialogBuilder(context).create();
        loadingDialog = ViewFactory.showLoading(context, null, true);
        // Cancelling the dialog restores the original prompt text and stops the request; errors
        // from dismiss are swallowed.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                addLocalText.setText(R.string.weather_view_drop_search_city_insert_local_city);
                cancelLocating();
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 开始执行定位操作
     */
    protected void startLocating() {
        // The lookup runs on a cached pool thread. A city is resolved only when the network is
        // available and the location is non-null and valid. On success it is saved to
        // CityInfoStore, set as the located city, a weather change is announced and the listener
        // is told. On failure the failure text is posted to the UI thread.
        locationService = LocationLoader.start(context, true, new LocationCallbackAdapter() {
            @Override
            public void onLocation(final LocationInfo location) {
                ThreadPools.executeCached(new Runnable() {
                    @Override
                    public void run() {
                        CityLocation city = null;
                        if (DeviceInfo.isNetworkAvailable(context) && location != null && location.isValid()) {
                            city = cityFinder.getCityByGeo(location.longitude, location.latitude);
                        }

                        if (city != null) {
                            CityInfoStore cityInfoStore = new CityInfoStore(context);
                            cityInfoStore.saveCity(city);
                            WeatherManager.getInstance(getContext()).locateCity(city);
                            WeatherManager.getInstance(context).notifyWeatherChanged();
                            hideLoadingDialog();
                            if (selectListener != null) {
                                selectListener.onCitySelected(city);
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addLocalText.setText(R.string.weather_view_drop_city_tip_locating_failure);
                                    hideLoadingDialog();
                                }
                            });
                        }
                    }
                });
                // Cleared as soon as the work is handed off, often before the worker finishes, so
                // later cancelLocating calls skip this request.
                locationService = null;
            }
        });
    }

    /**
     * 显示"加载"的加载框
     */
    protected void showLoadingDialog() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 添加城市到城市管理中，然后按城市key获取对应城市的数据并保存
     * @param city 当前需要添加的城市
     */
    void addCity(final CityLocation city) {
        // The city is registered with WeatherManager at once. Its full record is then fetched by
        // key on ThreadPools.executeSerial3 and saved to CityInfoStore, using a fresh
        // WeatherRepository inside the task.
        WeatherManager.getInstance(getContext()).addCity(city);
        ThreadPools.executeSerial3(new Runnable() {
            @Override
            public void run() {
                WeatherRepository cityFinder = new WeatherRepository(context);
                CityLocation downloadCityLocation = cityFinder.getCityByKey(city.getKey());
                CityInfoStore cityInfoStore = new CityInfoStore(context);
                cityInfoStore.saveCity(downloadCityLocation);
            }
        });
    }

    /**
     * 长按城市管理列表中的城市时，显示"设为默认" / "删除"菜单
     * @param position 被点击城市所处列表项的索引
     */
    private void showCityMenu(final int position) {
        // The dialog is shown before its window content is replaced, and then the three actions
        // are wired up. position is captured and read again through getCity when each action runs,
        // so it refers to whatever row the adapter holds at that index at that time.
        cityMenuDialog.show();
        final Window window = cityMenuDialog.getWindow();
        window.setContentView(R.layout.weather_view_drop_search_city_dialog);
        TextView setDefaultView = (TextView) window.findViewById(R.id.popup_window_set_default_city);
        TextView deleteView = (TextView) window.findViewById(R.id.popup_window_delete_city);
        TextView cancelView = (TextView) window.findViewById(R.id.popup_window_cancel);
        setDefaultView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cityMenuDialog.cancel();
                CommonDialog.createFromText(
                        context,
                        context.getResources().getString(R.string.weather_view_drop_city_is_set_default_city),
                        String.format(getResources().getString(R.string.weather_view_drop_city_is_show_in_widget),
                                cityAdapter.getCity(position).getName()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // After the default changes, the managed list is reloaded so the
                                // adapter reflects the new default.
                                WeatherManager.getInstance(getContext()).setDefaultCity(cityAdapter.getCity(position));
                                cityAdapter.loadCities();
                            }
                        }, null).show();
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cityMenuDialog.cancel();
                CommonDialog.createFromText(
                        context,
                        context.getResources().getString(R.string.weather_view_drop_city_delete_tip),
                        String.format(
                                getResources().getString(R.string.weather_view_drop_city_delete_text),
                                cityAdapter.getCity(position).getName()
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion removes the city from WeatherManager and, by its key,
                                // from CityInfoStore. The list is then reloaded and the local-city
                                // row re-checked.
                                WeatherManager.getInstance(getContext()).removeCity(
                                        cityAdapter.getCity(position));
                                CityInfoStore.getInstance(getContext()).removeCity(
                                        cityAdapter.getCity(position).getKey());
                                cityAdapter.loadCities();
                                updateLocalCityVisibility();
                            }
                        }, null).show();
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cityMenuDialog.cancel();
            }
        });
    }

    /**
     * 更新添加本地城市按钮的显现状态
     */
    final void updateLocalCityVisibility() {
        // The add-local-city row is hidden when WeatherManager reports isLocal, and shown
        // otherwise.
        if (WeatherManager.getInstance(context).isLocal()) {
            localCityLayout.setVisibility(View.GONE);
        } else {
            localCityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消定位活动
     */
    final void cancelLocating() {
        if (locationService != null) {
            locationService.cancel();
        }
    }

    /**
     * 设置城市选择监听
     */
    public void setSelectListener(OnCitySelectedListener listener) {
        this.selectListener = listener;
    }

    /**
     * Makes closing the view with no cities a two-step action: the first attempt shows a toast and
     * the second fires dismissListener.
     */
    private boolean tipShown = false;	/* 是否显示提示信息 */
    /**
     * 判断是否存在城市
     *
     * @return true 代表现在至少有一个城市存在
     */
    public boolean hasCities() {
        // While searching, clearing the text sends the watcher back to the managed list, and false
        // keeps the view open. With no cities, the first call sets tipShown, shows a toast and
        // returns false. A second call resets the flag, calls dismissListener.onRefresh if it is
        // set and still returns false. Any stored city returns true.
        if (cityAdapter.searching) { 	// 正在搜索中
            // 不关闭悬浮框，而是将关键字清空
            searchInput.setText("");
            tipShown = false;
        } else if (WeatherManager.getInstance(this.getContext()).getCities().isEmpty()) {
            if (tipShown) {
                tipShown = false;
                if (dismissListener != null) {
                    dismissListener.onRefresh();
                }
            } else {
                tipShown = true;
                ToastHelper.showToast(context, R.string.weather_view_drop_city_tip_has_no_any_city_to_exit, Toast.LENGTH_SHORT);
            }
        } else {
            return true;
        }
        return false;
    }

    public void setDismissListener(OnRefreshListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 隐藏"加载中"的加载框
     */
    public void hideLoadingDialog() {
        // Errors from dismiss are swallowed, as in showLoadingDialog, so a dialog that is not
        // showing or no longer attached does not throw.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

}
