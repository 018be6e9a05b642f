/*
 * Holds one flight segment with its route, dates, carrier, times, fares, mileage, stop count and a
 * list of Cabin entries, through plain getters and setters with no checks. It is Serializable with
 * no declared version id, so the JVM computes one from the class shape and a field change makes
 * earlier serialized segments unreadable. Serializing a segment also writes its cabins list, so
 * that list and its elements must be serializable too.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Segment implements Serializable {
	/**
	 * oriCity and originCity, like desCity and destinationCity, are separate fields; setting one
	 * never fills the other, so readers must use the one the source actually filled.
	 */
	private String oriCity;
	private String desCity;
	/**
	 * date and fltdate are likewise independent strings with no conversion between them.
	 */
	private String date;
	private String carrier;
	private String flightNo;
	private String aircraftStyle;
	private String departureTime;
	private double airportTax;
	private double fuleFee;
	private double baseFare;
	private String arriverTime;
	private String destinationCity;
	private double mileage;
	private String originCity;
	private String inventory;
	/**
	 * An int defaulting to 0, so a segment whose stops were never set reads as zero stops.
	 */
	private int stops;
	private String fltdate;
	private String zk;
	private List<Cabin> cabins;

	public String getZk() {
		return zk;
	}

	public void setZk(String zk) {
		this.zk = zk;
	}

	public String getFltdate() {
		return fltdate;
	}

	public void setFltdate(String fltdate) {
		this.fltdate = fltdate;
	}

	public String getOriCity() {
		return oriCity;
	}

	public void setOriCity(String oriCity) {
		this.oriCity = oriCity;
	}

	public String getDesCity() {
		return desCity;
	}

	public void setDesCity(String desCity) {
		this.desCity = desCity;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getAircraftStyle() {
		return aircraftStyle;
	}

	public void setAircraftStyle(String aircraftStyle) {
		this.aircraftStyle = aircraftStyle;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public double getAirportTax() {
		return airportTax;
	}

	public void setAirportTax(double airportTax) {
		this.airportTax = airportTax;
	}

	public double getFuleFee() {
		return fuleFee;
	}

	public void setFuleFee(double fuleFee) {
		this.fuleFee = fuleFee;
	}

	public double getBaseFare() {
		return baseFare;
	}

	public void setBaseFare(double baseFare) {
		this.baseFare = baseFare;
	}

	public String getArriverTime() {
		return arriverTime;
	}

	public void setArriverTime(String arriverTime) {
		this.arriverTime = arriverTime;
	}

	public String getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public String getOriginCity() {
		return originCity;
	}

	public void setOriginCity(String originCity) {
		this.originCity = originCity;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public int getStops() {
		return stops;
	}

	public void setStops(int stops) {
		this.stops = stops;
	}

	public List<Cabin> getCabins() {
		return cabins;
	}

	/**
	 * Stores the caller's list reference directly, so later changes to that list are visible
	 * through getCabins.
	 */
	public void setCabins(List<Cabin> cabins) {
		this.cabins = cabins;
	}

}
