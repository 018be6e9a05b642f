/*
 * Describes a steward by name, an integer age and a free-text introduction. It is Serializable
 * with a fixed serial version, and age is 0 until it is set.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 乘务员
 */
public class Steward implements Serializable {

	private static final long serialVersionUID = 8814652716337820921L;
	private String name;
	private int age;
	private String intro; // 个人说明

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
