/*
 * Lets the user pick a city from a list and returns the chosen CityRule to the calling activity as
 * its result. getIntentData reads the caller type (mFrom). initView binds the views and calls
 * loadData, which shows the wait view and runs a NetTask on a new thread. Every task callback
 * (success, error or cancel) calls reloadContent, which parses the cache file that mFrom selected
 * into mData and builds the list and search adapters. Only success then starts auto-location,
 * whose result rewrites row 1 of mData in place. Picking a row or a search suggestion logs
 * analytics events and finishes the activity with the selection.
 */
package com.android.cybcarinsurance.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.BaseActivity;
import com.android.cybcarinsurance.adapter.VAOCityListAdapter;
import com.android.cybcarinsurance.adapter.VAOCitySearchWordsAdapter;
import com.android.cybcarinsurance.models.CityRule;
import com.android.cybcarinsurance.models.CityRuleList;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.engine.VAOCityNetEngine;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.util.AutoLocation;
import com.android.cybcarinsurance.util.LogUtil;
import com.android.cybcarinsurance.util.PageEnterUtil;
import com.android.cybcarinsurance.util.UITools;
import com.android.cybcarinsurance.view.PinnedHeaderListView;
import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;
import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择查询城市的Activity
 * 
 */
public class VAOCityChooseActivity extends BaseActivity implements
        NetTask.NetTaskListener, AutoLocation.AutoLocationListener {

    // KEY_CITY := 保险车所在城市
    public final static String KEY_CITY = "city";
    /**
     * Intent extra key for the caller type; when it is absent, getIntentData falls back to
     * FROM_ADDCAR.
     */
    public final static String FROM = "from";
    /**
     * Command strings passed to VAOCityNetEngine; loadData picks one of the three according to
     * mFrom.
     */
    public final static String CAR_CITY_CMD = "car_city";

    public final static String LICENSE_CITY_CMD = "driverLicense_city_list";
    public final static String QUERY_CMD = "wz_city_list";

    /**
     * Caller types. Any value other than FROM_CAR_QUOTES or FROM_LICENSE_CITY loads the query
     * list. In finishOnResult, any value other than FROM_ADDCAR or FROM_EDITCAR logs the 1_7_2
     * events.
     */
    public final static int FROM_ADDCAR = 0;
    public final static int FROM_EDITCAR = 1;
    public final static int FROM_QUERY = 2;
    public final static int FROM_CAR_QUOTES = 3;//车型报价
    public final static int FROM_LICENSE_CITY = 4;
    public final static int REQUEST_CODE = 1000;
    /**
     * Written into the city code of the location row: NORMAL while a location request is running,
     * ERROR after it fails.
     */
    public static final String AL_STATUS_NORMAL = "-1";
    public static final String AL_STATUS_ERROR = "-2";

    private static final String TAG = "VAOCityChooseActivity";

    /**
     * Stays null until the cache parses. Adapter positions index it directly, and index 1 is the
     * auto-location row, which is overwritten in place.
     */
    private ArrayList<CityRule> mData = null;
    private ProgressBar mProgressBar;
    private PinnedHeaderListView mListView = null;
    private AutoCompleteTextView mSearchWords = null;
    private VAOCityListAdapter mAdapter;
    private TextView mTextHintTv;
    private View mWaitView = null;
    /**
     * Taken from the KEY_CITY extra. It is shown in the search hint and compared with the selected
     * city's name to pick analytics events.
     */
    private String mDeafaultCity = null;
    private LinearLayout mContentLayout = null;
    /**
     * Set in startAutoLocation and cleared in onFinish; while it is set, clicks on row 1 are
     * ignored.
     */
    private boolean mIsGettingPosition = false;
    /**
     * Set in onDestroy. startAutoLocation, reloadContent and onAutoLocationCompleted check it
     * because callbacks can still arrive after the activity is gone.
     */
    private boolean mIsDestroy = false;
    private CityRule mSelectCity;

    private NetTask mNetTask = null;
    private CityRuleList mCityRuleList = null;

    private AutoLocation mAutoLocation;
    /**
     * 3 days in milliseconds: 3*24*60*60*1000 = 259,200,000, which still fits in int arithmetic
     * before it widens to long.
     */
    private final static long CACHE_TIME = 3 * 24 * 60 * 60 * 1000;
    /**
     * Default cache path; loadData always overwrites it before the task starts.
     */
    private String mCacheFilePath = CityRuleList.CACHE_QUERY_CITY_FILE;
    private int mFrom;
    /**
     * Replaced only for FROM_CAR_QUOTES, and then it becomes null if the caller did not supply
     * PAGE_ENTER.
     */
    private String mPageEnter = "3";

    @Override
    protected int getLayoutResId() {

        return R.layout.vao_city_choose_layout;
    }

    @Override
    protected void getIntentData() {
        Intent intent = this.getIntent();
        mDeafaultCity = intent.getStringExtra(KEY_CITY);
        mFrom = intent.getIntExtra(FROM, FROM_ADDCAR);
        if (mFrom == FROM_CAR_QUOTES) {
            mPageEnter = intent.getStringExtra(PageEnterUtil.PAGE_ENTER);
        }
    }

    @Override
    protected void initView() {
        // The views must be bound first, because loadData calls showWaitView right away.
        initViews();
        loadData();
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_bar_layout);
        titleLayout.setTitleBarListener(this);
        titleLayout.setTitleText("城市选择");
    }

    @Override
    protected void initData() {

    }

    private void startAutoLocation() {
        if (mIsDestroy) {
            LogUtil.d(TAG, "destroyed");
            return;
        }
        // Set before the request so that row 1 cannot be picked while it still shows the
        // placeholder text.
        mIsGettingPosition = true;
        mAutoLocation = new AutoLocation(this, this, "bd09ll");
        mAutoLocation.requestLocation();
    }

    /**
     * <p>
     * 初始化要展示到UI上的View
     */
    private void initViews() {
        mContentLayout = (LinearLayout) findViewById(R.id.vao_city_choose_content_layout);
        mListView = (PinnedHeaderListView) findViewById(R.id.vao_city_choose_listview);
        mWaitView = findViewById(R.id.vao_city_choose_wait_view);

        mSearchWords = (AutoCompleteTextView) findViewById(R.id.vao_city_choose_search_edit);
        mProgressBar = (ProgressBar) findViewById(R.id.wait_view_layout_progress_bar);
        mTextHintTv = (TextView) findViewById(R.id.wait_view_layout_textview);
    }

    /**
     * <p>
     * 展示等待界面
     */
    private void showWaitView() {
        // Hides the list and shows the progress bar with the loading text until reloadViews calls
        // showContentView.
        mContentLayout.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextHintTv.setVisibility(View.VISIBLE);
        mTextHintTv.setText(R.string.loading_wait);
    }

    /**
     * <p>
     * 展示内容界面
     */
    private void showContentView() {
        mContentLayout.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);
    }

    /**
     * <p>
     * 重新加载所有要展示到UI上的View
     */
    private void reloadViews() {
        // Runs only after mData is filled, since both adapters are built from it.
        reloadListView();
        reloadSearchWords();
        showContentView();
    }

    /**
     * 在源Activity销毁前，需要设定标志位IsDestroy，做安全措施
     * 
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before cancel, and reloadContent also checks mIsDestroy, so a
        // late task result does not rebuild views on a finished activity.
        mIsDestroy = true;
        if (mNetTask != null) {
            mNetTask.setListener(null);
            mNetTask.cancel();
            mNetTask = null;
        }
        if (mAutoLocation != null) {
            // Stops the location request started in startAutoLocation.
            mAutoLocation.stop();
        }
    }

    /**
     * <p>
     * 加载数据
     */
    private void loadData() {
        showWaitView(); // [show wait view]
        VAOCityNetEngine engine = null;
        // The caller type selects the command and the cache file together. For example,
        // FROM_LICENSE_CITY (4) uses driverLicense_city_list with the license cache, while
        // FROM_EDITCAR (1) falls to wz_city_list with the query cache.
        if (mFrom == FROM_CAR_QUOTES) {
			engine = new VAOCityNetEngine(this, CAR_CITY_CMD, mPageEnter);
			mCacheFilePath = CityRuleList.CACHE_CAR_CITY_FLLE;
		}else if(mFrom == FROM_LICENSE_CITY){
			engine = new VAOCityNetEngine(this, LICENSE_CITY_CMD);
			mCacheFilePath = CityRuleList.CACHE_LICENSE_CITY_FLLE;
		} else {
            engine = new VAOCityNetEngine(this, QUERY_CMD);
            mCacheFilePath = CityRuleList.CACHE_QUERY_CITY_FILE;
        }
        // Tag 0 comes back in every callback, but it is not inspected. The list itself is later
        // read from mCacheFilePath, not from the engine.
        mNetTask = new NetTask(this, engine, 0);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * <p>
     * 加载选择表格
     */
    private void reloadListView() {
        // add header view
        mListView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.city_list_section, mListView, false));
        // The adapter's retry callback rewrites row 1 to the locating text with AL_STATUS_NORMAL,
        // refreshes the list, and then requests a location again. This requires mData to have at
        // least two entries.
        mAdapter = new VAOCityListAdapter(this, mData,
                new VAOCityListAdapter.AutoLocationCallback() {
                    @Override
                    public void doAutoLocation() {
                        CityRule cr = mData.get(1);
                        cr.setName("正在定位城市...");
                        cr.setCityCode(AL_STATUS_NORMAL);
                        mAdapter.notifyDataSetChanged();
                        startAutoLocation();
                    }
                });
        mListView.setAdapter(mAdapter);
        // set on scroll listener
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The pinned header is repositioned for the first visible row only while the list
                // is shown.
                if (view.getVisibility() != View.GONE) {

                    if (view instanceof PinnedHeaderListView) {
                        ((PinnedHeaderListView) view)
                                .configureHeaderView(firstVisibleItem);
                    }
                }
            }
        });
        // set on item click listener
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 1 is the location row; the click is dropped until onFinish clears the
                // flag. Any other position maps straight to the same index in mData.
                if (mIsGettingPosition && position == 1)
                    return; // 正在自动定位城市，不响应点击事件
                mSelectCity = mData.get(position);
                finishOnResult(mSelectCity);
            }
        });
    }

    /**
     * <p>
     * 加载联想集合
     */
    private void reloadSearchWords() {
        // add listener
        mSearchWords
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        UITools.hideSoftInput(mSearchWords);
                        mSearchWords.dismissDropDown();
                        // The suggestion position indexes the adapter's filtered list, not mData,
                        // so the CityRule is taken from getObjects().
                        VAOCitySearchWordsAdapter adapet = (VAOCitySearchWordsAdapter) mSearchWords
                                .getAdapter();
                        @SuppressWarnings("unchecked")
                        ArrayList<CityRule> list = adapet.getObjects();
                        mSelectCity = list.get(position);
                        finishOnResult(mSelectCity);
                    }
                });

        // Suggestions appear after one typed character.
        mSearchWords.setThreshold(1);
        mSearchWords
                .setAdapter(new VAOCitySearchWordsAdapter(this, mData));
        // A non-empty default city becomes part of the hint (current-city text plus the name);
        // otherwise the generic hint is used.
        if (mDeafaultCity != null && mDeafaultCity.length() != 0) {
            String tips = getResources().getString(R.string.current_city);
            mSearchWords.setHint(tips + mDeafaultCity);
        } else {
            mSearchWords.setHint(R.string.city_search_default_hint);
        }
    }

    /***
     * 选择完成后退出并返回选择结果
     * 
     * @param selectCity
     *            选择城市
     */
    private void finishOnResult(CityRule selectCity) {
        // Two events are logged when a default city exists, and one otherwise. For example, from
        // FROM_EDITCAR with a selection named the same as the default, "1_7_1_7_1_1" is logged
        // first, then "1_7_1_7_1".
        String event = null;
        // 有默认城市时，按默认城市与选择城市是否一致记录事件
        if (!TextUtils.isEmpty(mDeafaultCity)) {
            if (mDeafaultCity.equals(selectCity.getName())) {
                if (mFrom == FROM_ADDCAR) {
                    event = "1_4_1_1_1";
                } else if (mFrom == FROM_EDITCAR) {
                    event = "1_7_1_7_1_1";
                } else {
                    event = "1_7_2_1_1";
                }
                // 如果默认城市和选择城市一致
                MobclickAgent.onEvent(this, event, mDeafaultCity);
            } else {
                if (mFrom == FROM_ADDCAR) {
                    event = "1_4_1_1_2";
                } else if (mFrom == FROM_EDITCAR) {
                    event = "1_7_1_7_1_2";
                } else {
                    event = "1_7_2_1_2";
                }
                // 如果默认城市和选择城市不一致
                MobclickAgent.onEvent(this, event, mDeafaultCity);
            }
        }
        if (mFrom == FROM_ADDCAR) {
            event = "1_4_1_1";
        } else if (mFrom == FROM_EDITCAR) {
            event = "1_7_1_7_1";
        } else {
            event = "1_7_2_1";
        }
        // The general event is logged on every selection, with mDeafaultCity as its value even
        // when that is null.
        MobclickAgent.onEvent(this, event, mDeafaultCity);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the selection from the result Intent as a Serializable under KEY_CITY.
        bundle.putSerializable(KEY_CITY, selectCity);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * <p>
     * 1.如果正确读取cache中的数据，则刷新UI界面；
     * <p>
     * 2.如果没有正确读取cache中的数据，则提示用户。
     */
    private void reloadContent() {
        // The cache is read on error and cancel as well, so a list stored earlier can still be
        // shown. If parsing fails, a toast appears and the wait view stays up.
        if (!mIsDestroy) {
            mCityRuleList = new CityRuleList(this, CityRuleList.TYPE_CACHE,
                    mCacheFilePath);
            if (mCityRuleList.isParserSuccess()) {
                LogUtil.i(TAG, "load private data");
                // mCityRuleList is kept because onFinish looks up the located city name in it.
                mData = mCityRuleList.getRuleList();
                reloadViews();
            } else {
                Toast.makeText(this, "解析文件失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        LogUtil.i(TAG, "onTaskRunSuccessful");
        reloadContent();
        // Location starts only on this path; after an error or cancel, the list shows without a
        // location request.
        startAutoLocation();
    }

    @Override
    public void onTaskRunError(int tag) {
        LogUtil.i(TAG, "onTaskRunError");
        reloadContent();
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        reloadContent();
    }

    private void onAutoLocationCompleted(CityRule rule) {
        // 城市列表未加载成功时没有可更新的定位项
        if (!mIsDestroy && mData != null) {
            CityRule cr = mData.get(1);
            if (rule == null) {
                cr.setName("定位失败，请检查您的网络");
                cr.setCityCode(AL_STATUS_ERROR);
            } else {
                String name = rule.getName();
                String code = rule.getCityCode();
                // A match without a name or code is treated the same as a failed lookup.
                if (name == null || code == null) {
                    cr.setName("定位失败，请检查您的网络");
                    cr.setCityCode(AL_STATUS_ERROR);
                } else {
                    // The row object at index 1 is updated field by field rather than replaced, so
                    // the adapter keeps showing the same item.
                    cr.setCityCode(code);
                    cr.setName(name);
                    cr.setShort_name(rule.getShort_name());
                    cr.setPy(rule.getPy());
                    rule.cloneRules(cr);
                }
            }
            // mAdapter already exists here, because mData is only set in reloadContent just before
            // reloadViews builds the adapter.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish(int locType, BDLocation location) {
        // Cleared before the lookup, so row 1 becomes clickable again whatever the outcome.
        mIsGettingPosition = false;
        String cityName = location.getCity();
        if (mData != null) {
            // A non-null mData implies that mCityRuleList parsed successfully, so the lookup by
            // city name is possible; no match leads to the failure text.
            CityRule rule = mCityRuleList.getCityRule(cityName);
            if (rule == null) {
                onAutoLocationCompleted(null);
            } else {
                onAutoLocationCompleted(rule);
            }
        } else {
            // With no list loaded, onAutoLocationCompleted returns without changing anything.
            onAutoLocationCompleted(null);
        }
    }

}
