/*
 * Static calculator for tax, insurance amounts and loan rates. Some values come from fixed tables
 * looked up by a position index, and each lookup falls back to a fixed default entry when the
 * index is out of range. The others are computed from the market price, and most of these round up
 * to a whole number through BigDecimal with ROUND_CEILING. No state is shared, so the methods can
 * be called in any order.
 */
package com.android.cybcarinsurance.models;

import java.math.BigDecimal;

/**
 * 车贷计数器
 * 
 * 
 */
public class MyCarValues {
	/**
	 * Tables indexed by the position argument of the matching getter; valid positions run from 0
	 * to length minus 1.
	 */
	private static final int[] CAR_VALUES_CCS = new int[] { 300, 420, 480, 900,
			1920, 3480, 5280 };
	private static final int[] CAR_VALUES_JTX = new int[] { 950, 1100 };

	private static final int[] CAR_VALUES_DSFZRX = new int[] { 516, 746, 924,
			1252, 1630 };

	private static final int[] CAR_VALUES_CSHHX = new int[] { 400, 570, 760,
			1140 };

	private static final double[] YEAR_INTEREST_RATE = { 0.0631, 0.064, 0.064,
			0.0665, 0.0665 }; // 年利率

	private static final double[] LOAN_FIRST_RATIO = { 0.3, 0.4, 0.5, 0.6 };// 首付比例

	/**
	 * 购置税
	 * 
	 * @param marketPrice
	 * @return
	 */
	public static int getGzs(double marketPrice) {
		// 购置税 = 市场价 / 1.17 * 10%

		BigDecimal bigDecimal = new BigDecimal(marketPrice / 1.17 * 0.10);
		// new BigDecimal(double) keeps the exact binary value, so a result stored a tiny fraction
		// above a whole number rounds up by one. For example, 100000 / 1.17 * 0.10 is about
		// 8547.0085, which returns 8548.
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	public static int getCcs(int position) {
		int result;
		// An out-of-range position, including any negative one, falls back to index 2, which is
		// 480.
		if (position > -1 && position < CAR_VALUES_CCS.length) {
			result = CAR_VALUES_CCS[position];
		} else {
			result = CAR_VALUES_CCS[2];
		}

		return result;
	}

	/**
	 * 交强险
	 * 
	 * @param position
	 * @return
	 */
	public static int getJtx(int position) {
		int result;
		if (position > -1 && position < CAR_VALUES_JTX.length) {
			result = CAR_VALUES_JTX[position];
		} else {

			// The fallback is index 0, which is 950.
			result = CAR_VALUES_JTX[0];
		}
		return result;
	}

	/**
	 * 第三者责任险
	 * 
	 * @param position
	 * @return
	 */
	public static int getDsfzrx(int position) {
		int result;
		if (position > -1 && position < CAR_VALUES_DSFZRX.length) {
			result = CAR_VALUES_DSFZRX[position];
		} else {
			// The fallback is index 1, which is 746.
			result = CAR_VALUES_DSFZRX[1];
		}

		return result;
	}

	/**
	 * Position 1 takes 0.25% and every other position takes 0.15%, with a floor of 1. The result
	 * is not rounded, so a price of 200000 gives 500.0 or 300.0.
	 */
	public static double getPlx(int position, double marketPrice) {
		double result;
		if (position == 1) {
			result = marketPrice * 0.0025;
		} else {
			result = marketPrice * 0.0015;
		}
		

		if(result < 1){
			result = 1;
		}
		
		return result;
	}

	public static int getCshhx(int position) {
		int result;
		if (position > -1 && position < CAR_VALUES_CSHHX.length) {
			result = CAR_VALUES_CSHHX[position];
		} else {
			// The fallback is index 1, which is 570.
			result = CAR_VALUES_CSHHX[1];
		}

		return result;
	}

	/**
	 * 获取首付比例
	 * 
	 * @param position
	 * @return
	 */
	public static double getLoanFirstRatio(int position) {
		double result;
		if (position > -1 && position < LOAN_FIRST_RATIO.length) {
			result = LOAN_FIRST_RATIO[position];
		} else {
			// The fallback is index 0, which is 0.3.
			result = LOAN_FIRST_RATIO[0];
		}

		return result;
	}

	public static int getClssx(double marketPrice) {
		// For example, a price of 123456 gives 400 + 1343.20128 = 1743.20128, which rounds up to
		// 1744.
		double result = 400 + 0.01088 * marketPrice;
		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	public static int getQcdqx(double marketPrice) {
		// For example, a price of 123456 gives 400 + 1172.832 = 1572.832, which returns 1573.
		double result = 400 + 0.0095 * marketPrice;
		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	public static int getZrssx(double marketPrice) {
		// For example, a price of 123456 gives 185.184, which returns 186.
		double result = marketPrice * 0.0015;
		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	public static int getBjmptx(int clssx, int dszrx) {
		// The sum is taken in int before scaling; for example, a sum of 2493 gives 498.6, which
		// returns 499.
		double result = (clssx + dszrx) * 0.2;

		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	public static int getWgzrx(int dszrx) {

		// For example, an input of 746 gives 149.2, which returns 150.
		double result = dszrx * 0.2;
		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	public static int getBlddpsx(double marketPrice, int position) {
		double result;
		// The rate choice is the reverse of getPlx: positions below 1, negatives included, take
		// 0.25%, and every other position takes 0.15%.
		if (position < 1) {
			result = marketPrice * 0.0025;
		} else {
			result = marketPrice * 0.0015;
		}

		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

	/**
	 * 获取月利率
	 * 
	 * @param position
	 * @return
	 */
	public static double getMonthRate(int position) {
		double result;
		// Defaults to index 2, a yearly rate of 0.064, which gives about 0.005333 a month;
		// position 0 gives 0.0631 / 12, about 0.0052583.
		double yearInterest = YEAR_INTEREST_RATE[2];
		if (position > -1 && position < YEAR_INTEREST_RATE.length) {
			yearInterest = YEAR_INTEREST_RATE[position];
		}

		result = yearInterest / 12;
		return result;
	}

	/**
	 * Rounds toward positive infinity, so 12.01 returns 13 and -2.5 returns -2.
	 */
	public static int getIntValue(double value) {

		BigDecimal bigDecimal = new BigDecimal(value);
		return bigDecimal.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_CEILING)
				.intValue();
	}

}
