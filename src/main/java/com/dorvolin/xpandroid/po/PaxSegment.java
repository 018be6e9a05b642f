/*
 * Holds one passenger segment: flight identity, fares, taxes and fees, validity bounds,
 * free-ticket and status strings, times, sequence and points, plus services and insurances as
 * text. Every field has a plain getter and setter with no validation or derivation, so related
 * values such as a rate and its fee, or depTime and the split day and hour strings, agree only if
 * the caller sets them together. Numeric fields default to 0 and String fields to null until set.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 航段信息
 */

public class PaxSegment {
	private String airlineCode;
	private String flightNo;
	/**
	 * Market and net fares are stored independently; no difference or markup is computed here.
	 */
	private double marketFare;
	private double netFare;
	private String cabinClass;
	private String fareBasis;
	private String productApplied;
	/**
	 * These status-like values are Strings, not booleans, so callers compare their text; the class
	 * attaches no meaning to them.
	 */
	private String ticketIssued;
	private String notValidBefore;
	private String notValidAfter;
	private String tripType;
	private String allow;
	private String payFreeTicket;
	private String usrdFlow;
	private String usedFreeTicket;
	private String hasFreeTicket;
	private double airportTax;
	private double fuelTax;
	private double otherTaxes;
	/**
	 * agentFeeRate and agentFee are set separately; nothing multiplies the rate by a fare, so a
	 * caller changing one must update the other itself.
	 */
	private double agentFeeRate;
	private double agentFee;
	/**
	 * insurance is one double amount, while insurances near the end is a String; the two are not
	 * linked here.
	 */
	private double insurance;
	/**
	 * Same pairing as the agent fee: spFeeRate and spFee are independent doubles.
	 */
	private double spFeeRate;
	private double spFee;
	private String inventory;
	/**
	 * An int that defaults to 0, so a segment whose points were never set cannot be told apart
	 * from one set to 0.
	 */
	private int points;
	private String depTime;
	private String arrTime;
	/**
	 * Defaults to 0; nothing here keeps sequence numbers unique or ordered across segments.
	 */
	private int segSequence;
	private String status;
	/**
	 * Day-month and hour-minute are held as text beside depTime and arrTime, with no split or join
	 * between them in this class.
	 */
	private String dayAndMoth;
	private String hourAndmin;
	private String iTicketStatus;
	private String paxSegmentServices;
	private String insurances;

	/**
	 * Accessors are grouped in a different order from the fields, so find one by name rather than
	 * by position.
	 */
	public String getTicketIssued() {
		return ticketIssued;
	}

	public void setTicketIssued(String ticketIssued) {
		this.ticketIssued = ticketIssued;
	}

	public String getProductApplied() {
		return productApplied;
	}

	public void setProductApplied(String productApplied) {
		this.productApplied = productApplied;
	}

	public double getMarketFare() {
		return marketFare;
	}

	public void setMarketFare(double marketFare) {
		this.marketFare = marketFare;
	}

	public double getNetFare() {
		return netFare;
	}

	public void setNetFare(double netFare) {
		this.netFare = netFare;
	}

	public double getAirportTax() {
		return airportTax;
	}

	public void setAirportTax(double airportTax) {
		this.airportTax = airportTax;
	}

	public double getFuelTax() {
		return fuelTax;
	}

	public void setFuelTax(double fuelTax) {
		this.fuelTax = fuelTax;
	}

	public double getOtherTaxes() {
		return otherTaxes;
	}

	public void setOtherTaxes(double otherTaxes) {
		this.otherTaxes = otherTaxes;
	}

	public double getInsurance() {
		return insurance;
	}

	public void setInsurance(double insurance) {
		this.insurance = insurance;
	}

	public double getAgentFeeRate() {
		return agentFeeRate;
	}

	public void setAgentFeeRate(double agentFeeRate) {
		this.agentFeeRate = agentFeeRate;
	}

	public double getSpFeeRate() {
		return spFeeRate;
	}

	public void setSpFeeRate(double spFeeRate) {
		this.spFeeRate = spFeeRate;
	}

	public double getAgentFee() {
		return agentFee;
	}

	public void setAgentFee(double agentFee) {
		this.agentFee = agentFee;
	}

	public double getSpFee() {
		return spFee;
	}

	public void setSpFee(double spFee) {
		this.spFee = spFee;
	}

	public String getFareBasis() {
		return fareBasis;
	}

	public void setFareBasis(String fareBasis) {
		this.fareBasis = fareBasis;
	}

	/**
	 * Validity bounds are plain strings; no comparison with depTime or the current date happens
	 * here.
	 */
	public String getNotValidBefore() {
		return notValidBefore;
	}

	public void setNotValidBefore(String notValidBefore) {
		this.notValidBefore = notValidBefore;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getCabinClass() {
		return cabinClass;
	}

	public void setCabinClass(String cabinClass) {
		this.cabinClass = cabinClass;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getArrTime() {
		return arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	public String getNotValidAfter() {
		return notValidAfter;
	}

	public void setNotValidAfter(String notValidAfter) {
		this.notValidAfter = notValidAfter;
	}

	public String getAllow() {
		return allow;
	}

	public void setAllow(String allow) {
		this.allow = allow;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getiTicketStatus() {
		return iTicketStatus;
	}

	public void setiTicketStatus(String iTicketStatus) {
		this.iTicketStatus = iTicketStatus;
	}

	public String getHasFreeTicket() {
		return hasFreeTicket;
	}

	public void setHasFreeTicket(String hasFreeTicket) {
		this.hasFreeTicket = hasFreeTicket;
	}

	public String getUsedFreeTicket() {
		return usedFreeTicket;
	}

	public void setUsedFreeTicket(String usedFreeTicket) {
		this.usedFreeTicket = usedFreeTicket;
	}

	public String getUsrdFlow() {
		return usrdFlow;
	}

	public void setUsrdFlow(String usrdFlow) {
		this.usrdFlow = usrdFlow;
	}

	public String getPayFreeTicket() {
		return payFreeTicket;
	}

	public void setPayFreeTicket(String payFreeTicket) {
		this.payFreeTicket = payFreeTicket;
	}

	public int getSegSequence() {
		return segSequence;
	}

	public void setSegSequence(int segSequence) {
		this.segSequence = segSequence;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getDayAndMoth() {
		return dayAndMoth;
	}

	public void setDayAndMoth(String dayAndMoth) {
		this.dayAndMoth = dayAndMoth;
	}

	public String getHourAndmin() {
		return hourAndmin;
	}

	public void setHourAndmin(String hourAndmin) {
		this.hourAndmin = hourAndmin;
	}

	/**
	 * Services are stored as one String, not a list, so any structure inside it is left for
	 * callers to parse.
	 */
	public String getPaxSegmentServices() {
		return paxSegmentServices;
	}

	public void setPaxSegmentServices(String paxSegmentServices) {
		this.paxSegmentServices = paxSegmentServices;
	}

	public String getInsurances() {
		return insurances;
	}

	public void setInsurances(String insurances) {
		this.insurances = insurances;
	}

}
