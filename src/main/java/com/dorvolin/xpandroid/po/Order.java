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

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getBookingType() {
		return bookingType;
	}

	public void setBookingType(String bookingType) {
		this.bookingType = bookingType;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getiTicketType() {
		return iTicketType;
	}

	public void setiTicketType(String iTicketType) {
		this.iTicketType = iTicketType;
	}

	public String getMailFee() {
		return mailFee;
	}

	public void setMailFee(String mailFee) {
		this.mailFee = mailFee;
	}

}
