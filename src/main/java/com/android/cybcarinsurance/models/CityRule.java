/*
 * Holds the input rules of one province or city: the required lengths of the engine number, frame
 * number, registration number and owner name. Each length string drives both the input hint,
 * rebuilt whenever the length is set, and the matching validate method. A validate method that
 * fails stores an error hint for its getter.
 */
package com.android.cybcarinsurance.models;

import java.io.Serializable;

public class CityRule implements Serializable {

	private static final long serialVersionUID = 6090299975536508728L;
	/**
	 * Upper bound on input length when a rule is "all", and for owner names.
	 */
	private static final int MAX_LENGTH = 50;

	public static final int TYPE_PROVINCE = 0;
	public static final int TYPE_CITY = 1;

	private static final String YOU_INPUT = "您输入的";
	private static final String EXCEED_LENGTH = "超出长度限制";
	private static final String AFTER = "后";
	private static final String PLEASE_INPUT = "请输入";
	private static final String POSITION = "位";
	private static final String PLEASE_INPUT_ALL = "请输入全部";
	private static final String ALL = "all";
	private static final String VIN = "发动机号";
	private static final String VFN = "车架号";
	private static final String RN = "登记证书编号";
	private static final String OWNER = "车主姓名";

	private String name;
	private String short_name;
	private String cityCode;
	private int belongTo;
	private String py;
	/**
	 * Each length is a string: null or blank means no rule, "all" allows any length up to
	 * MAX_LENGTH, and anything else must parse as an int that the input length must equal exactly.
	 */
	private String vinLen;
	private String vfnLen;
	private String rnLen;
	private String ownerLen;
	private String vinInputHint;
	private String vfnInputHint;
	private String rnInputHint;
	private String ownerInputHint;
	/**
	 * Error hints are written only when validation fails and are never cleared on success, so a
	 * getter can return text left over from an earlier failure.
	 */
	private String vinErrorHint;
	private String vfnErrorHint;
	private String rnErrorHint;
	private String ownerErrorHint;
	/**
	 * The initializer is always overwritten by the constructor argument.
	 */
	private int type = TYPE_PROVINCE;

	/**
	 * Default hints name only the field. They last until the matching length setter replaces them.
	 */
	public CityRule(int type) {
		this.vinInputHint = PLEASE_INPUT + VIN;
		this.vfnInputHint = PLEASE_INPUT + VFN;
		this.rnInputHint = PLEASE_INPUT + RN;
		this.ownerInputHint = PLEASE_INPUT + OWNER;
		this.type = type;
	}

	/**
	 * Copies this rule's four lengths into the given rule, not the other way round. The target's
	 * input hints are rebuilt through its setters. A null target is ignored.
	 */
	public void cloneRules(CityRule rule) {
		if (rule != null) {
			rule.setVinLen(vinLen);
			rule.setVfnLen(vfnLen);
			rule.setRnLen(rnLen);
			rule.setOwnerLen(ownerLen);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public int getBelongTo() {
		return belongTo;
	}

	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	/**
	 * Setting a length also replaces the input hint. A null or blank length leaves the hint as an
	 * empty string rather than the constructor default.
	 */
	public void setVinLen(String vinLen) {
		this.vinLen = vinLen;
		setVinInputHint(vinLen);
	}

	public void setVfnLen(String vfnLen) {
		this.vfnLen = vfnLen;
		setVfnInputHint(vfnLen);
	}

	public void setRnLen(String rnLen) {
		this.rnLen = rnLen;
		setRnInputHint(rnLen);
	}

	public void setOwnerLen(String ownerLen) {
		this.ownerLen = ownerLen;
		setOwnerInputHint(ownerLen);
	}

	public int getType() {
		return type;
	}

	/**
	 * Whitespace-only text counts as empty.
	 */
	public boolean isEmpty(String text) {
		return null == text || text.trim().equals("");
	}

	public boolean hasVinRule() {
		return !isEmpty(vinLen);
	}

	public boolean hasVfnRule() {
		return !isEmpty(vfnLen);
	}

	public boolean hasRnRule() {
		return !isEmpty(rnLen);
	}

	public boolean hasOwnerRule() {
		return !isEmpty(ownerLen);
	}

	public String getVinInputHint() {
		return vinInputHint;
	}

	public String getVfnInputHint() {
		return vfnInputHint;
	}

	public String getRnInputHint() {
		return rnInputHint;
	}

	public String getOwnerInputHint() {
		return ownerInputHint;
	}

	/**
	 * length must not be null, since equals is called on it.
	 */
	private boolean isUseMaxLength(String length) {
		return length.equals(ALL);
	}

	/**
	 * For example, vinLen "6" gives PLEASE_INPUT + AFTER + "6" + POSITION + VIN, while "all" gives
	 * PLEASE_INPUT_ALL + VIN.
	 */
	private void setVinInputHint(String vinLen) {
		String hint = "";
		if (!isEmpty(vinLen)) {
			if (isUseMaxLength(vinLen)) {
				hint = PLEASE_INPUT_ALL + VIN;
			} else {
				hint = PLEASE_INPUT + AFTER + vinLen + POSITION + VIN;
			}
		}
		this.vinInputHint = hint;
	}

	private void setVfnInputHint(String vfnLen) {
		String hint = "";
		if (!isEmpty(vfnLen)) {
			if (isUseMaxLength(vfnLen)) {
				hint = PLEASE_INPUT_ALL + VFN;
			} else {
				hint = PLEASE_INPUT + AFTER + vfnLen + POSITION + VFN;
			}
		}
		this.vfnInputHint = hint;
	}

	private void setRnInputHint(String rnLen) {
		String hint = "";
		if (!isEmpty(rnLen)) {
			if (isUseMaxLength(rnLen)) {
				hint = PLEASE_INPUT_ALL + RN;
			} else {
				hint = PLEASE_INPUT + AFTER + rnLen + POSITION + RN;
			}
		}
		this.rnInputHint = hint;
	}

	/**
	 * The owner length only switches the hint on or off. Its value never appears in the text.
	 */
	private void setOwnerInputHint(String ownerLen) {
		String hint = "";
		if (!isEmpty(ownerLen)) {
			hint = PLEASE_INPUT + OWNER;
		}
		this.ownerInputHint = hint;
	}

	/**
	 * Blank input fails first. After that, vinLen "all" needs 6 to 50 characters, and any other
	 * vinLen needs an exact match. For example, with vinLen "6", "A12345" passes and "A1234"
	 * fails. Lengths are measured on the untrimmed input, even though the blank check trims it.
	 */
	public boolean validateVin(String vin) {
		boolean validated = false;
		if (isEmpty(vin)) {
			this.vinErrorHint = PLEASE_INPUT + VIN;
		} else if (isUseMaxLength(vinLen)) {
			if (vin.length() > MAX_LENGTH) {
				this.vinErrorHint = YOU_INPUT + VIN + EXCEED_LENGTH;
			} else if (vin.length() < 6) {
				// Only VIN has this six-character minimum. The frame and registration numbers have
				// no lower bound under "all".
				this.vinErrorHint = PLEASE_INPUT + "6" + POSITION + "以上" + VIN;
			} else {
				validated = true;
			}
		} else {
			// Integer.valueOf throws NumberFormatException if vinLen is neither "all" nor a
			// decimal number.
			if (vin.length() == Integer.valueOf(vinLen)) {
				validated = true;
			} else {
				this.vinErrorHint = PLEASE_INPUT + AFTER + vinLen + POSITION + VIN;
			}
		}
		return validated;
	}

	/**
	 * Same flow as validateVin, except that "all" imposes only the MAX_LENGTH cap.
	 */
	public boolean validateVfn(String vfn) {
		boolean validated = false;
		if (isEmpty(vfn)) {
			this.vfnErrorHint = PLEASE_INPUT + VFN;
		} else if (isUseMaxLength(vfnLen)) {
			if (vfn.length() > MAX_LENGTH) {
				this.vfnErrorHint = YOU_INPUT + VFN + EXCEED_LENGTH;
			} else {
				validated = true;
			}
		} else {
			if (vfn.length() == Integer.valueOf(vfnLen)) {
				validated = true;
			} else {
				this.vfnErrorHint = PLEASE_INPUT + AFTER + vfnLen + POSITION + VFN;
			}
		}
		return validated;
	}

	public boolean validateRn(String rn) {
		boolean validated = false;
		if (isEmpty(rn)) {
			this.rnErrorHint = PLEASE_INPUT + RN;
		} else if (isUseMaxLength(rnLen)) {
			if (rn.length() > MAX_LENGTH) {
				this.rnErrorHint = YOU_INPUT + RN + EXCEED_LENGTH;
			} else {
				validated = true;
			}
		} else {
			if (rn.length() == Integer.valueOf(rnLen)) {
				validated = true;
			} else {
				this.rnErrorHint = PLEASE_INPUT + AFTER + rnLen + POSITION + RN;
			}
		}
		return validated;
	}

	/**
	 * ownerLen is not consulted here. Any non-blank name of at most MAX_LENGTH characters passes,
	 * whatever the rule says.
	 */
	public boolean validateOwner(String owner) {
		boolean validated = false;
		if (isEmpty(owner)) {
			this.ownerErrorHint = PLEASE_INPUT + OWNER;
		}else if (owner.length() > MAX_LENGTH) {
			this.ownerErrorHint = YOU_INPUT + OWNER + EXCEED_LENGTH;
		} else {
			validated = true;
		}
		return validated;
	}

	public String getVinErrorHint() {
		return vinErrorHint;
	}

	public String getVfnErrorHint() {
		return vfnErrorHint;
	}

	public String getRnErrorHint() {
		return rnErrorHint;
	}

	public String getOwnerErrorHint() {
		return ownerErrorHint;
	}

}
