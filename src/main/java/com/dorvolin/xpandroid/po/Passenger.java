/*
 * Describes one passenger: names, type, gender, birthday, certificate type, frequent-flyer number,
 * a PNR value, three related lists, change times, money amounts and insurance fields. Every field
 * is private with a plain getter and setter and no checks, so values pass through exactly as set
 * and unset ones read as null. Unlike several sibling classes it does not implement Serializable.
 */
package com.dorvolin.xpandroid.po;

import java.util.List;

/**
 * @Description: 乘机人实体类
 */

public class Passenger {
	private String name;
	private String othername;
	private String iPassengerType;
	private String iGender;
	private String birthday;
	private String certificateType;
	private String frequentflyerno;
	private String pnrValue;
	/**
	 * The three lists are raw List types, so element types are not checked at compile time and
	 * callers must cast what they read.
	 */
	private List accompaniedByPassenger;
	private List accompanyingPassengers;
	private List passengerSegments;
	private String changeNameTime;
	private String changeCertiTime;
	/**
	 * Amounts are kept as text; adding ticket, tax and fuel values or comparing them with allMoney
	 * needs parsing first, and nothing here checks that allMoney matches their sum.
	 */
	private String ticketMoney;
	private String airportTaxMoney;
	private String fuelTaxMoney;
	private String allMoney;
	private String insuranceAmount;
	private String xcdPrintStatus;
	private String isInsure;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOthername() {
		return othername;
	}

	public void setOthername(String othername) {
		this.othername = othername;
	}

	/**
	 * Accessors for the i-prefixed fields keep that lowercase i right after get and set.
	 */
	public String getiPassengerType() {
		return iPassengerType;
	}

	public void setiPassengerType(String iPassengerType) {
		this.iPassengerType = iPassengerType;
	}

	public String getiGender() {
		return iGender;
	}

	public void setiGender(String iGender) {
		this.iGender = iGender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getFrequentflyerno() {
		return frequentflyerno;
	}

	public void setFrequentflyerno(String frequentflyerno) {
		this.frequentflyerno = frequentflyerno;
	}

	public String getPnrValue() {
		return pnrValue;
	}

	public void setPnrValue(String pnrValue) {
		this.pnrValue = pnrValue;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this
	 * passenger.
	 */
	public List getAccompaniedByPassenger() {
		return accompaniedByPassenger;
	}

	public void setAccompaniedByPassenger(List accompaniedByPassenger) {
		this.accompaniedByPassenger = accompaniedByPassenger;
	}

	public List getAccompanyingPassengers() {
		return accompanyingPassengers;
	}

	public void setAccompanyingPassengers(List accompanyingPassengers) {
		this.accompanyingPassengers = accompanyingPassengers;
	}

	public List getPassengerSegments() {
		return passengerSegments;
	}

	public void setPassengerSegments(List passengerSegments) {
		this.passengerSegments = passengerSegments;
	}

	public String getChangeNameTime() {
		return changeNameTime;
	}

	public void setChangeNameTime(String changeNameTime) {
		this.changeNameTime = changeNameTime;
	}

	public String getChangeCertiTime() {
		return changeCertiTime;
	}

	public void setChangeCertiTime(String changeCertiTime) {
		this.changeCertiTime = changeCertiTime;
	}

	public String getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(String ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public String getAirportTaxMoney() {
		return airportTaxMoney;
	}

	public void setAirportTaxMoney(String airportTaxMoney) {
		this.airportTaxMoney = airportTaxMoney;
	}

	public String getFuelTaxMoney() {
		return fuelTaxMoney;
	}

	public void setFuelTaxMoney(String fuelTaxMoney) {
		this.fuelTaxMoney = fuelTaxMoney;
	}

	public String getAllMoney() {
		return allMoney;
	}

	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}

	public String getInsuranceAmount() {
		return insuranceAmount;
	}

	public void setInsuranceAmount(String insuranceAmount) {
		this.insuranceAmount = insuranceAmount;
	}

	public String getXcdPrintStatus() {
		return xcdPrintStatus;
	}

	public void setXcdPrintStatus(String xcdPrintStatus) {
		this.xcdPrintStatus = xcdPrintStatus;
	}

	/**
	 * isInsure is a String rather than a boolean, so callers compare its text; getIsInsure is an
	 * ordinary getter, not a boolean is-accessor.
	 */
	public String getIsInsure() {
		return isInsure;
	}

	public void setIsInsure(String isInsure) {
		this.isInsure = isInsure;
	}

}
