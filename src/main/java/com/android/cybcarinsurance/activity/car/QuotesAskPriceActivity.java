/*
 * Shows a car's header card with the user's saved details and a list of dealers, and sends a price
 * request to the dealers the user picks. Launch helpers pack extras that getIntentData reads;
 * initView builds the list and header views, then initFirstData fills the header, rebuilds the
 * chosen dealer ids and starts the dealer request. Both network calls run a NetTask on a new
 * thread and come back through onTaskRunSuccessful or onTaskRunError, with the tag telling the two
 * apart. disIdArray holds the chosen dealer ids: startup, the dealer response, row clicks and city
 * changes all update it, and submitOrder sends it. A successful submit swaps the form for a
 * success header and stores the car record.
 */
package com.android.cybcarinsurance.activity.car;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.ActivitiesActivity;
import com.android.cybcarinsurance.activity.BaseActivity;
import com.android.cybcarinsurance.adapter.car.AskPriceAdapter;
import com.android.cybcarinsurance.models.CityRule;
import com.android.cybcarinsurance.models.QuotesMyCarModel;
import com.android.cybcarinsurance.models.ad.AdvertisementModel;
import com.android.cybcarinsurance.models.car.DistributorsModel;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.engine.car.GetDistributorsNetEngine;
import com.android.cybcarinsurance.network.engine.car.SubmitAskPriceInfoNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.AskPriceResultData;
import com.android.cybcarinsurance.network.resultdata.car.DistributorsResultData;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.util.NetTools;
import com.android.cybcarinsurance.util.PageEnterUtil;
import com.android.cybcarinsurance.util.PrefTools;
import com.android.cybcarinsurance.util.StringUtil;
import com.android.cybcarinsurance.view.CommentEditText;
import com.android.cybcarinsurance.view.LoadingView;
import com.android.cybcarinsurance.view.PinnedHeaderListView;
import com.android.cybcarinsurance.view.dialog.CustomProgressDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 车辆价格询价页面
 */
public class QuotesAskPriceActivity extends BaseActivity implements LoadingView.IReloadDataDelegate,
        NetTask.NetTaskListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Extra keys shared by the launch helpers below and getIntentData, so both sides must use the
     * same constants.
     */
    private static final String CAR_TYPE = "type";

    private static final String CAR_PIC_URL = "picUrl";

    private static final String CAR_DIS_ID = "disId";

    private static final String CAR_CITY = "city";

    private static final String CAR_NAME = "name";

    private static final String CAR_ID = "id";

    private static final String CAR_PRICE = "price";

    private static final String CAR_FROM = "from";

    private static final String APPLY_TYPE = "applyType";

    /**
     * Entry-source codes callers pass in the extra under CAR_FROM. Only FROM_CAR_REDUCE_DETAIL,
     * FROM_CAR_REDUCE_LIST and FROM_MY_CAR change behaviour here.
     */
    public static final int FROM_CAR_REDUCE_LIST = 0x02;
    
    public static final int FROM_CAR_DETAIL_SELECT_CAR = 0x01;
    
    public static final int FROM_CAR_REDUCE_DETAIL = 0x15;
    
    public static final int FROM_CAR_REDUCE_DETAIL_ITEM = 0x16;
    
    public static final int FROM_CAR_DETAIL_AUTO = 0x0b;
    
    public static final int FROM_MY_CAR = 0x03;

    public static final int FROM_CAR_PICS_SELECT_CAR = 0x04;
    
    public static final int FROM_CAR_PICS_AUTO = 0x29;

    // 获取经销商
    private static final int GET_DIS = 1;

    // 提交询价
    private static final int ASK_PRICE = 2;

    /**
     * Static, so every instance shares it, and each launch overwrites it in getIntentData.
     */
    private static int mFrom = FROM_CAR_DETAIL_SELECT_CAR;

    private TextView mCityTextView;

    private AskPriceAdapter mAdapter;

    /**
     * Rows behind the adapter. For FROM_MY_CAR it also holds section title rows (type 1) between
     * dealer rows (type 0).
     */
    private List<DistributorsModel> mList = new ArrayList<DistributorsModel>();

    private String picUrl;

    private String mCarName;

    private String mCarType;

    private String mCarId;

    private TextView mCarNameTextView;

    private TextView mCarTypeTextView;

    private ImageView mCarPic;

    private View mSuccessfulView;

    private CommentEditText nameEditText;

    private CommentEditText phoneCommentEditText;

    private LoadingView mLoadingView;

    private NetTask mNetTask;

    private PinnedHeaderListView mListView;

    private String mCity;

    /**
     * Holds the saved user info at start and is filled by insertCar before submit; the success
     * path stores it as a car record.
     */
    private QuotesMyCarModel myCarModel = new QuotesMyCarModel();

    /**
     * Comma-joined dealer ids, rebuilt from empty on every submit.
     */
    private StringBuffer mDidId = new StringBuffer();

    private ProgressDialog mProgressDialog;

    private String mPageEnter;

    private RadioButton mManRBtn;

    private RadioButton mWomenRBtn;

    private TextView mSubmitTextView;

    private View mHeaderView;

    private TextView mEmptyTextView;

    /**
     * 1 for man and 0 for woman, as set by the radio clicks and restored from saved info.
     */
    private int gender;

    /**
     * Tracks whether mEmptyView is attached as a list header, so it is never added twice or
     * removed when absent.
     */
    private boolean mHasAddEmptyView = false;

    private View mEmptyView;

    private AdvertisementModel activityModel;

    /**
     * Used as a set: each key equals its value, and the keys are the dealer ids that will be
     * submitted.
     */
    private Map<String, String> disIdArray = new HashMap<String, String>();

    @Override
    protected void initTitle() {
    }

    @Override
    protected void getIntentData() {
        // Any extra that is absent comes back null. The shortest launch helper leaves out the
        // dealer ids, the page entry and the source code.
        picUrl = getIntent().getStringExtra(CAR_PIC_URL);
        mCarType = getIntent().getStringExtra(CAR_TYPE);
        mCarName = getIntent().getStringExtra(CAR_NAME);
        mCarId = getIntent().getStringExtra(CAR_ID);
        mCity = getIntent().getStringExtra(CAR_CITY);
        mPageEnter = getIntent().getStringExtra(PageEnterUtil.PAGE_ENTER);
        // If no source code is passed, FROM_CAR_DETAIL_SELECT_CAR is used.
        mFrom = getIntent().getIntExtra(CAR_FROM, FROM_CAR_DETAIL_SELECT_CAR);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ask_price;
    }

    private void initFirstData() {
        // An empty or null picture URL shows the placeholder drawable. Glide loading is skipped
        // when the activity is finishing.
        if (!TextUtils.isEmpty(picUrl)) {
            if (!isFinishing()) {
                Glide.with(this)
                        .load(picUrl)
                        .centerCrop()
                        .placeholder(R.drawable.default_image_rectangle_small)
                        .crossFade()
                        .into(mCarPic);
            }
        } else {
            mCarPic.setImageResource(R.drawable.default_image_rectangle_small);
        }
        mCarNameTextView.setText(mCarName);
        mCarTypeTextView.setText(mCarType);

        mHeaderView.findViewById(R.id.layout_city).setVisibility(View.VISIBLE);

        // 获取用户信息
        PrefTools.getAskUserInfo(myCarModel, this);

        // Saved name and phone fill the form; getAskUserInfo has already loaded them into
        // myCarModel.
        nameEditText.setText(myCarModel.getName());
        phoneCommentEditText.setText(myCarModel.getPhoneNumber());
        gender = myCarModel.getGender();

        // Any gender value other than 1 or 0 leaves both radio buttons as the layout set them.
        if (gender == 1) {
            mManRBtn.setChecked(true);
            mWomenRBtn.setChecked(false);
        } else if (gender == 0) {
            mWomenRBtn.setChecked(true);
            mManRBtn.setChecked(false);
        }

        // A saved city wins over the city passed in, so the dealer query below uses the user's
        // last city.
        mCity = TextUtils.isEmpty(myCarModel.getCityName()) ? mCity : myCarModel.getCityName();
        mCityTextView.setText(mCity);
        // Order matters: getAskedDisIds clears the set first, then the dealer ids passed in are
        // added, and both must be in place before loadData's response marks rows.
        getAskedDisIds();
        getDisIds(getIntent().getStringExtra(CAR_DIS_ID));  // 入口指定的经销商
        showLoadingView();
        loadData();

    }

    /**
     * Dealers already asked for this car and the city shown are loaded into an emptied id set
     * before the list arrives, so the response handler can mark them.
     */
    private void getAskedDisIds() {
        // Clearing first means a city change drops the dealers chosen for the old city, including
        // those passed in at launch, which are not added again.
        disIdArray.clear();
        QuotesMyCarModel hasCarModel = QuotesMyCarModel.isExistCar(this, mCarId, mCity);
        if (hasCarModel != null && !TextUtils.isEmpty(hasCarModel.getDistributorIds())) {
            getDisIds(hasCarModel.getDistributorIds());
        }
    }

    private void getDisIds(String disString) {
        if (!TextUtils.isEmpty(disString)) {
            // Splits "12,34," into 12 and 34. Empty pieces are skipped, so a trailing comma like
            // the one submitOrder writes does no harm. A null or empty string adds nothing.
            if (disString.contains(",")) {
                String[] ss = disString.split(",");
                for (int i = 0; i < ss.length; i++) {
                    if (!TextUtils.isEmpty(ss[i])) {
                        disIdArray.put(ss[i], ss[i]);
                    }
                }
            } else {
                disIdArray.put(disString, disString);
            }
        }
    }

    /**
     * 索取经销商列表
     */
    private void loadData() {
        // These sources never request dealers, so the list stays empty and only the ids passed in
        // or restored from the saved car can be submitted.
        if(mFrom == FROM_CAR_REDUCE_DETAIL || mFrom == FROM_CAR_REDUCE_LIST){
            hideLoadingView();
            return;
        }
        
        // The dealer query uses the current mCity, so a city change followed by reloadData fetches
        // that city's dealers.
        GetDistributorsNetEngine engine = new GetDistributorsNetEngine(mCarId, this.mCity, mPageEnter);
        mNetTask = new NetTask(this, engine, GET_DIS);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * 显示车型listview的loadingview
     */
    private void showLoadingView() {
        // The loading view gets a transparent background so the header stays visible while dealers
        // load.
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mLoadingView.showLargeWaitting();
    }

    /**
     * 初始化loadingview
     * @param v
     */
    private void initWaitView(View v) {
        mLoadingView = new LoadingView(this, v, this);
    }

    @Override
    protected void initView() {
        // The header is added before setAdapter, and initFirstData runs last because it writes
        // into the views bound here and starts the network load.
        mListView = (PinnedHeaderListView) findViewById(R.id.list_view);

        mHeaderView = View.inflate(this, R.layout.view_distributor_header, null);
        mEmptyView = View.inflate(this, R.layout.view_ask_price_dis_empty, null);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.tv_empty);
        mSuccessfulView = View.inflate(this, R.layout.view_ask_price_successful, null);

        mAdapter = new AskPriceAdapter(this, mList);
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mCarNameTextView = (TextView) mHeaderView.findViewById(R.id.tv_name);
        mCarTypeTextView = (TextView) mHeaderView.findViewById(R.id.tv_type);
        mCarPic = (ImageView) mHeaderView.findViewById(R.id.iv_car_pic);
        mCityTextView = (TextView) mHeaderView.findViewById(R.id.tv_city);
        nameEditText = (CommentEditText) mHeaderView.findViewById(R.id.editTextTrueName);
        phoneCommentEditText = (CommentEditText) mHeaderView.findViewById(R.id.editTextPhoneNumber);

        // The radio buttons are found in the activity layout and not in mHeaderView.
        mManRBtn = (RadioButton) findViewById(R.id.rb_man);
        mWomenRBtn = (RadioButton) findViewById(R.id.rb_women);

        mManRBtn.setOnClickListener(this);
        mWomenRBtn.setOnClickListener(this);
        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_women).setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pinned-header updates are skipped while the list is GONE. Otherwise the pinned
                // section header follows the first visible row.
                if (view.getVisibility() == View.GONE) {
                    return;
                }
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
                }
            }
        });

        mSubmitTextView = (TextView) findViewById(R.id.bt_submit);
        mSuccessfulView.findViewById(R.id.btn_ad).setOnClickListener(this);

        // LoadingView covers the whole root view and calls back reloadData when the user retries
        // after an error.
        initWaitView(getRootView());

        initFirstData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels an unfinished dealer or submit request when the screen closes, and dismisses the
        // progress dialog so it does not outlive the activity.
        if (null != mNetTask) {
            mNetTask.cancel();
            mNetTask = null;
        }
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // GET_DIS results fill the list. Any other tag is the ASK_PRICE submit.
        if (tag == GET_DIS) {
            DistributorsResultData resultData = (DistributorsResultData) engine.getResultData();
            if (null != resultData && resultData.getErrorCode() == 0) {
                List<DistributorsModel> newList = resultData.getResultList();
                if (newList != null) {
                    hideLoadingView();

                    if (newList.size() == 0) {
                        showEmptyView();
                    } else {
                        // count caps auto-picks at three, and ids already in the set use up slots
                        // too. For rows A (already in the set), B, C and D, all type 0: A is
                        // marked and count becomes 1, B and C are auto-chosen (count 2, 3), and D
                        // is left unchosen. Earlier rows therefore take priority.
                        int count = 0;
                        for (int i = 0; i < newList.size(); i++) {
                            DistributorsModel model = newList.get(i);
                            if (!TextUtils.isEmpty(model.getDistributorId())) {
                                if (disIdArray.containsKey(model.getDistributorId())) {
                                    model.setSelected(true);
                                    model.setChoose(true);
                                    count++;
                                } else {
                                    // Auto-chosen rows get choose but not selected, so
                                    // transformList keeps them out of the already-asked section.
                                    if (model.getType() == 0 && count < 3) {
                                        model.setChoose(true);
                                        count++;
                                        if (!disIdArray.containsKey(model.getDistributorId())) {
                                            disIdArray.put(model.getDistributorId(), model.getDistributorId());
                                        }
                                    }
                                }
                            }
                        }
                        mList.clear();
                        // Only FROM_MY_CAR groups rows into sections with title rows. Other
                        // sources show the server order as it comes.
                        if (mFrom == FROM_MY_CAR) {
                            mList.addAll(transformList(newList));
                            mAdapter.setShowDisType(true);
                        } else {
                            mList.addAll(newList);
                            mAdapter.setShowDisType(false);
                        }
                        removeEmptyView();
                        updateAdapter();
                        // The pinned section header is set after the new rows are attached.
                        mListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.car_list_section, mListView, false));
                    }
                } else {
                    showEmptyView();
                }
            } else {
                // A null result or a non-zero error code shows the retryable error view. A null
                // list shows the empty view instead.
                showErrorView();
            }
        } else {
            AskPriceResultData resultData = (AskPriceResultData) engine.getResultData();
            // The dialog is non-null here because every ASK_PRICE task is started right after
            // showProgress.
            mProgressDialog.dismiss();
            if (resultData != null && resultData.getErrorCode() == 0) {
                activityModel = resultData.getActivityModel();
                if (activityModel != null) {
                    mSuccessfulView.findViewById(R.id.btn_ad).setVisibility(View.VISIBLE);
                    ((TextView) mSuccessfulView.findViewById(R.id.btn_ad)).setText(activityModel.getTitle());
                } else {
                    mSuccessfulView.findViewById(R.id.btn_ad).setVisibility(View.GONE);
                }
                // On success the form section and submit button are hidden, the success view
                // becomes a second header, and the list is emptied so only headers remain.
                mHeaderView.findViewById(R.id.layout_info).setVisibility(View.GONE);
                mSubmitTextView.setVisibility(View.GONE);

                mListView.addHeaderView(mSuccessfulView);

                mList.clear();
                updateAdapter();
                // The car record, which carries the submitted dealer ids, is stored only after the
                // server accepts the request. getAskedDisIds later reads these ids back for the
                // same car and city.
                myCarModel.insertCar(this);
            } else {
                String errorTip = getResources().getString(R.string.submit_ask_price_failure);
                // A server tip, when present, replaces the generic failure text. submitInfoFail
                // may still replace it with the network message.
                if (resultData != null && !TextUtils.isEmpty(resultData.getErrorTip())) {
                    errorTip = resultData.getErrorTip();
                }
                submitInfoFail(errorTip);
            }
        }
    }

    /**
     * 讲经销商列表分类{已经询问过的询问过的经销商，未询问过的经销商}
     * @param list
     * @return
     */
    private List<DistributorsModel> transformList(List<DistributorsModel> list) {
        // Only type 0 rows are kept. The already-asked group holds rows marked selected (ids found
        // in the set at load time); every other row goes into the not-asked group.
        List<DistributorsModel> newList = new ArrayList<DistributorsModel>();
        List<DistributorsModel> aleadyAskList = new ArrayList<DistributorsModel>();
        List<DistributorsModel> unAskList = new ArrayList<DistributorsModel>();

        for (DistributorsModel model : list) {
            if (model.getType() == 0) {
                if (model.isSelected()) {
                    aleadyAskList.add(model);
                } else {
                    unAskList.add(model);
                }
            }
        }

        // belongTo is the index of the group's title row in newList. With 2 asked and 3 not-asked
        // dealers, the first title sits at 0 and its rows at 1 and 2; the second title sits at 3
        // and its rows at 4 to 6, each with belongTo 3.
        int belongTo = 0;
        if (aleadyAskList.size() > 0) {
            belongTo = newList.size();
            newList.add(createDistributorsModeParentType(belongTo, getResources().getString(R.string.aleady_ask_dis)));
            for (DistributorsModel model : aleadyAskList) {
                model.setBelongTo(belongTo);
                model.setType(0);
                newList.add(model);
            }
        }
        if (unAskList.size() > 0) {
            belongTo = newList.size();
            newList.add(createDistributorsModeParentType(belongTo, getResources().getString(R.string.un_ask_dis)));
            for (int i = 0; i < unAskList.size(); i++) {
                DistributorsModel model = unAskList.get(i);
                // Every not-asked dealer id is added to the set here, beyond the ones auto-chosen
                // earlier.
                if (!disIdArray.containsKey(model.getDistributorId())) {
                    disIdArray.put(model.getDistributorId(), model.getDistributorId());
                }
                model.setBelongTo(belongTo);
                model.setType(0);
                newList.add(model);
            }
        }

        return newList;
    }

    private DistributorsModel createDistributorsModeParentType(int belongTo, String name) {
        DistributorsModel distributorsModel = new DistributorsModel();
        // Type 1 marks a section title row. onItemClick ignores these rows, and belongTo points at
        // the title's own index.
        distributorsModel.setType(1);
        distributorsModel.setBelongTo(belongTo);
        distributorsModel.setName(name);
        return distributorsModel;
    }

    private void updateAdapter() {
        // The adapter needs the current header count, which changes when the empty or success view
        // is added. The adapter is set again so the list picks up header changes.
        mAdapter.setHeaderCount(mListView.getHeaderViewsCount());
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
        mListView.setAdapter(mAdapter);
    }

    private void removeEmptyView() {
        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
            mHasAddEmptyView = false;
        }

    }

    private void showEmptyView() {
        // An already-attached empty view is removed before being added again.
        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
        }
        mHasAddEmptyView = true;
        // The adapter is detached before adding the header. updateAdapter then attaches it again
        // with the list cleared.
        mListView.setAdapter(null);
        mListView.addHeaderView(mEmptyView);
        mList.clear();
        updateAdapter();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadingView();
    }

    private void showErrorView() {
        mLoadingView.hideLoadingView();
        String tipString;
        // The message depends on whether a network is available. The -1 is passed through to
        // LoadingView as is.
        if (!NetTools.isNetworkAvailable(this)) {
            tipString = getResources().getString(R.string.net_err_load_failed);
        } else {
            tipString = getResources().getString(R.string.load_failed);
        }
        mLoadingView.showErrorView(tipString, -1);
    }

    private void submitInfoFail(String failInfo) {
        String tipString;
        // When no network is available, the network message replaces any failure text passed in.
        if (!NetTools.isNetworkAvailable(this)) {
            tipString = getResources().getString(R.string.net_err_load_failed);
        } else {
            tipString = failInfo;
        }

        Toast.makeText(this, tipString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskRunError(int tag) {
        // A dealer load failure shows the retryable error view. A submit failure closes the dialog
        // and shows a toast.
        if (tag == GET_DIS) {
            showErrorView();
        } else {
            mProgressDialog.dismiss();
            submitInfoFail(getResources().getString(R.string.submit_ask_price_failure));
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }

    /**
     * 新建车型询问价格界面
     * @param activity 上下文环境
     * @param carId : 车型Id
     * @param cityName : 城市名
     * @param carName : 车型名
     * @param carType : 车系名
     * @param carPic : 图片路径
     * @param disId : 经销商id集合
     * @param currentPrice : 当前价格
     * @param from : 从哪个页面跳过来
     * @param pageEnter 网点的入口
     * @param applyType : 试驾、车险的申请type
     */
    public static void gotoAskPriceActivityWithDistributor(Context activity, String carId, String cityName,
            String carName, String carType, String carPic, String disId, String currentPrice, int from, String pageEnter,
            String applyType) {
        // Carries dealer ids in CAR_DIS_ID; initFirstData adds them to the chosen set.
        Intent intent = new Intent();
        intent.setClass(activity, QuotesAskPriceActivity.class);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(CAR_DIS_ID, disId);
        intent.putExtra(CAR_FROM, from);
        intent.putExtra(CAR_PRICE, currentPrice);
        intent.putExtra(PageEnterUtil.PAGE_ENTER, pageEnter);
        intent.putExtra(APPLY_TYPE, applyType);
        activity.startActivity(intent);
    }

    /**
     * 新建车型询问价格界面
     * @param activity 上下文环境
     * @param carId : 车型Id
     * @param cityName : 城市名
     * @param carName : 车型名
     * @param carType : 车系名
     * @param carPic : 图片路径
     * @param currentPrice : 当前价格
     * @param mFrom : 从哪个页面跳过来
     * @param pageEnter : 网点入口
     * @param applyType : 试驾、车险的申请type
     */
    public static void gotoAskPriceActivity(Context activity, String carId, String cityName, String carName,
            String carType, String carPic, String currentPrice, int mFrom, String pageEnter,  String applyType) {
        Intent intent = new Intent();
        intent.setClass(activity, QuotesAskPriceActivity.class);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(CAR_FROM, mFrom);
        intent.putExtra(CAR_PRICE, currentPrice);
        intent.putExtra(PageEnterUtil.PAGE_ENTER, pageEnter);
        intent.putExtra(APPLY_TYPE, applyType);
        activity.startActivity(intent);
    }

    /**
     * 新建车型询问价格界面（无中经销商id）
     * @param activity 上下文环境
     * @param carId : 车型Id
     * @param cityName : 城市名
     * @param carName : 车型名
     * @param carType : 车系名
     * @param carPic : 图片路径
     */
    public static void gotoAskPriceActivity(Context activity, String carId, String cityName, String carName,
            String carType, String carPic) {
        // Sets no source code or page entry, so getIntentData falls back to
        // FROM_CAR_DETAIL_SELECT_CAR and a null page entry.
        Intent intent = new Intent();
        intent.setClass(activity, QuotesAskPriceActivity.class);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        activity.startActivity(intent);
    }

    /**
     * 进入选择城市界面
     * @param v
     */
    public void selectCity(View v) {
        Intent intent = new Intent(this, VAOCityChooseActivity.class);
        intent.putExtra(VAOCityChooseActivity.FROM, VAOCityChooseActivity.FROM_CAR_QUOTES);
        intent.putExtra(PageEnterUtil.PAGE_ENTER, mPageEnter);
        startActivityForResult(intent, VAOCityChooseActivity.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result from the city picker; a cancelled pick leaves the current city
        // and list alone.
        if (requestCode == VAOCityChooseActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            CityRule cityRule = (CityRule) data.getExtras().getSerializable(VAOCityChooseActivity.KEY_CITY);
            // An empty city name falls back to "深圳".
            mCity = TextUtils.isEmpty(cityRule.getName()) ? "深圳" : cityRule.getName();
            mCityTextView.setText(mCity);
            // Rebuilds the chosen ids for the new city and detaches the empty view, then reloads
            // dealers for that city.
            getAskedDisIds();
            removeEmptyView();
            showLoadingView();
            this.reloadData();
        }
    }

    /**
     * 提交询价请求
     * @param v
     */
    public void submitOrder(View v) {
        // Reduce-price sources load no dealer list, so only they may submit with an empty list,
        // using the ids passed in or saved.
        if(mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST){
            if (null == mList || mList.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.has_no_dis), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (disIdArray.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.not_select_dis), Toast.LENGTH_SHORT).show();
            return;
        }

        String name = nameEditText.getEditableText().toString();
        // The name must be non-empty and pass StringUtil.isChines. The phone must pass
        // StringUtil.isMobile. Each failed check shows its own toast and stops the submit.
        if (TextUtils.isEmpty(name) || !StringUtil.isChines(name)) {
            Toast.makeText(this, getResources().getString(R.string.agency_turename_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneNumber = phoneCommentEditText.getEditableText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isMobile(phoneNumber)) {
            Toast.makeText(this, getResources().getString(R.string.agency_phonenumber_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        // Joins the set into "id,id," with a trailing comma, in HashMap iteration order, so the
        // order of ids is not fixed.
        mDidId.setLength(0);
        Set<Map.Entry<String, String>> set = disIdArray.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            mDidId.append(entry.getValue());
            mDidId.append(",");
        }

        // The user info is saved to preferences before the request is sent, so it is kept even if
        // the submit fails.
        insertCar(name, phoneNumber);
        saveInfo();
        initAskPriceEngine();
    }

    private void insertCar(String name, String phoneNumber) {
        myCarModel.setName(name);
        myCarModel.setPhoneNumber(phoneNumber);
        myCarModel.setCityName(mCity);
        // mCarId must be a decimal integer string; null or other text makes parseInt throw.
        myCarModel.setCsId(Integer.parseInt(mCarId));
        myCarModel.setDistributorIds(mDidId.toString());
        myCarModel.setCsName(mCarName);
        myCarModel.setType(mCarType);
        myCarModel.setCsPic(picUrl);
        myCarModel.setGender(gender);

    }

    private void initAskPriceEngine() {
        // The dialog is created on first use and shown again on later submits.
        showProgress(null, "正在提交信息...");
        SubmitAskPriceInfoNetEngine engine = new SubmitAskPriceInfoNetEngine(myCarModel, mPageEnter);
        mNetTask = new NetTask(this, engine, ASK_PRICE);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    private void showProgress(CharSequence title, CharSequence message) {
        if (null == mProgressDialog) {
            mProgressDialog = CustomProgressDialog.showProgress(this, title, message, false, true);
        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DistributorsModel model;
        // Header rows occupy the first list positions, so the click position is shifted to index
        // mList. A shifted position of 0 or above reaches the list.
        if (mListView.getHeaderViewsCount() != 0) {
            position = position - mListView.getHeaderViewsCount();
        }
        if (position >= 0) {
            model = mList.get(position);
            if (model != null && model.getType() == 0) {  // 分组标题行不可选
                // Both flags are flipped; choose decides whether the dealer id joins or leaves the
                // set that is submitted.
                model.setSelected(!model.isSelected());
                model.setChoose(!model.isChoose());
                if (model.isChoose()) {
                    if (!disIdArray.containsKey(model.getDistributorId())) {
                        disIdArray.put(model.getDistributorId(), model.getDistributorId());
                    }
                } else {
                    disIdArray.remove(model.getDistributorId());
                }
                updateAdapter();
            }
        }
    }

    private void saveInfo() {
        // Saves the form contents that initFirstData restores through getAskUserInfo on the next
        // visit.
        PrefTools.saveAskUserInfo(this, myCarModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_man:
        case R.id.rb_man:
            gender = 1;
            mWomenRBtn.setChecked(false);
            mManRBtn.setChecked(true);
            break;

        case R.id.ll_women:
        case R.id.rb_women:
            gender = 0;
            mManRBtn.setChecked(false);
            mWomenRBtn.setChecked(true);
            break;

        case R.id.btn_ad:
            // activityModel is non-null here, because btn_ad is only made visible when the submit
            // result carried one.
            ActivitiesActivity.startActivity(this, activityModel.getLinkUrl(), null);
            break;
        }
    }
}
