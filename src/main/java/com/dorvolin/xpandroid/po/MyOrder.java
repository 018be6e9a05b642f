/*
 * Carries one order from the server's order list, with every field kept as the raw string the
 * server sent, including prices and times. Any arithmetic or date formatting therefore happens in
 * the callers. Field names are used exactly as written, underscores included, so renaming one
 * changes the property name that a reflection-based JSON mapper binds it to.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 我的订单（服务器 myorder/pay 的一项）
 */
public class MyOrder implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable after the class is recompiled.
	 * Change it only when the serialized form is deliberately made incompatible.
	 */
	private static final long serialVersionUID = -1583264930215476603L;
	private String order_no; // 订单号
	private String order_statue; // 订单状态，WP 为待支付
	private String flight_no; // 航班号
	private String flight_date; // 航班日期
	private String dep; // 出发地
	private String arr; // 目的地
	private String dep_time; // 起飞时间
	private String arr_time; // 到达时间
	private String plane; // 机型
	private String cabin; // 舱位
	/**
	 * The price, airport fee and fuel fee are strings, so a caller that totals them must parse
	 * each one, and a blank or non-numeric value fails there.
	 */
	private String price; // 票价
	private String airport_price; // 机建费
	private String fuel_price; // 燃油费

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_statue() {
		return order_statue;
	}

	public void setOrder_statue(String order_statue) {
		this.order_statue = order_statue;
	}

	public String getFlight_no() {
		return flight_no;
	}

	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}

	public String getFlight_date() {
		return flight_date;
	}

	public void setFlight_date(String flight_date) {
		this.flight_date = flight_date;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getArr() {
		return arr;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}

	public String getDep_time() {
		return dep_time;
	}

	public void setDep_time(String dep_time) {
		this.dep_time = dep_time;
	}

	public String getArr_time() {
		return arr_time;
	}

	public void setArr_time(String arr_time) {
		this.arr_time = arr_time;
	}

	public String getPlane() {
		return plane;
	}

	public void setPlane(String plane) {
		this.plane = plane;
	}

	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAirport_price() {
		return airport_price;
	}

	public void setAirport_price(String airport_price) {
		this.airport_price = airport_price;
	}

	public String getFuel_price() {
		return fuel_price;
	}

	public void setFuel_price(String fuel_price) {
		this.fuel_price = fuel_price;
	}

}
