/*
 * Holds one flight schedule row as five String fields with getters and setters and no parsing, so
 * times stay in whatever text form they were set.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 航线动态
 */

public class FlightDynamic {
	private String deptime; // 计划起飞
	private String arrtime; // 计划到达
	private String fligth_no; // 航班号
	private String fligth_city; // 出发目的地
	private String fligth_models;

	public String getDeptime() {
		return deptime;
	}

	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}

	public String getArrtime() {
		return arrtime;
	}

	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}

	/**
	 * Accessor names keep the fligth_ spelling, so a mapper binding by bean property would look
	 * for keys such as fligth_no.
	 */
	public String getFligth_no() {
		return fligth_no;
	}

	public void setFligth_no(String fligth_no) {
		this.fligth_no = fligth_no;
	}

	public String getFligth_city() {
		return fligth_city;
	}

	public void setFligth_city(String fligth_city) {
		this.fligth_city = fligth_city;
	}

	public String getFligth_models() {
		return fligth_models;
	}

	public void setFligth_models(String fligth_models) {
		this.fligth_models = fligth_models;
	}

}
