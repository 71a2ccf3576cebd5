package com.android.cybcarinsurance.models;

public class CarTaxes {

	private int serviceFee = 500;
	private int compulsoryInsurance = 950;
	private int vehicleTax = 480;
	private double valueAddedTax;
	private int compulsoryInsuranceIndex = 0;
	private int vehicleTaxIndex = 2;

	public double getGzs() {
		return valueAddedTax;
	}

	public void setGzs(double valueAddedTax) {
		this.valueAddedTax = valueAddedTax;
	}

	public int getSpf() {
		return serviceFee;
	}

	public void setSpf(int serviceFee) {
		this.serviceFee = serviceFee;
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
	 * Overwrites vehicleTax and compulsoryInsurance from their indexes; serviceFee is used as set.
	 * valueAddedTax, about 10000.0 for orv 117000, is only stored for getGzs(). The sum uses the
	 * int from MyCarValues.getGzs(orv).
	 */
	public int getTotal(double orv) {
		this.valueAddedTax = orv / 1.17 * 0.1;
		vehicleTax = MyCarValues.getCcs(vehicleTaxIndex);
		compulsoryInsurance = MyCarValues.getJtx(compulsoryInsuranceIndex);
		return serviceFee + MyCarValues.getGzs(orv) + vehicleTax + compulsoryInsurance;
	}

}
