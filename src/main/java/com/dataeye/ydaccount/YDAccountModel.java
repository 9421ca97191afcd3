/*
 * Mutable account record with public fields plus getters and setters for name, password, phone
 * number and uid; nothing is validated, so any field may be null.
 */
package com.dataeye.ydaccount;

public class YDAccountModel {
	public String accountName;
	public String password;
	public String phoneNumber;
	public String uid;

	/**
	 * Leaves uid null; set it later with setUid or use the four-argument form.
	 */
	public YDAccountModel(String accountName, String password, String phoneNumber) {
		super();
		this.accountName = accountName;
		this.password = password;
		this.phoneNumber = phoneNumber;
	}

	public YDAccountModel(String uid,String accountName, String password, String phoneNumber) {
		super();
		this.uid = uid;
		this.accountName = accountName;
		this.password = password;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Leaves all four fields null.
	 */
	public YDAccountModel() {
	}

	public String getAccountName() {
		return accountName;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Prints the fields in the order uid, accountName, password, phoneNumber, with a null field
	 * shown as the text null.
	 */
	@Override
	public String toString() {
		return "YDAccountModel{" +
				"uid ='" + uid + '\'' +
				"accountName='" + accountName + '\'' +
				", password='" + password + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				'}';
	}
}
