/*
 * Callback fired with the AdvertisementModel of a clicked advertisement item.
 */
package com.android.cybcarinsurance.interfaces;

import com.android.cybcarinsurance.models.ad.AdvertisementModel;

public interface OnAdActivityClickListener {

	void onAdItemClick(AdvertisementModel record);
	
}
