/*
 * Holds one row of airport display data as seven independent String fields with plain getters and
 * setters. Nothing here parses, validates or relates them, so the format of times or status is
 * whatever the code filling the object sets.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 机场大屏返回信息
 */

public class AirportBigScreen {
	private String airpotFlight;
	private String airpotStarting;
	/**
	 * Planned and practical values are kept as separate fields for both arrival and take-off; the
	 * class never derives one from the other.
	 */
	private String airpotPlanArrive;
	private String airpotPracticalArrive;
	private String airpotPlanTakeOff;
	private String airpotPracticalTakeOff;
	/**
	 * A free-form String, so any status code or text set by the caller comes back unchanged.
	 */
	private String airpotStatus;

	public String getAirpotFlight() {
		return airpotFlight;
	}

	public void setAirpotFlight(String airpotFlight) {
		this.airpotFlight = airpotFlight;
	}

	public String getAirpotStarting() {
		return airpotStarting;
	}

	public void setAirpotStarting(String airpotStarting) {
		this.airpotStarting = airpotStarting;
	}

	public String getAirpotPlanArrive() {
		return airpotPlanArrive;
	}

	public void setAirpotPlanArrive(String airpotPlanArrive) {
		this.airpotPlanArrive = airpotPlanArrive;
	}

	public String getAirpotPracticalArrive() {
		return airpotPracticalArrive;
	}

	public void setAirpotPracticalArrive(String airpotPracticalArrive) {
		this.airpotPracticalArrive = airpotPracticalArrive;
	}

	public String getAirpotPlanTakeOff() {
		return airpotPlanTakeOff;
	}

	public void setAirpotPlanTakeOff(String airpotPlanTakeOff) {
		this.airpotPlanTakeOff = airpotPlanTakeOff;
	}

	public String getAirpotPracticalTakeOff() {
		return airpotPracticalTakeOff;
	}

	public void setAirpotPracticalTakeOff(String airpotPracticalTakeOff) {
		this.airpotPracticalTakeOff = airpotPracticalTakeOff;
	}

	public String getAirpotStatus() {
		return airpotStatus;
	}

	public void setAirpotStatus(String airpotStatus) {
		this.airpotStatus = airpotStatus;
	}

}
