/*
 * Mutable holder for one car's price, loan and insurance figures, filled and read through plain
 * getters and setters. The constructor creates fresh CarTaxes and CarInsurer objects, so those
 * getters return non-null unless a setter passes null. Only getShowPrice and getPrice derive
 * anything: each chooses between the user price and the list price, and each uses a different rule
 * to decide whether the user price is set.
 */
package com.android.cybcarinsurance.models;

public class MyCar {
	private String seriId; // 系id
	private double total; // 商业保险总价
	private double loanTotal; // 贷款总价
	private String carType;
	private String carTypeId;
	private double payment; // 首付
	/**
	 * Defaults to 2 when no value is set.
	 */
	private int repaymentsYear = 2; // 还款年限
	private double monthPay; // 月供
	private double interest; // 贷款利息

	private CarTaxes taxes; // 车辆购置税
	private CarInsurer insurer; // 保险资料
	private double carPrice; // 门市价
	private double userPrice; // 自定义的车价
	private String carFullName;
	private String carId; // 车型id
	private String carName;
	private String carPic; // 车图片地址
	/**
	 * An index, not a ratio; it defaults to 0.
	 */
	private int paymentRatio = 0; // 首付比例的序号

	public int getPaymentRatio() {
		return paymentRatio;
	}

	public void setPaymentRatio(int paymentRatio) {
		this.paymentRatio = paymentRatio;
	}

	public String getSeriId() {
		return seriId;
	}

	public void setSeriId(String seriId) {
		this.seriId = seriId;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getLoanTotal() {
		return loanTotal;
	}

	public void setLoanTotal(double loanTotal) {
		this.loanTotal = loanTotal;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public int getRepaymentsYear() {
		return repaymentsYear;
	}

	public void setRepaymentsYear(int repaymentsYear) {
		this.repaymentsYear = repaymentsYear;
	}

	public double getMonthPay() {
		return monthPay;
	}

	public void setMonthPay(double monthPay) {
		this.monthPay = monthPay;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public CarTaxes getTaxes() {
		return taxes;
	}

	public void setTaxes(CarTaxes taxes) {
		this.taxes = taxes;
	}

	public CarInsurer getInsurer() {
		return insurer;
	}

	public void setInsurer(CarInsurer insurer) {
		this.insurer = insurer;
	}

	public MyCar() {
		this.taxes = new CarTaxes();
		this.insurer = new CarInsurer();
	}

	public String getCarFullName() {
		return carFullName;
	}

	public void setCarFullName(String carFullName) {
		this.carFullName = carFullName;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarPic() {
		return carPic;
	}

	public void setCarPic(String carPic) {
		this.carPic = carPic;
	}

	/**
	 * Only a user price of exactly 0 counts as unset here, so 0.5 or a negative value is shown as
	 * it is.
	 */
	public double getShowPrice() {
		return userPrice == 0 ? carPrice : userPrice;
	}

	public double getCarPrice() {
		return carPrice;
	}

	public void setCarPrice(double carPrice) {
		this.carPrice = carPrice;
	}

	public double getUserPrice() {
		return userPrice;
	}

	public void setUserPrice(double userPrice) {
		this.userPrice = userPrice;
	}

	/**
	 * Any user price below 1 counts as unset. For example, with userPrice 0.5, getShowPrice
	 * returns 0.5 but this method returns carPrice.
	 */
	public double getPrice() {
		return userPrice < 1 ? carPrice : userPrice;
	}
}
