/*
 * Loan calculator: two radio groups store a down-payment ratio index and a repayment-years index
 * in the shared MyCar, then recompute. The down payment is price times the ratio from MyCarValues,
 * plus taxes and insurance. The rest of the price is repaid in equal monthly installments over
 * (years index + 1) × 12 months at MyCarValues' month rate. Total and interest are derived from
 * these. The bottom button opens ActivitiesActivity with a loan page address followed by carParam,
 * which buildUrl extends with the user's saved name, phone and city.
 */
package com.android.cybcarinsurance.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.ActivitiesActivity;
import com.android.cybcarinsurance.models.MyCarValues;
import com.android.cybcarinsurance.models.QuotesMyCarModel;
import com.android.cybcarinsurance.util.PrefTools;
import com.android.cybcarinsurance.util.StringUtil;

public class CarCalcLoanFragment extends CarCalcFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Used only when the fragment has no non-empty "url" argument.
     */
    private static final String H5_URL = "https://loan.example/manager/loan/list?";
    private TextView loanFirstText;
    private TextView monthRepayText;
    private TextView interestText;

    private String url;
    private String carParam;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_loan;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        RadioGroup loanFirstRadioGroup = (RadioGroup) view.findViewById(R.id.buycar_calc_loan_first_radiogroup);
        RadioGroup loanYearRadioGroup = (RadioGroup) view.findViewById(R.id.buycar_calc_loan_year_radiogroup);
        loanFirstRadioGroup.setOnCheckedChangeListener(this);
        loanYearRadioGroup.setOnCheckedChangeListener(this);

        loanFirstText = (TextView) view.findViewById(R.id.buycar_calc_loan_first_tv);
        monthRepayText = (TextView) view.findViewById(R.id.buycar_calc_loan_month_tv);
        interestText = (TextView) view.findViewById(R.id.buycar_calc_loan_interest_tv);

        RadioButton loanFirstRb1 = (RadioButton) view.findViewById(R.id.buycar_calc_loan_first_radio_1);
        // The listeners are already attached, so when these change the checked state they run
        // onCheckedChanged: ratio index 0 and years index 2 are stored in MyCar and the figures
        // are recomputed inside initView.
        loanFirstRb1.setChecked(true);
        RadioButton repayYearRb3 = (RadioButton) view.findViewById(R.id.buycar_calc_loan_year_radio_3);
        repayYearRb3.setChecked(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            carParam = bundle.getString("carParam");
        }
        // Must follow reading the arguments, since it appends to carParam.
        buildUrl();
    }

    @Override
    protected void initTitle(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.buycar_calc_loan_first_radiogroup) {
            // Saves the typed price into MyCar before onConditionChange rewrites the field from
            // MyCar's price.
            saveInputPrice();
            changeLoanFirst(checkedId);
        } else {
            saveInputPrice();
            changeLoanYear(checkedId);
        }
    }

    private void saveInputPrice() {
        Editable editable = userPrice.getEditableText();
        String input = editable.toString();
        // Empty or non-integer text leaves the stored user price unchanged.
        if (!TextUtils.isEmpty(input)) {
            int value = 0;
            try {
                value = Integer.valueOf(input);
                myCar.setUserPrice(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void changeLoanFirst(int checkedId) {
        // Radio buttons 1–4 map to indices 0–3; any other id keeps the old ratio but still
        // recomputes.
        switch (checkedId) {
            case R.id.buycar_calc_loan_first_radio_1:
                myCar.setPaymentRatio(0);
                break;
            case R.id.buycar_calc_loan_first_radio_2:
                myCar.setPaymentRatio(1);
                break;
            case R.id.buycar_calc_loan_first_radio_3:
                myCar.setPaymentRatio(2);
                break;
            case R.id.buycar_calc_loan_first_radio_4:
                myCar.setPaymentRatio(3);
                break;
        }

        onConditionChange();
    }

    private void changeLoanYear(int checkedId) {
        switch (checkedId) {
            case R.id.buycar_calc_loan_year_radio_1:
                myCar.setRepaymentsYear(0);
                break;
            case R.id.buycar_calc_loan_year_radio_2:
                myCar.setRepaymentsYear(1);
                break;
            case R.id.buycar_calc_loan_year_radio_3:
                myCar.setRepaymentsYear(2);
                break;
            case R.id.buycar_calc_loan_year_radio_4:
                myCar.setRepaymentsYear(3);
                break;
            case R.id.buycar_calc_loan_year_radio_5:
                myCar.setRepaymentsYear(4);
                break;
        }

        onConditionChange();
    }

    @Override
    protected void onBottomBtnClick(View v) {
        // carParam is appended as is. After buildUrl it starts with "&", so the fallback gives
        // "...list?&name=...".
        if (!TextUtils.isEmpty(this.url)) {
            ActivitiesActivity.startActivity(getActivity(), this.url + carParam, null);
        } else {
            String url = H5_URL + carParam;
            ActivitiesActivity.startActivity(getActivity(), url, null);
        }
    }

    @Override
    protected void onUserPriceChange(int price) {
        int iPrice = MyCarValues.getIntValue(price);
        int taxes = myCar.getTaxes().getTotal(price);
        taxText.setText(StringUtil.getIntValue(taxes));
        int insur = myCar.getInsurer().getTotal(price);
        insurText.setText(StringUtil.getIntValue(insur));

        // Car share of the down payment. Taxes and insurance are added to it, and the remainder of
        // the price is financed.
        int carFirst = MyCarValues.getIntValue(price * MyCarValues.getLoanFirstRatio(myCar.getPaymentRatio()));
        int loanFirst = carFirst  + taxes + insur;
        int loanCount = iPrice - carFirst;
        // Years index 0 gives 12 months, 2 gives 36, and 4 gives 60.
        int month = (myCar.getRepaymentsYear() + 1) * 12;
        double monthRate = MyCarValues.getMonthRate(myCar.getRepaymentsYear());
        double monthRepay = getMonthRepay(loanCount, monthRate, month);
        // Uses the unrounded monthly amount, whereas onConditionChange rounds it first, so the two
        // totals can differ slightly.
        double loanTotal = month * monthRepay + loanFirst;
        int total = iPrice + taxes + insur;
        // The extra cost of the loan over paying price, taxes and insurance at once.
        double interest = loanTotal - total;

        totalText.setText(StringUtil.getIntValue(MyCarValues.getIntValue(loanTotal)));
        loanFirstText.setText(StringUtil.getIntValue(loanFirst));
        monthRepayText.setText(StringUtil.getIntValue(MyCarValues.getIntValue(monthRepay)));
        interestText.setText(StringUtil.getIntValue(MyCarValues.getIntValue(interest)));
    }

    @Override
    protected void onConditionChange() {
        String fullName = myCar.getCarFullName();
        carTypeText.setText(fullName);
        double price = myCar.getPrice();
        int iPrice = MyCarValues.getIntValue(price);
        userPrice.setText(iPrice + "");
        int taxes = myCar.getTaxes().getTotal(price);
        taxText.setText(StringUtil.getIntValue(taxes));
        int insur = myCar.getInsurer().getTotal(price);
        insurText.setText(StringUtil.getIntValue(insur));

        int carFirst = MyCarValues.getIntValue(MyCarValues.getLoanFirstRatio(myCar.getPaymentRatio()) * price);
        int loanFirst = carFirst  + taxes + insur;
        int loanCount = iPrice - carFirst;
        int month = (myCar.getRepaymentsYear() + 1) * 12;
        double monthRate = MyCarValues.getMonthRate(myCar.getRepaymentsYear());
        double monthRepay = getMonthRepay(loanCount, monthRate, month);
        // Rounds the monthly amount before multiplying, so the total matches the shown installment
        // times the months.
        int loanTotal = MyCarValues.getIntValue(monthRepay) * month + loanFirst;
        int total = iPrice + taxes + insur;
        double interest = loanTotal - total;

        totalText.setText(StringUtil.getIntValue(loanTotal));
        loanFirstText.setText(StringUtil.getIntValue(loanFirst));
        monthRepayText.setText(StringUtil.getIntValue(MyCarValues.getIntValue(monthRepay)));
        interestText.setText(StringUtil.getIntValue(MyCarValues.getIntValue(interest)));
    }

    /**
     * Annuity formula P·r(1+r)^n/((1+r)^n−1). For example, 120000 at r 0.005 over 12 months gives
     * about 10328 a month. A rate of 0 makes it 0/0, which is NaN.
     */
    private double getMonthRepay(double loanCount, double monthRate, int month) {
        //每月还款
        double monthRepay = loanCount * (Math.pow((1 + monthRate), month) * monthRate / (Math.pow((1 + monthRate), month) - 1));
        return monthRepay;
    }

    private void buildUrl() {
        QuotesMyCarModel myCarModel = new QuotesMyCarModel();
        // Fills the model with the user info saved for price asking.
        PrefTools.getAskUserInfo(myCarModel, getActivity());
        if (null == carParam) {
            carParam = "";
        }
        // Uri.encode percent-escapes each value so spaces or symbols in the name, phone or city
        // keep the query intact.
        carParam += "&name=" + Uri.encode(myCarModel.getName());
        carParam += "&phone=" + Uri.encode(myCarModel.getPhoneNumber());
        carParam += "&cityName=" + Uri.encode(myCarModel.getCityName());
    }

}
