/*
 * Serializable record of one check-in ticket, holding passenger, ticket and flight data as Strings
 * so it can pass between screens as a Serializable extra. Airport codes and airport names sit in
 * separate fields. Each setter only stores its argument with no checks, and every field is null
 * until set.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 值机机票（由 FlightZhiJiActivity.initCheckinTickets 从服务器回复组装）
 */
public class CheckinTicket implements Serializable {

	/**
	 * The fixed serialVersionUID keeps a ticket written by one build readable by another while the
	 * fields stay compatible; changing it makes earlier serialized tickets fail to deserialize.
	 */
	private static final long serialVersionUID = 5104882392736118724L;
	private String name; // 乘机人姓名
	private String certificateNo; // 证件号码
	private String certificateType; // 证件类型
	private String cabinClass; // 舱位
	private String order_id; // 订单id
	private String order_no; // 订单号
	private String ticketNo; // 票号
	private String issCode; // 出票航空公司结算码
	private String ticketType; // 票的类型
	private String planeType; // 机型
	private String shipperCode; // 航空公司编号
	private String flight_no; // 航班号
	private String flight_date; // 航班日期（服务器的 deptime）
	private String flight_deptime; // 起飞时间
	private String flight_arrtime; // 到达时间
	private String flight_depCode; // 起始机场
	private String flight_arrCode; // 到达机场
	private String depCode; // 始发机场名字
	private String arrCode; // 到达机场名字

	/**
	 * Accessor names keep the field spelling, underscores included, as in getFlight_no, so
	 * bean-style property names follow them.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCabinClass() {
		return cabinClass;
	}

	public void setCabinClass(String cabinClass) {
		this.cabinClass = cabinClass;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public String getIssCode() {
		return issCode;
	}

	public void setIssCode(String issCode) {
		this.issCode = issCode;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getPlaneType() {
		return planeType;
	}

	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public void setShipperCode(String shipperCode) {
		this.shipperCode = shipperCode;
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

	public String getFlight_deptime() {
		return flight_deptime;
	}

	public void setFlight_deptime(String flight_deptime) {
		this.flight_deptime = flight_deptime;
	}

	public String getFlight_arrtime() {
		return flight_arrtime;
	}

	public void setFlight_arrtime(String flight_arrtime) {
		this.flight_arrtime = flight_arrtime;
	}

	public String getFlight_depCode() {
		return flight_depCode;
	}

	public void setFlight_depCode(String flight_depCode) {
		this.flight_depCode = flight_depCode;
	}

	public String getFlight_arrCode() {
		return flight_arrCode;
	}

	public void setFlight_arrCode(String flight_arrCode) {
		this.flight_arrCode = flight_arrCode;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public void setArrCode(String arrCode) {
		this.arrCode = arrCode;
	}

}
