/*
 * Holds one booking-list row as its list of segments, with a plain getter and setter.
 */
package com.dorvolin.xpandroid.po;

import java.util.List;

/**
 * @Description: 航班（预订列表的一行）
 */
public class Flight {

	private List<Segment> segments; // 航段

	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

}
