/*
 * Holds the one-off fees and taxes for a car purchase. getTotal(orv) refreshes the vehicle tax and
 * the compulsory insurance from their indexes and adds them to the plate fee and the purchase tax.
 * The index setters take effect only on the next getTotal.
 */
package com.android.cybcarinsurance.models;

public class CarTaxes {

	/**
	 * licensePlateFee is never recomputed. vehicleTax and compulsoryInsurance keep these starting
	 * values only until getTotal overwrites them using indexes 2 and 0.
	 */
	private int licensePlateFee = 500;
	private int compulsoryInsurance = 950;
	private int vehicleTax = 480;
	private double purchaseTax;
	private int compulsoryInsuranceIndex = 0;
	private int vehicleTaxIndex = 2;

	public double getGzs() {
		return purchaseTax;
	}

	public void setGzs(double purchaseTax) {
		this.purchaseTax = purchaseTax;
	}

	public int getSpf() {
		return licensePlateFee;
	}

	public void setSpf(int licensePlateFee) {
		this.licensePlateFee = licensePlateFee;
	}

	public int getJqx() {
		return compulsoryInsurance;
	}

	public void setJqx(int compulsoryInsurance) {
		this.compulsoryInsurance = compulsoryInsurance;
	}

	public int getCchs() {
		return vehicleTax;
	}

	public void setCchs(int vehicleTax) {
		this.vehicleTax = vehicleTax;
	}

	public int getJqx_index() {
		return compulsoryInsuranceIndex;
	}

	public void setJqx_index(int compulsoryInsuranceIndex) {
		this.compulsoryInsuranceIndex = compulsoryInsuranceIndex;
	}

	public int getCchs_index() {
		return vehicleTaxIndex;
	}

	public void setCchs_index(int vehicleTaxIndex) {
		this.vehicleTaxIndex = vehicleTaxIndex;
	}

	/**
	 * Overwrites vehicleTax and compulsoryInsurance from their indexes; licensePlateFee is used as
	 * set. purchaseTax, about 10000.0 for orv 117000, is only stored for getGzs(). The sum uses the
	 * int from MyCarValues.getGzs(orv).
	 */
	public int getTotal(double orv) {
		// For example, orv 234000 gives 234000 / 1.17 * 0.1 = 20000.0.
		this.purchaseTax = orv / 1.17 * 0.1;
		vehicleTax = MyCarValues.getCcs(vehicleTaxIndex);
		compulsoryInsurance = MyCarValues.getJtx(compulsoryInsuranceIndex);
		// The sum is plain int addition over four terms, so the double purchaseTax above never
		// enters it.
		return licensePlateFee + MyCarValues.getGzs(orv) + vehicleTax + compulsoryInsurance;
	}

}
