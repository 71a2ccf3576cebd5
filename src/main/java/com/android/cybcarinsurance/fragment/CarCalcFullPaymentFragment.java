/*
 * Full-payment calculator: the total is the car price, as an int, plus taxes and insurance, both
 * worked out by MyCar's tax and insurer objects from that price. initData and a successful return
 * from car selection start a background NetTask that fetches distributors for the car id and the
 * saved ask city. When the result has entries, up to three that are not of type 1 are shown
 * preselected and not clickable. An empty result hides the shop section. A task still running is
 * cancelled in onDestroy.
 */
package com.android.cybcarinsurance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.car.QuotesAskPriceActivity;
import com.android.cybcarinsurance.adapter.car.DistributorsAdapter;
import com.android.cybcarinsurance.models.MyCarValues;
import com.android.cybcarinsurance.models.car.DistributorsModel;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.engine.car.GetDistributorsNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.DistributorsResultData;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.util.PrefTools;
import com.android.cybcarinsurance.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CarCalcFullPaymentFragment extends CarCalcFragment implements NetTask.NetTaskListener {

    private NetTask task;
    private View shopLayout;
    private ListView shopList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_full_payment;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        shopLayout = view.findViewById(R.id.buycar_calc_shop_layout);
        shopList = (ListView) view.findViewById(R.id.buycar_calc_shop_list);
    }

    @Override
    protected void initTitle(View view) {

    }

    @Override
    protected void initData() {
        loadDistributors();
    }

    @Override
    protected void onUserPriceChange(int price) {
        // Taxes and insurance follow the typed price, not the car's list price.
        int taxes = myCar.getTaxes().getTotal(price);
        int insur = myCar.getInsurer().getTotal(price);
        int iPrice = MyCarValues.getIntValue(price);
        // The three parts are also shown on their own. For example, iPrice 100000, taxes 8000 and
        // insur 5000 give a total of 113000.
        int total = iPrice + taxes + insur;

        totalText.setText(StringUtil.getIntValue(total));
        taxText.setText(StringUtil.getIntValue(taxes));
        insurText.setText(StringUtil.getIntValue(insur));
    }

    @Override
    protected void onBottomBtnClick(View v) {
        if (myCar != null) {
            QuotesAskPriceActivity.gotoAskPriceActivity(getActivity(), myCar.getCarId(), PrefTools.getAskUserCity(getActivity()),
                    myCar.getCarName(),
                    myCar.getCarType(),
                    myCar.getCarPic());
        }
    }

    @Override
    protected void onConditionChange() {
        String fullName = myCar.getCarFullName();
        carTypeText.setText(fullName);
        double price = myCar.getPrice();
        int iPrice = MyCarValues.getIntValue(price);
        // This setText fires the base textWatcher, which calls onUserPriceChange with the same
        // value and repaints these fields a second time.
        userPrice.setText(iPrice + "");
        int taxes = myCar.getTaxes().getTotal(price);
        taxText.setText(StringUtil.getIntValue(taxes));
        int insur = myCar.getInsurer().getTotal(price);
        insurText.setText(StringUtil.getIntValue(insur));
        int total = iPrice+ taxes + insur;
        totalText.setText(StringUtil.getIntValue(total));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful car selection, request code 1, refetches distributors; onResume
        // redraws the figures when the host resumes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadDistributors();
        }
    }

    private void loadDistributors() {
        if (myCar != null) {
            String carId = myCar.getCarId();
            BaseNetEngine engine = new GetDistributorsNetEngine(carId, PrefTools.getAskUserCity(getActivity()), "1");
            // Tag 1 is what onTaskRunSuccessful checks before reading the result.
            task = new NetTask(getActivity(), engine, 1);
            task.setListener(this);
            new Thread(task).start();
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == 1) {
            DistributorsResultData resultData = (DistributorsResultData) engine.getResultData();
            if (resultData != null && resultData.getErrorCode() == 0) {
                ArrayList<DistributorsModel> list = resultData.getResultList();
                if (list != null && list.size() > 0) {
                    List<DistributorsModel> dis = new ArrayList<DistributorsModel>();
                    int count = 0;
                    // Takes entries in order, skipping type 1, and stops after three. For example,
                    // types [1,2,1,3,4,5] keep the entries of type 2, 3 and 4.
                    for (int i=0; i<list.size(); i++) {
                        DistributorsModel model = list.get(i);
                        if (count >= 3) {
                            break;
                        }
                        if (model.getType() != 1) {
                            model.setChoose(true);
                            model.setClickclickable(false);
                            model.setShowChooseBtn(false);
                            count++;
                            dis.add(model);
                        }
                    }
                    DistributorsAdapter adapter = new DistributorsAdapter(getActivity(), dis);
                    shopList.setAdapter(adapter);
                    shopLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only for a null or empty list. A null result or a nonzero error code
                // leaves visibility as it was.
                shopLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onDestroy() {
        // The reference is cleared only when a running task is cancelled.
        if (task != null && task.isTaskRunning()) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }
}
