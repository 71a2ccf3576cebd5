/*
 * Holds one commercial car-insurance quote: a premium amount and a status flag for each cover,
 * plus a tier index for some covers. getTotal(orv) recomputes the premiums from the indexes and
 * orv through MyCarValues, then sums only the covers whose status is 1. The setters with
 * abbreviated names change these fields, but amounts set directly are replaced on the next
 * getTotal. The passenger-liability amount is the only exception.
 */
package com.android.cybcarinsurance.models;

public class CarInsurer {

	// 三者险
	private int thirdPartyLiability;
	/**
	 * Index fields are passed to MyCarValues lookups inside getTotal. They start at 1 and are
	 * changed only through their setters.
	 */
	private int thirdPartyLiabilityIndex = 1;
	/**
	 * Status 1 includes the cover in the total, and any other value leaves it out. Every status
	 * starts at 1, so a new object sums all nine covers.
	 */
	private int thirdPartyLiabilityStatus = 1;

	// 车损险
	private int vehicleDamage;
	private int vehicleDamageStatus = 1;

	// 车盗抢险
	private int theft;
	private int theftStatus = 1;

	// 玻璃单独破碎险
	private int glassBreakage;
	private int glassBreakageIndex = 1;
	private int glassBreakageStatus = 1;

	// 自燃损失险
	private int spontaneousCombustion;
	private int spontaneousCombustionStatus = 1;

	// 不计免赔特约险
	private int nonDeductible;
	private int nonDeductibleStatus = 1;

	// 无过责险
	private int noFaultLiability;
	private int noFaultLiabilityStatus = 1;

	// 司机/乘客责任险
	private int passengerLiability = 50;
	/**
	 * passengerLiability is the only amount getTotal does not recompute. It stays at 50 unless
	 * setCsryzrx changes it, and it is added whenever this status is 1.
	 */
	private int passengerLiabilityStatus = 1;

	// 车身划痕险
	private int bodyScratch;
	private int bodyScratchIndex = 1;
	private int bodyScratchStatus = 1;

	/**
	 * Order matters here. nonDeductible is derived from vehicleDamage and thirdPartyLiability, and
	 * noFaultLiability from thirdPartyLiability, so those two must be set earlier in this same
	 * call. Every amount except passengerLiability is recomputed even when its status would
	 * exclude it, so the getters always reflect the latest orv and indexes.
	 */
	public int getTotal(double orv) {
		// 三者险
		thirdPartyLiability = MyCarValues.getDsfzrx(thirdPartyLiabilityIndex);
		// 车损险
		vehicleDamage = MyCarValues.getClssx(orv);
		// 车盗抢险
		theft = MyCarValues.getQcdqx(orv);
		// 玻璃单独破碎险
		glassBreakage = MyCarValues.getBlddpsx(orv, glassBreakageIndex);
		// 自燃损失险
		spontaneousCombustion = MyCarValues.getZrssx(orv);
		// 不计免赔特约险
		nonDeductible = MyCarValues.getBjmptx(vehicleDamage, thirdPartyLiability);
		// 无过责险
		noFaultLiability = MyCarValues.getWgzrx(thirdPartyLiability);
		// 车身划痕险
		bodyScratch = MyCarValues.getCshhx(bodyScratchIndex);
		// For example, with only theftStatus set to 0, the total is the other seven computed
		// amounts plus 50 for passenger liability.
		int total = 0;
		if (this.thirdPartyLiabilityStatus == 1)
			total += thirdPartyLiability;
		if (this.vehicleDamageStatus == 1)
			total += vehicleDamage;
		if (this.theftStatus == 1)
			total += this.theft;
		if (this.glassBreakageStatus == 1)
			total += this.glassBreakage;
		if (this.spontaneousCombustionStatus == 1)
			total += this.spontaneousCombustion;
		if (this.nonDeductibleStatus == 1)
			total += this.nonDeductible;
		if (this.noFaultLiabilityStatus == 1)
			total += this.noFaultLiability;
		if (this.bodyScratchStatus == 1)
			total += this.bodyScratch;
		// Passenger liability is added last, using whatever value is stored rather than a computed
		// one.
		if (this.passengerLiabilityStatus == 1)
			total += this.passengerLiability;
		return total;
	}

	/**
	 * Changing an index has no effect on the amounts until getTotal runs again.
	 */
	public int getDszrx_index() {
		return thirdPartyLiabilityIndex;
	}

	public void setDszrx_index(int thirdPartyLiabilityIndex) {
		this.thirdPartyLiabilityIndex = thirdPartyLiabilityIndex;
	}

	public int getDszrx_status() {
		return thirdPartyLiabilityStatus;
	}

	public void setDszrx_status(int thirdPartyLiabilityStatus) {
		this.thirdPartyLiabilityStatus = thirdPartyLiabilityStatus;
	}

	public int getClsshx_status() {
		return vehicleDamageStatus;
	}

	public void setClsshx_status(int vehicleDamageStatus) {
		this.vehicleDamageStatus = vehicleDamageStatus;
	}

	public int getQcdqx_status() {
		return theftStatus;
	}

	public void setQcdqx_status(int theftStatus) {
		this.theftStatus = theftStatus;
	}

	public int getBlddpsx_index() {
		return glassBreakageIndex;
	}

	public void setBlddpsx_index(int glassBreakageIndex) {
		this.glassBreakageIndex = glassBreakageIndex;
	}

	public int getBlddpsx_status() {
		return glassBreakageStatus;
	}

	public void setBlddpsx_status(int glassBreakageStatus) {
		this.glassBreakageStatus = glassBreakageStatus;
	}

	public int getZrsshx_status() {
		return spontaneousCombustionStatus;
	}

	public void setZrsshx_status(int spontaneousCombustionStatus) {
		this.spontaneousCombustionStatus = spontaneousCombustionStatus;
	}

	public int getBjmptyx_status() {
		return nonDeductibleStatus;
	}

	public void setBjmptyx_status(int nonDeductibleStatus) {
		this.nonDeductibleStatus = nonDeductibleStatus;
	}

	public int getWgzrx_status() {
		return noFaultLiabilityStatus;
	}

	public void setWgzrx_status(int noFaultLiabilityStatus) {
		this.noFaultLiabilityStatus = noFaultLiabilityStatus;
	}

	public int getCsryzrx_status() {
		return passengerLiabilityStatus;
	}

	public void setCsryzrx_status(int passengerLiabilityStatus) {
		this.passengerLiabilityStatus = passengerLiabilityStatus;
	}

	public int getCshhx_index() {
		return bodyScratchIndex;
	}

	public void setCshhx_index(int bodyScratchIndex) {
		this.bodyScratchIndex = bodyScratchIndex;
	}

	public int getCshhx_status() {
		return bodyScratchStatus;
	}

	public void setCshhx_status(int bodyScratchStatus) {
		this.bodyScratchStatus = bodyScratchStatus;
	}

	/**
	 * Amount getters return the values from the last getTotal call, which are 0 before the first
	 * call (except passenger liability, which starts at 50).
	 */
	public int getDszrx() {
		return thirdPartyLiability;
	}

	public void setDszrx(int thirdPartyLiability) {
		this.thirdPartyLiability = thirdPartyLiability;
	}

	public int getClsshx() {
		return vehicleDamage;
	}

	public void setClsshx(int vehicleDamage) {
		this.vehicleDamage = vehicleDamage;
	}

	public int getQcdqx() {
		return theft;
	}

	public void setQcdqx(int theft) {
		this.theft = theft;
	}

	public int getBlddpsx() {
		return glassBreakage;
	}

	public void setBlddpsx(int glassBreakage) {
		this.glassBreakage = glassBreakage;
	}

	public int getZrsshx() {
		return spontaneousCombustion;
	}

	public void setZrsshx(int spontaneousCombustion) {
		this.spontaneousCombustion = spontaneousCombustion;
	}

	public int getBjmptyx() {
		return nonDeductible;
	}

	public void setBjmptyx(int nonDeductible) {
		this.nonDeductible = nonDeductible;
	}

	public int getWgzrx() {
		return noFaultLiability;
	}

	public void setWgzrx(int noFaultLiability) {
		this.noFaultLiability = noFaultLiability;
	}

	public int getCsryzrx() {
		return passengerLiability;
	}

	/**
	 * Unlike the other amount setters, this value survives getTotal and goes into the total.
	 */
	public void setCsryzrx(int passengerLiability) {
		this.passengerLiability = passengerLiability;
	}

	public int getCshhx() {
		return bodyScratch;
	}

	public void setCshhx(int bodyScratch) {
		this.bodyScratch = bodyScratch;
	}

}
