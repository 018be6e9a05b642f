/*
 * Represents one frequent passenger tied to a member's login name, with contact details, identity,
 * passenger type and birthday, all as strings. Because it is Serializable, a list of these can
 * travel as an Intent extra, as the booking test does with an ArrayList under the key passengers.
 * In that test the type string decides the fare: adults pay the adult fare, while children and
 * infants pay the child fare.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 常用乘机人（本地表 T_UsuallyPassenger 的一行，预订时以 fastjson 发给服务器）
 */
public class UsuallyPassenger implements Serializable {

	private static final long serialVersionUID = -2409817436118552530L;
	private String member; // 所属会员登录名
	private String name; // 姓名
	private String phone; // 手机号
	private String idType; // 证件类型
	private String idNo; // 证件号码
	private String passengerType; // 乘机人类型：成人/儿童/婴儿
	private String birthday; // 生日

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

}
