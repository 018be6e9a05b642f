/*
 * Holds a ticket's numeric identifiers as Long wrappers plus a certificate number and user name,
 * with plain accessors. Unset Long fields are null, not 0, so unboxing one into a long throws a
 * NullPointerException; with no declared serialVersionUID the JVM derives one from the class
 * shape.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Ticket implements Serializable {
	private Long id;
	private Long isscode;
	private Long ticketno;
	private Long serialno;
	private String certificateno;
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCertificateno() {
		return certificateno;
	}

	public void setCertificateno(String certificateno) {
		this.certificateno = certificateno;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIsscode() {
		return isscode;
	}

	public void setIsscode(Long isscode) {
		this.isscode = isscode;
	}

	public Long getTicketno() {
		return ticketno;
	}

	public void setTicketno(Long ticketno) {
		this.ticketno = ticketno;
	}

	public Long getSerialno() {
		return serialno;
	}

	public void setSerialno(Long serialno) {
		this.serialno = serialno;
	}

}
