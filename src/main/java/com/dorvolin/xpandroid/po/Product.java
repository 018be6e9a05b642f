/*
 * Describes one cabin product by code and name, with separate adult and child fares held as Fare
 * objects. Because the class is Serializable, both Fare fields must also be serializable for an
 * instance to serialize.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 舱位产品：代码、名称与成人/儿童票价
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 3377215928871925402L;
	private String code;
	private String name;
	private Fare adultFare; // 成人票价
	private Fare childFare; // 儿童票价

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Fare getAdultFare() {
		return adultFare;
	}

	public void setAdultFare(Fare adultFare) {
		this.adultFare = adultFare;
	}

	public Fare getChildFare() {
		return childFare;
	}

	public void setChildFare(Fare childFare) {
		this.childFare = childFare;
	}

}
