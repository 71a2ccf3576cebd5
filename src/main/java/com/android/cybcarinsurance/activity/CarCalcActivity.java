/*
 * Builds a tab screen whose first two tabs are fixed fragments and whose later tabs are AdFragment
 * pages, one for each titled advertisement cached in CYBCarApp. getIntentData seeds the fragment
 * and label lists, and initView appends the ad tabs to them. initView then walks both lists in
 * step and adds each tab with its own argument Bundle. Ads without a title are dropped from the
 * working copy so that tab i lines up with ad i-2.
 */
package com.android.cybcarinsurance.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.cybcarinsurance.CYBCarApp;
import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.fragment.AdFragment;
import com.android.cybcarinsurance.fragment.CarCalcFullPaymentFragment;
import com.android.cybcarinsurance.fragment.CarCalcLoanFragment;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.models.ad.AdvertisementModel;
import com.android.cybcarinsurance.network.resultdata.AdvertisementResultData;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CarCalcActivity extends BaseFragmentActivity{
	/**
	 * Parallel lists: position i holds the fragment class and the label of tab i, so the two must
	 * stay the same length.
	 */
	private ArrayList<Class> fragmentArray;
	private ArrayList<String> tabTextArray;
	private FragmentTabHost mTabHost;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_car_calc;
	}
	
	@Override
	protected void getIntentData() {
		fragmentArray = new ArrayList<Class>();
		tabTextArray = new ArrayList<String>();
		
		//初始化加载本地Fragment
		fragmentArray.add(CarCalcFullPaymentFragment.class);
		fragmentArray.add(CarCalcLoanFragment.class);
		
		tabTextArray.add(getString(R.string.car_full_payment));
		tabTextArray.add(getString(R.string.car_loan));
	}
	
	@Override
	protected void initTitle() {
		
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		//从缓存数据中拿出，在界面加载时添加在相应的Tab中
		CYBCarApp app = (CYBCarApp) getApplication();
		AdvertisementResultData adModel = app.getAdModel();
		ArrayList<AdvertisementModel> mArray = null;
		if (adModel != null) {
			mArray = adModel.getAds();
			if (mArray != null) {
				// 复制一份，去掉无标题的广告，第 i 个广告Tab即 mArray 的第 i-2 项
				mArray = new ArrayList<AdvertisementModel>(mArray);
				for (int i = 0; i < mArray.size(); i++) {
					if (!TextUtils.isEmpty(mArray.get(i).getTitle())) {
						//tabhost数组增加数据
						tabTextArray.add(mArray.get(i).getTitle());
						fragmentArray.add(AdFragment.class);
					} else {
						// Removing at i and stepping i back keeps the next ad from being skipped.
						// For example, with ads [A, untitled, B], B ends up at index 1 and becomes
						// tab 3.
						mArray.remove(i--);
					}
				}
			}
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		for (int i = 0; i < fragmentArray.size(); i++) {
			Bundle bundle=null;
			//广告模块加载Url
			if(i>1){
				if(mArray!=null&&mArray.size()>0){
					if(mArray.size()>i-2){
						bundle=new Bundle();
						bundle.putString("url", mArray.get(i-2).getLinkUrl());
					}
				}
			}
			//加载购车计算贷款信息
			if(i==1){
				bundle=new Bundle();
				//加载链接Url
				if(adModel!=null&&!TextUtils.isEmpty(adModel.getLinkUrl()))
					bundle.putString("url", adModel.getLinkUrl());
				//加载车信息
				MyCar mycar=app.getMyCar();
				if(mycar!=null){
					// Car arguments go as one query-style string, for example
					// serialId=12&carId=34.
					String carParam="serialId="+mycar.getSeriId();
					carParam+="&carId="+mycar.getCarId();
					bundle.putString("carParam", carParam);
				}
			}
			
			// The label also serves as the tab tag, so two ads with the same title produce tabs
			// with the same tag.
			mTabHost.addTab(
					mTabHost.newTabSpec(tabTextArray.get(i)).setIndicator(
							getTabItemView(i, inflater)), fragmentArray.get(i),
					bundle);
		}
		//Tab分割线不留边距
		mTabHost.getTabWidget().setDividerPadding(0);
	}
	
	/**
	 * Builds the indicator view for tab index from car_calc_tab_item and shows that tab's label.
	 */
	private View getTabItemView(int index, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.car_calc_tab_item, null);
		TextView textView = (TextView) view.findViewById(R.id.car_calc_text);
		textView.setText(tabTextArray.get(index));
		return view;
	}
	
}
