/*
 * Holds the price parts of one fare as doubles, which read 0.0 until set, plus a policy number and
 * a remark. Values are only stored and returned, never summed, so any total is up to the caller.
 * Serial warnings are suppressed and no serialVersionUID is declared, so the JVM derives the id
 * from the class shape and changing the fields makes earlier serialized fares unreadable.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 票价信息
 */
@SuppressWarnings("serial")
public class Fare implements Serializable {

	private double farePrice;
	private double marketFare;
	private double fuelSurcharge;
	private double airportTax;
	private double otherCharges;
	private double pnCMBCardMile;
	private String policyNo;
	private String remark;
	/**
	 * Stored beside the fare amounts but neither added to nor subtracted from any of them here.
	 */
	private double commission;

	public double getFarePrice() {
		return farePrice;
	}

	public void setFarePrice(double farePrice) {
		this.farePrice = farePrice;
	}

	public double getMarketFare() {
		return marketFare;
	}

	public void setMarketFare(double marketFare) {
		this.marketFare = marketFare;
	}

	public double getFuelSurcharge() {
		return fuelSurcharge;
	}

	public void setFuelSurcharge(double fuelSurcharge) {
		this.fuelSurcharge = fuelSurcharge;
	}

	public double getAirportTax() {
		return airportTax;
	}

	public void setAirportTax(double airportTax) {
		this.airportTax = airportTax;
	}

	public double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(double otherCharges) {
		this.otherCharges = otherCharges;
	}

	public double getPnCMBCardMile() {
		return pnCMBCardMile;
	}

	public void setPnCMBCardMile(double pnCMBCardMile) {
		this.pnCMBCardMile = pnCMBCardMile;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

}
