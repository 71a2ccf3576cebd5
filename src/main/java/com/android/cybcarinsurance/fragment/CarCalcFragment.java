/*
 * Base for the car cost calculator pages. It binds the shared total, tax, insurance and car type
 * fields, plus the editable price, and reads the MyCar held by the application object. Each edit
 * of the price is parsed and passed to the subclass's onUserPriceChange. The last parsed value is
 * written back into MyCar on pause or when the page is hidden. The subclass's onConditionChange
 * repaints everything from MyCar on resume or when the page becomes visible. The car type row
 * opens brand selection with request code 1, the tax and insurance rows open their detail screens,
 * and the bottom button is left to the subclass.
 */
package com.android.cybcarinsurance.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cybcarinsurance.CYBCarApp;
import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.BusinessInsuranceActivity;
import com.android.cybcarinsurance.activity.NecessaryActivity;
import com.android.cybcarinsurance.activity.car.CarBrandSelectActivity;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.util.LogUtil;

public abstract class CarCalcFragment extends BaseFragment implements View.OnClickListener {
    protected TextView totalText;
    protected TextView taxText;
    protected TextView insurText;
    protected TextView carTypeText;
    protected EditText userPrice;

    /**
     * Last value parsed from the price field: 0 when the text is not an integer, and unchanged
     * when the field is emptied.
     */
    protected int userInput;

    protected MyCar myCar;

    protected CYBCarApp app;

    @Override
    protected void initView(View view) {
        // Without an activity, app and myCar stay null; setUserVisibleHint then returns early.
        if (getActivity() != null) {
            app = (CYBCarApp) getActivity().getApplication();
            myCar = app.getMyCar();
        }

        totalText = (TextView) view.findViewById(R.id.buycar_calc_total);
        taxText = (TextView) view.findViewById(R.id.buycar_calc_tv_tax);
        insurText = (TextView) view.findViewById(R.id.buycar_calc_tv_insur);
        carTypeText = (TextView) view.findViewById(R.id.buycar_calc_carType);
        userPrice = (EditText) view.findViewById(R.id.buycar_calc_userPrice);
        userPrice.addTextChangedListener(textWatcher);

        view.findViewById(R.id.buycar_calc_tv_tax_layout).setOnClickListener(this);
        view.findViewById(R.id.buycar_calc_tv_insur_layout).setOnClickListener(this);
        view.findViewById(R.id.buycar_calc_carType_layout).setOnClickListener(this);

        view.findViewById(R.id.buycar_calc_ask_btn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("CarCalcFragment", "onResume : conditionChange");
        // onConditionChange sets the price field's text, which also fires textWatcher, so
        // onUserPriceChange runs after it.
        conditionChange();
    }

    @Override
    public void onPause() {
        // Stores the typed price in the shared MyCar so it outlives this page.
        myCar.setUserPrice(userInput);
        LogUtil.d("CarCalcFragment", "onPause");
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("CarCalcFragment", "isVisibleToUser : " + isVisibleToUser);
        if (myCar == null) {  // 视图未建好（如 ViewPager 预先调用），onResume 时再算
            return;
        }
        if (isVisibleToUser) {
            conditionChange();
        } else {
            myCar.setUserPrice(userInput);
        }
    }

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A cleared field is skipped, leaving userInput as it was. Text that is not an integer
            // or is outside int range, such as "12a", is treated as 0 and passed on.
            if (s.length() > 0) {
                int price = 0;
                try {
                    price = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                userInput = price;
                changeUserPrice(price);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void changeUserPrice(int price) {
        LogUtil.d("CarCalcFragment", "changeUserPrice : " + price);
        onUserPriceChange(price);
    }

    protected abstract void onUserPriceChange(int price);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buycar_calc_carType_layout:
                openCarSelect();
                break;
            case R.id.buycar_calc_tv_tax_layout:
                openTax();
                break;
            case R.id.buycar_calc_tv_insur_layout:
                openInsur();
                break;
            case R.id.buycar_calc_ask_btn:
                onBottomBtnClick(v);
                break;
            default:
                break;
        }
    }

    protected abstract void onBottomBtnClick(View v);

    private void openCarSelect() {
        Intent carSelect = new Intent(mContext, CarBrandSelectActivity.class);
        carSelect.putExtra("showSubPrice", true);
        // Request code 1 is what CarCalcFullPaymentFragment.onActivityResult checks for.
        startActivityForResult(carSelect, 1);
    }

    private void openTax() {
        Intent carSelect = new Intent(mContext, NecessaryActivity.class);
        startActivity(carSelect);
    }

    private void openInsur() {
        Intent carSelect = new Intent(mContext, BusinessInsuranceActivity.class);
        startActivity(carSelect);
    }

    private void conditionChange() {
        onConditionChange();
    }

    protected abstract void onConditionChange();
}
