/*
 * Holds the profile returned at login: login name, real name, mobile and phone numbers, and the
 * identity document's type and number. Every value is a string with a plain getter and setter, and
 * nothing here checks formats. StringUtils holds separate checks for ID numbers and mobile
 * numbers.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 登录接口返回的用户信息
 */
public class UserInfo {

	private String loginid; // 登录名
	private String chiName; // 真实姓名
	private String mobileNo; // 手机号
	private String phoneNo; // 联系电话
	private String idType; // 证件类型
	private String idNo; // 证件号

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getChiName() {
		return chiName;
	}

	public void setChiName(String chiName) {
		this.chiName = chiName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

}
