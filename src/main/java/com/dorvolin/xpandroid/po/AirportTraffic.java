/*
 * Plain data holder for one airport transport line, covering bus route text and fare details such
 * as base distance and price. Every field is a String that stays null until its setter runs, and
 * the accessors only store and return values with no checks or conversion. Unlike Cabin and
 * CheckinTicket it does not implement Serializable, so it cannot travel as a Serializable intent
 * extra.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 机场交通线路
 */
public class AirportTraffic {

	private String busRoute; // 列表显示的线路
	private String busLocations; // 列表显示的起止地点
	private String typeName; // 交通类型
	private String depName; // 出发地
	private String arrCity; // 到达城市
	private String arrName; // 到达地点
	private String time; // 运营时间
	private String name; // 线路名
	private String distance; // 距离
	private String tell; // 电话
	private String rate; // 票价/费率
	private String str; // 说明
	/**
	 * The fare fields are text, so any fare calculation has to parse them first and cope with null
	 * or non-numeric values.
	 */
	private String baseDistance; // 起步距离
	private String basePrice; // 起步价
	private String distancePrice; // 里程价
	private String addPrice; // 附加费
	private String price; // 价格

	public String getBusRoute() {
		return busRoute;
	}

	public void setBusRoute(String busRoute) {
		this.busRoute = busRoute;
	}

	public String getBusLocations() {
		return busLocations;
	}

	public void setBusLocations(String busLocations) {
		this.busLocations = busLocations;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getArrCity() {
		return arrCity;
	}

	public void setArrCity(String arrCity) {
		this.arrCity = arrCity;
	}

	public String getArrName() {
		return arrName;
	}

	public void setArrName(String arrName) {
		this.arrName = arrName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getBaseDistance() {
		return baseDistance;
	}

	public void setBaseDistance(String baseDistance) {
		this.baseDistance = baseDistance;
	}

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getDistancePrice() {
		return distancePrice;
	}

	public void setDistancePrice(String distancePrice) {
		this.distancePrice = distancePrice;
	}

	public String getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(String addPrice) {
		this.addPrice = addPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
