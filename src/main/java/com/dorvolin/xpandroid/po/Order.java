/*
 * Collects the fields of an order being built: airline, booking type, contact details, creation
 * time, ticket type and mail fee, all as strings. The class has setters only. Nothing here reads
 * the values back, so anything that needs them must reach the fields directly, for example through
 * a field-based JSON mapper.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 订单
 */
public class Order {

	private String airlineCode;
	private String bookingType;
	private String contactAddress;
	private String contactEmail;
	private String contactMobile;
	private String contactName;
	private String contactTel;
	private String createTime;
	private String iTicketType;
	private String mailFee;

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setBookingType(String bookingType) {
		this.bookingType = bookingType;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Under bean naming rules, setiTicketType maps to the property iTicketType, so property-based
	 * tools see the same name as the field.
	 */
	public void setiTicketType(String iTicketType) {
		this.iTicketType = iTicketType;
	}

	public void setMailFee(String mailFee) {
		this.mailFee = mailFee;
	}

}
