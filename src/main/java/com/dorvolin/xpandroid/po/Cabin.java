/*
 * Serializable pairing of a cabin code with its product offers; serializing a Cabin also
 * serializes the list and each Product in it.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 舱位及其产品报价
 */
public class Cabin implements Serializable {

	/**
	 * The fixed id keeps serialized cabins readable across compatible changes to the fields.
	 */
	private static final long serialVersionUID = -6328851047309212318L;
	private String cabinCode; // 舱位代码
	private List<Product> productOffers; // 产品报价

	public String getCabinCode() {
		return cabinCode;
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

	public List<Product> getProductOffers() {
		return productOffers;
	}

	public void setProductOffers(List<Product> productOffers) {
		this.productOffers = productOffers;
	}

}
