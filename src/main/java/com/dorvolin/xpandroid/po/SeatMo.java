/*
 * Public fields for one seat: int row, column and status, which default to 0, plus display names
 * and a seat name.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 选座图的数据模型
 */

public class SeatMo implements Serializable {

	private static final long serialVersionUID = 7062193757418578678L;
	public int row;
	public int column;
	public String rowName;
	public String columnName;
	public int status;
	public String seatName;

}
