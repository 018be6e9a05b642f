/*
 * A stand-in for the airline's server, for development and tests on this machine.
 *
 * It serves every path the app calls (/EgoXP/..., /app/check/checkin, /FHORACLE3/...) and, through
 * EposGateway, the card payment gateway at /epos/gateway. Timetable, fares, users, weather, airport
 * traffic, banner pictures and notices are read at start from stubs/data (system property
 * xp.stub.data overrides the folder); orders, tickets, new users, check-ins and seats live in
 * memory while it runs. Point the app at it with the system property xp.server, e.g.
 * http://127.0.0.1:8083 (HttpUtils_2 then replaces scheme, host and port of every URL).
 */
package xpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AirlineServer implements HttpHandler {

	private static AirlineServer running;

	/** 票号的出票航空公司代码（票号前三位） */
	private static final String ISS_CODE = "880";
	private static final String[] TRAFFIC_KEYS = {"TypeName", "DepName", "ArrCity", "ArrName", "Time", "Name",
			"Distance", "Tell", "Rate", "Str", "BaseDistance", "BasePrice", "DistancePrice", "AddPrice", "Price"};

	private final HttpServer http;
	private final int port;
	private final File dataDir;
	private final String carrier;
	private final JSONObject airports, planes, taxes, weather, traffic;
	private final JSONArray cabins, flights, notices, banners;

	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Ticket> tickets = new ArrayList<Ticket>();
	private final Map<String, char[][]> seatMaps = new HashMap<String, char[][]>();
	private final Map<String, Integer> boarded = new HashMap<String, Integer>();
	private int orderSeq, ticketSeq, userSeq;

	/** 一张订单：一个航段、一个舱位、若干乘机人 */
	static class Order {
		String no, owner, date, cabin;
		int id;
		JSONObject flight;
		List<JSONObject> passengers = new ArrayList<JSONObject>();
		double price, airportTax, fuel;
		boolean paid;
	}

	/** 一张电子客票：每个乘机人一张 */
	static class Ticket {
		String ticketNo, name, idType, idNo, seat, boardingNo;
		Order order;
	}

	public static synchronized AirlineServer start(int port) {
		if (running == null) {
			try {
				running = new AirlineServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("the airline stand-in cannot start on port " + port + ": " + e, e);
			}
		}
		return running;
	}

	private AirlineServer(int port) throws IOException {
		dataDir = new File(System.getProperty("xp.stub.data", "stubs/data"));
		JSONObject timetable = JSON.parseObject(read("timetable.json"));
		carrier = timetable.getString("carrier");
		airports = timetable.getJSONObject("airports");
		planes = timetable.getJSONObject("planes");
		taxes = timetable.getJSONObject("taxes");
		cabins = timetable.getJSONArray("cabins");
		flights = timetable.getJSONArray("flights");
		weather = JSON.parseObject(read("weather.json"));
		traffic = JSON.parseObject(read("traffic.json"));
		notices = JSON.parseArray(read("notices.json"));
		banners = JSON.parseArray(read("banners.json"));
		for (Object o : JSON.parseArray(read("users.json"))) {
			JSONObject u = (JSONObject) o;
			u.put("userId", String.valueOf(100001 + userSeq++));
			users.put(u.getString("loginid"), u);
		}
		seedOrders(JSON.parseArray(read("orders.json")));
		this.port = port;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/epos/gateway", new EposGateway());
		http.createContext("/", this);
		http.start();
	}

	/** 例如 http://127.0.0.1:8083，可作为系统属性 xp.server 的值 */
	public String url() {
		return "http://127.0.0.1:" + port;
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/FHORACLE3/uploadFiles/")) {
				byte[] png = picture(path.substring(path.lastIndexOf('/') + 1));
				send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
				return;
			}
			Map<String, String> p = params(ex, "UTF-8");
			String reply;
			synchronized (this) {
				reply = route(path, p, ex.getRequestHeaders().getFirst("Host"));
			}
			if (reply == null) {
				send(ex, 404, "text/plain;charset=UTF-8", "未知接口".getBytes("UTF-8"));
			} else {
				boolean json = reply.startsWith("{") || reply.startsWith("[");
				send(ex, 200, (json ? "application/json" : "text/plain") + ";charset=UTF-8", reply.getBytes("UTF-8"));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain;charset=UTF-8", ("服务器异常: " + e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private String route(String path, Map<String, String> p, String host) {
		if (path.equals("/FHORACLE3/apppictures/getPicturesByUm.do")) return pictures(host);
		if (path.equals("/FHORACLE3/appnotices/getNoticeByUm.do")) return notices();
		if (path.equals("/EgoXP/user/userinfo")) return login(json(p.get("login")));
		if (path.equals("/EgoXP/user/register")) return register(json(p.get("register")));
		if (path.equals("/EgoXP/info/flyinfo")) return flyinfo(json(p.get("flightdetails")));
		if (path.equals("/EgoXP/weather/weatherinfo")) return weather(json(p.get("airport")).getString("airport"));
		if (path.equals("/EgoXP/traffic/trafficinfo")) return traffic(json(p.get("airport")).getString("airport"));
		if (path.equals("/EgoXP/order/flight")) return searchFlights(json(p.get("flightticket")));
		if (path.equals("/EgoXP/order/book")) return book(p);
		if (path.equals("/EgoXP/myorder/pay")) return myOrders(p.get("username"), p.get("statue"));
		if (path.equals("/EgoXP/pay/saveticket")) return saveTicket(p.get("order_no"));
		if (path.equals("/EgoXP/check/myticket")) return ticketsOf(p.get("loginid"), null);
		if (path.equals("/EgoXP/check/myno")) return ticketsOf(null, p.get("idNo"));
		if (path.equals("/EgoXP/check/isCheck")) return isCheck(p);
		if (path.equals("/app/check/checkin")) return checkin(p);
		return null;
	}

	/** 查询串和表单体里的参数，按 charset 解码 */
	static Map<String, String> params(HttpExchange ex, String charset) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), charset, p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			body.write(buf, 0, n);
		}
		parseForm(new String(body.toByteArray(), "ISO-8859-1"), charset, p);
		return p;
	}

	private static void parseForm(String s, String charset, Map<String, String> p) throws UnsupportedEncodingException {
		if (s == null || s.trim().isEmpty()) return;
		for (String pair : s.trim().split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	// ---------------------------------------------------------------- 轮播图片与公告

	private String pictures(String host) {
		JSONArray pd = new JSONArray();
		for (int i = 0; i < banners.size(); i++) {
			JSONObject b = banners.getJSONObject(i);
			File f = new File(dataDir, "pictures/" + b.getString("file"));
			if (!f.isFile()) continue;
			JSONObject o = new JSONObject(true);
			o.put("PICTURES_ID", String.valueOf(i + 1));
			o.put("MASTED_ID", "1");
			o.put("TITLE", b.getString("title"));
			o.put("NAME", f.getName());
			o.put("PATH", "uploadFiles/" + f.getName());
			o.put("ALLPATH", "http://" + (host == null ? "127.0.0.1:" + port : host) + "/FHORACLE3/uploadFiles/" + f.getName());
			o.put("CREATETIME", format("yyyy-MM-dd HH:mm:ss", new Date(f.lastModified())));
			o.put("BZ", b.getString("title"));
			pd.add(o);
		}
		return result(pd);
	}

	private byte[] picture(String name) throws IOException {
		for (int i = 0; i < banners.size(); i++) {
			if (banners.getJSONObject(i).getString("file").equals(name)) {
				File f = new File(dataDir, "pictures/" + name);
				return f.isFile() ? bytes(f) : null;
			}
		}
		return null;
	}

	private String notices() {
		JSONArray pd = new JSONArray();
		for (int i = 0; i < notices.size(); i++) {
			JSONObject n = notices.getJSONObject(i);
			JSONObject o = new JSONObject(true);
			o.put("NOTICE_ID", String.valueOf(i + 1));
			o.put("TITTLE", n.getString("title"));
			o.put("NOTICE", n.getString("notice"));
			pd.add(o);
		}
		return result(pd);
	}

	/** result "01" 表示有数据 */
	private static String result(JSONArray pd) {
		JSONObject o = new JSONObject(true);
		o.put("result", pd.isEmpty() ? "00" : "01");
		o.put("pd", pd);
		return o.toJSONString();
	}

	// ---------------------------------------------------------------- 用户

	private String login(JSONObject q) {
		JSONObject u = users.get(q.getString("loginName"));
		if (u == null || !u.getString("password").equals(q.getString("password"))) {
			return "用户名或密码错误";
		}
		JSONObject o = new JSONObject(true);
		for (String k : new String[] {"userId", "loginid", "chiName", "mobileNo", "idType", "idNo"}) {
			o.put(k, str(u, k));
		}
		o.put("phoneNo", str(u, "mobileNo"));
		o.put("memberLevel", "普通会员");
		JSONArray a = new JSONArray();
		a.add(o);
		return a.toJSONString();
	}

	private String register(JSONObject q) {
		String name = str(q, "userName").trim();
		JSONObject reply = new JSONObject(true);
		if (name.isEmpty() || str(q, "pwd").isEmpty()) {
			reply.put("errorCode", "1");
			reply.put("meg", "请输入用户名密码");
		} else if (users.containsKey(name)) {
			reply.put("errorCode", "1");
			reply.put("meg", "用户名已存在");
		} else {
			JSONObject u = new JSONObject(true);
			u.put("loginid", name);
			u.put("password", str(q, "pwd").trim());
			u.put("chiName", str(q, "name"));
			u.put("mobileNo", str(q, "phone"));
			u.put("idType", str(q, "papersSort"));
			u.put("idNo", str(q, "papersNo"));
			u.put("userId", String.valueOf(100001 + userSeq++));
			users.put(name, u);
			reply.put("errorCode", "0");
			reply.put("meg", "注册成功");
		}
		return reply.toJSONString();
	}

	// ---------------------------------------------------------------- 航班动态、天气、交通

	private String flyinfo(JSONObject q) {
		String no = str(q, "fltno").trim().toUpperCase();
		String dep = city(str(q, "dep")), arr = city(str(q, "arr")), date = str(q, "fltdate").trim();
		JSONArray a = new JSONArray();
		for (JSONObject f : flightsOn(date)) {
			boolean match = no.isEmpty() ? dep.equals(f.getString("from")) && arr.equals(f.getString("to"))
					: no.equals(fullNo(f)) || no.equals(f.getString("no"));
			if (!match) continue;
			Date planDep = time(date, f.getString("dep")), planArr = arrival(f, date);
			long delay = 60000L * (Math.abs((fullNo(f) + date).hashCode()) % 31);
			Date realDep = new Date(planDep.getTime() + delay), realArr = new Date(planArr.getTime() + delay);
			Date now = new Date();
			String state = now.after(realArr) ? "到达" : now.after(realDep) ? "起飞" : now.after(planDep) ? "延误" : "计划";
			JSONObject o = new JSONObject(true);
			o.put("FlightNo", fullNo(f));
			o.put("FlightDep", f.getString("from"));
			o.put("FlightArr", f.getString("to"));
			o.put("FlightDepAirport", airport(f.getString("from"), 1));
			o.put("FlightArrAirport", airport(f.getString("to"), 1));
			o.put("FlightDeptimePlanDate", format("yyyy-MM-dd HH:mm:ss", planDep));
			o.put("FlightArrtimePlanDate", format("yyyy-MM-dd HH:mm:ss", planArr));
			o.put("FlightDeptimeDate", now.after(realDep) ? format("yyyy-MM-dd HH:mm:ss", realDep) : "");
			o.put("FlightArrtimeDate", now.after(realArr) ? format("yyyy-MM-dd HH:mm:ss", realArr) : "");
			o.put("FlightState", state);
			a.add(o);
		}
		return a.toJSONString();
	}

	private String weather(String where) {
		String c = city(where);
		JSONArray w = weather.getJSONArray(c);
		if (w == null) return "";
		JSONObject o = new JSONObject(true);
		o.put("Weather_Temperature", w.getString(0));
		o.put("Weather_Type", w.getString(1));
		o.put("Weather_Visib", w.getString(2));
		return o.toJSONString();
	}

	private String traffic(String where) {
		String c = city(where);
		JSONArray entries = traffic.getJSONArray(c);
		if (entries == null) return "";
		JSONArray a = new JSONArray();
		for (int i = 0; i < entries.size(); i++) {
			JSONObject e = entries.getJSONObject(i);
			JSONObject o = new JSONObject(true);
			for (String k : TRAFFIC_KEYS) {
				o.put("Traffic" + k, str(e, k));
			}
			if (str(e, "DepName").isEmpty()) o.put("TrafficDepName", airport(c, 1));
			if (str(e, "ArrCity").isEmpty()) o.put("TrafficArrCity", c);
			if (str(e, "Price").isEmpty() && "出租".equals(str(e, "TypeName"))) {
				// 起步价 + 超出起步里程的里程费 + 附加费
				double fare = e.getDoubleValue("BasePrice") + e.getDoubleValue("AddPrice")
						+ Math.max(0, e.getDoubleValue("Distance") - e.getDoubleValue("BaseDistance")) * e.getDoubleValue("DistancePrice");
				o.put("TrafficPrice", "约" + Math.round(fare) + "元");
			}
			a.add(o);
		}
		JSONObject o = new JSONObject(true);
		o.put("Traffic", a.toJSONString());
		return o.toJSONString();
	}

	// ---------------------------------------------------------------- 订票、订单、出票

	private String searchFlights(JSONObject q) {
		// 订票页把出发城市放在 arrView、到达城市放在 depView
		String dep = city(str(q, "arrView")), arr = city(str(q, "depView")), date = str(q, "fltdate").trim();
		JSONArray a = new JSONArray();
		for (JSONObject f : flightsOn(date)) {
			if (!dep.equals(f.getString("from")) || !arr.equals(f.getString("to"))) continue;
			JSONArray cs = new JSONArray();
			double lowest = Double.MAX_VALUE;
			for (int i = 0; i < cabins.size(); i++) {
				JSONObject c = cabins.getJSONObject(i);
				JSONArray offers = new JSONArray();
				JSONArray products = c.getJSONArray("products");
				for (int j = 0; j < products.size(); j++) {
					JSONObject product = new JSONObject(true);
					product.put("code", products.getJSONObject(j).getString("code"));
					product.put("name", products.getJSONObject(j).getString("name"));
					product.put("adultFare", fare(f, c, false));
					product.put("childFare", fare(f, c, true));
					offers.add(product);
				}
				lowest = Math.min(lowest, adultFare(f, c));
				JSONObject cabin = new JSONObject(true);
				cabin.put("cabinCode", c.getString("code"));
				cabin.put("productOffers", offers);
				cs.add(cabin);
			}
			JSONObject s = new JSONObject(true);
			s.put("carrier", carrier);
			s.put("flightNo", f.getString("no"));
			s.put("aircraftStyle", f.getString("plane"));
			s.put("originCity", f.getString("from"));
			s.put("destinationCity", f.getString("to"));
			s.put("oriCity", f.getString("from"));
			s.put("desCity", f.getString("to"));
			s.put("fltdate", date);
			s.put("departureTime", f.getString("dep"));
			s.put("arriverTime", f.getString("arr"));
			s.put("mileage", f.getDoubleValue("km"));
			s.put("stops", 0);
			s.put("inventory", String.valueOf(seatsLeft(f, date)));
			s.put("baseFare", lowest);
			s.put("zk", String.valueOf(Math.round(lowest / f.getDoubleValue("fare") * 100) / 10.0));
			s.put("cabins", cs);
			a.add(s);
		}
		return a.toJSONString();
	}

	/** 舱位的成人票价：全价 × 舱位比例，取整到十元 */
	private static double adultFare(JSONObject f, JSONObject cabin) {
		return Math.round(f.getDoubleValue("fare") * cabin.getDoubleValue("ratio") / 10) * 10;
	}

	private double fuel(JSONObject f) {
		return taxes.getDoubleValue(f.getDoubleValue("km") > taxes.getDoubleValue("longKm") ? "fuelLong" : "fuelShort");
	}

	/** 儿童：成人票价的一半，免机场建设费，燃油附加费减半 */
	private JSONObject fare(JSONObject f, JSONObject cabin, boolean child) {
		JSONObject o = new JSONObject(true);
		double adult = adultFare(f, cabin);
		o.put("farePrice", child ? Math.round(adult / 20) * 10 : adult);
		o.put("marketFare", child ? Math.round(f.getDoubleValue("fare") / 20) * 10 : f.getDoubleValue("fare"));
		o.put("airportTax", child ? 0.0 : taxes.getDoubleValue("airportTax"));
		o.put("fuelSurcharge", child ? fuel(f) / 2 : fuel(f));
		return o;
	}

	private String book(Map<String, String> p) {
		try {
			JSONObject contact = json(p.get("book"));
			JSONArray pax = JSON.parseArray(p.get("passenger"));
			JSONObject seg = JSON.parseArray(p.get("segment")).getJSONObject(0);
			String no = str(seg, "flightNo").toUpperCase();
			String date = str(seg, "fltdate");
			String cabinCode = seg.getJSONArray("cabins").getJSONObject(0).getString("cabinCode");
			JSONObject f = null, cabin = null;
			for (JSONObject x : flightsOn(date)) {
				if (no.equals(x.getString("no")) || no.equals(fullNo(x))) f = x;
			}
			for (int i = 0; i < cabins.size(); i++) {
				if (cabins.getJSONObject(i).getString("code").equals(cabinCode)) cabin = cabins.getJSONObject(i);
			}
			if (f == null || cabin == null || pax == null || pax.isEmpty() || pax.size() > seatsLeft(f, date)
					|| str(contact, "name").isEmpty() || str(contact, "phone").isEmpty()) {
				return "预订失败";
			}
			List<JSONObject> people = new ArrayList<JSONObject>();
			String owner = "";
			for (int i = 0; i < pax.size(); i++) {
				JSONObject x = pax.getJSONObject(i);
				if (str(x, "name").isEmpty() || str(x, "idNo").isEmpty()) return "预订失败";
				if (owner.isEmpty()) owner = str(x, "member");
				people.add(x);
			}
			return newOrder(owner, f, date, cabin, people).no;
		} catch (RuntimeException e) {
			return "预订失败";
		}
	}

	private Order newOrder(String owner, JSONObject f, String date, JSONObject cabin, List<JSONObject> people) {
		Order o = new Order();
		o.id = ++orderSeq;
		o.no = "XP" + format("yyyyMMdd", new Date()) + String.format("%04d", o.id);
		o.owner = owner;
		o.flight = f;
		o.date = date;
		o.cabin = cabin.getString("code");
		for (JSONObject x : people) {
			JSONObject fare = fare(f, cabin, !"成人".equals(str(x, "passengerType")));
			o.price += fare.getDoubleValue("farePrice") + fare.getDoubleValue("airportTax") + fare.getDoubleValue("fuelSurcharge");
			o.airportTax += fare.getDoubleValue("airportTax");
			o.fuel += fare.getDoubleValue("fuelSurcharge");
			o.passengers.add(x);
		}
		orders.add(o);
		return o;
	}

	private String myOrders(String user, String statue) {
		JSONArray a = new JSONArray();
		for (Order o : orders) {
			if (o.owner.equals(user) && o.paid == "2".equals(statue)) {
				JSONObject j = new JSONObject(true);
				j.put("order_no", o.no);
				j.put("order_statue", o.paid ? "TK" : "WP");
				j.put("flight_no", fullNo(o.flight));
				j.put("flight_date", o.date);
				j.put("dep", o.flight.getString("from"));
				j.put("arr", o.flight.getString("to"));
				j.put("dep_time", o.flight.getString("dep"));
				j.put("arr_time", o.flight.getString("arr"));
				j.put("plane", o.flight.getString("plane"));
				j.put("cabin", o.cabin);
				j.put("price", money(o.price));
				j.put("airport_price", money(o.airportTax));
				j.put("fuel_price", money(o.fuel));
				a.add(j);
			}
		}
		return a.isEmpty() ? "error" : a.toJSONString();
	}

	private String saveTicket(String orderNo) {
		JSONObject reply = new JSONObject(true);
		Order o = null;
		for (Order x : orders) {
			if (x.no.equals(orderNo)) o = x;
		}
		if (o == null) {
			reply.put("errorCode", "1");
			reply.put("meg", "订单不存在");
			return reply.toJSONString();
		}
		if (!o.paid) {
			issue(o);
		}
		reply.put("errorCode", "0");
		reply.put("meg", "支付成功");
		return reply.toJSONString();
	}

	/** 订单置为已支付，每个乘机人出一张票 */
	private void issue(Order o) {
		o.paid = true;
		for (JSONObject x : o.passengers) {
			Ticket t = new Ticket();
			t.ticketNo = String.valueOf(2100000000L + ++ticketSeq);
			t.name = str(x, "name");
			t.idType = str(x, "idType");
			t.idNo = str(x, "idNo");
			t.order = o;
			tickets.add(t);
		}
	}

	private void seedOrders(JSONArray seed) {
		for (int i = 0; i < seed.size(); i++) {
			JSONObject s = seed.getJSONObject(i);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, s.getIntValue("day"));
			String date = format("yyyy-MM-dd", c.getTime());
			JSONObject f = null, cabin = null;
			for (int j = 0; j < flights.size(); j++) {
				if (fullNo(flights.getJSONObject(j)).equals(s.getString("flight"))) f = flights.getJSONObject(j);
			}
			for (int j = 0; j < cabins.size(); j++) {
				if (cabins.getJSONObject(j).getString("code").equals(s.getString("cabin"))) cabin = cabins.getJSONObject(j);
			}
			List<JSONObject> people = new ArrayList<JSONObject>();
			for (Object x : s.getJSONArray("passengers")) {
				people.add((JSONObject) x);
			}
			Order o = newOrder(s.getString("user"), f, date, cabin, people);
			if (s.getBooleanValue("paid")) issue(o);
		}
	}

	// ---------------------------------------------------------------- 值机

	private String ticketsOf(String user, String idNo) {
		JSONArray a = new JSONArray();
		for (Ticket t : tickets) {
			if (user != null ? t.order.owner.equals(user) : t.idNo.equalsIgnoreCase(idNo == null ? "" : idNo.trim())) {
				JSONObject f = t.order.flight;
				JSONObject j = new JSONObject(true);
				j.put("order_id", String.valueOf(t.order.id));
				j.put("order_no", t.order.no);
				j.put("isscode", ISS_CODE);
				j.put("ticketno", t.ticketNo);
				j.put("name", t.name);
				j.put("certificatetype", t.idType);
				j.put("certificateno", t.idNo);
				j.put("airlinecode", carrier);
				j.put("flightno", fullNo(f));
				j.put("planetype", f.getString("plane"));
				j.put("cabinclass", t.order.cabin);
				j.put("depcode", airport(f.getString("from"), 0));
				j.put("arrcode", airport(f.getString("to"), 0));
				j.put("depString", airport(f.getString("from"), 1));
				j.put("arrString", airport(f.getString("to"), 1));
				j.put("deptime", format("yyyy-MM-dd HH:mm:ss", time(t.order.date, f.getString("dep"))));
				j.put("arrtime", format("yyyy-MM-dd HH:mm:ss", arrival(f, t.order.date)));
				a.add(j);
			}
		}
		return a.isEmpty() ? "false" : a.toJSONString();
	}

	/**
	 * 按证件找票：certificateType 为 TN 时 certificateNo 是票号（isscode + ticketno），否则是证件号；
	 * 出发城市（机场三字码或城市名）和航班日期也要相符；带时刻的日期（yyyy-MM-dd HH:mm:ss）还要对上起飞时刻。
	 */
	private Ticket findTicket(Map<String, String> p, String cityKey) {
		String no = p.get("certificateNo") == null ? "" : p.get("certificateNo").trim();
		String where = p.get(cityKey) == null ? "" : p.get(cityKey).trim();
		String date = p.get("flightDate") == null ? "" : p.get("flightDate").trim();
		for (Ticket t : tickets) {
			String from = t.order.flight.getString("from");
			boolean who = "TN".equals(p.get("certificateType")) ? no.equals(ISS_CODE + t.ticketNo) : no.equalsIgnoreCase(t.idNo);
			String dep = format("yyyy-MM-dd HH:mm:ss", time(t.order.date, t.order.flight.getString("dep")));
			if (who && (where.equalsIgnoreCase(airport(from, 0)) || city(where).equals(from))
					&& (date.length() > 10 ? date.equals(dep) : date.equals(t.order.date))) {
				return t;
			}
		}
		return null;
	}

	private static String error(String code, String meg) {
		JSONObject o = new JSONObject(true);
		o.put("errorCode", code);
		o.put("meg", meg);
		return o.toJSONString();
	}

	private String isCheck(Map<String, String> p) {
		Ticket t = findTicket(p, "city");
		if (t == null) return error("007", "未找到乘机记录");
		if (t.seat != null) return error("009", "旅客已值机");
		if (t.order.date.compareTo(format("yyyy-MM-dd", new Date())) < 0) return error("004", "航班未开放或已关闭");
		char[][] map = seatMap(t.order);
		JSONObject o = new JSONObject(true);
		o.put("errorCode", "0");
		o.put("meg", "可以值机");
		o.put("flightPlan", plan(map));
		return o.toJSONString();
	}

	private String checkin(Map<String, String> p) {
		Ticket t = findTicket(p, "orgCity");
		if (t == null) return error("007", "未找到乘机记录");
		if (t.seat != null) return error("009", "旅客已值机");
		if (t.order.date.compareTo(format("yyyy-MM-dd", new Date())) < 0) return error("004", "航班未开放或已关闭");
		char[][] map = seatMap(t.order);
		Matcher m = Pattern.compile("(\\d+)([A-F])").matcher(p.get("seatNumber") == null ? "" : p.get("seatNumber").trim().toUpperCase());
		if (!m.matches()) return error("005", "参数中含有非法参数");
		int row = Integer.parseInt(m.group(1)) - 1;
		int col = "ABC==DEF".indexOf(m.group(2));
		if (row < 0 || row >= map.length || map[row][col] != '*') return error("014", "值机失败，座位不可选");
		map[row][col] = 'X';
		JSONObject f = t.order.flight;
		String key = fullNo(f) + "|" + t.order.date;
		Integer n = boarded.get(key);
		boarded.put(key, n = n == null ? 1 : n + 1);
		t.seat = (row + 1) + m.group(2);
		t.boardingNo = String.format("%03d", n);
		String gate = (f.getString("from").hashCode() % 2 == 0 ? "A" : "B") + String.format("%02d", Integer.parseInt(f.getString("no")) % 30 + 1);
		Date dep = time(t.order.date, f.getString("dep"));
		JSONObject o = new JSONObject(true);
		o.put("errorCode", "0");
		o.put("meg", "值机成功");
		o.put("seatNO", t.seat);
		o.put("boardingNO", t.boardingNo);
		o.put("boardingGateNO", gate);
		o.put("boardingTime", format("HH:mm", new Date(dep.getTime() - 40 * 60000L)));
		o.put("boardingStream", "#70" + t.name + "#71" + fullNo(f) + "/" + t.order.date.replace("-", "") + "/"
				+ airport(f.getString("from"), 0) + "-" + airport(f.getString("to"), 0) + "/" + t.seat
				+ "#77" + t.order.cabin + "#24/" + t.boardingNo + "/" + gate + "#25");
		return o.toJSONString();
	}

	/**
	 * 一个航班某天的座位图：8 列，下标 3、4 为过道 '='；'*' 空座，'X' 已占，'E' 应急出口排（不可网上选）。
	 * 首次取用时按航班与日期算出约三成已占座位，之后随值机更新。
	 */
	private char[][] seatMap(Order o) {
		String key = fullNo(o.flight) + "|" + o.date;
		char[][] map = seatMaps.get(key);
		if (map == null) {
			JSONObject plane = planes.getJSONObject(o.flight.getString("plane"));
			JSONArray exits = plane.getJSONArray("exitRows");
			Random r = new Random(key.hashCode());
			map = new char[plane.getIntValue("rows")][8];
			for (int i = 0; i < map.length; i++) {
				for (int j = 0; j < 8; j++) {
					map[i][j] = j == 3 || j == 4 ? '=' : exits.contains(i + 1) ? 'E' : r.nextInt(10) < 3 ? 'X' : '*';
				}
			}
			seatMaps.put(key, map);
		}
		return map;
	}

	/**
	 * 座位图字符串 flightPlan（StringUtils.quchu/getSeatPosition 读它）：从第 1 排起每排一行，行间以 '\n' 分隔，
	 * 每行 8 个字符 A B C = = D E F，例如 "*X*==***\nEEE==EEE"
	 */
	private static String plan(char[][] map) {
		StringBuilder s = new StringBuilder();
		for (char[] row : map) {
			s.append(s.length() == 0 ? "" : "\n").append(row);
		}
		return s.toString();
	}

	// ---------------------------------------------------------------- 时刻表工具

	/** 某天（yyyy-MM-dd）执行的航班；days 里的数字 1..7 为周一..周日 */
	private List<JSONObject> flightsOn(String date) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		Date d = time(date, "00:00");
		if (d == null) return list;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String weekday = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		for (int i = 0; i < flights.size(); i++) {
			if (flights.getJSONObject(i).getString("days").contains(weekday)) list.add(flights.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.getString("dep").compareTo(b.getString("dep"));
			}
		});
		return list;
	}

	private int seatsLeft(JSONObject f, String date) {
		JSONObject plane = planes.getJSONObject(f.getString("plane"));
		int left = (plane.getIntValue("rows") - plane.getJSONArray("exitRows").size()) * 6;
		for (Order o : orders) {
			if (o.flight == f && o.date.equals(date)) left -= o.passengers.size();
		}
		return left;
	}

	private String fullNo(JSONObject f) {
		return carrier + f.getString("no");
	}

	/** 城市名：去掉"市"，机场三字码或机场名也换成城市名 */
	private String city(String s) {
		String c = s == null ? "" : s.trim().replace("市", "");
		for (String name : airports.keySet()) {
			JSONArray a = airports.getJSONArray(name);
			if (c.equalsIgnoreCase(a.getString(0)) || c.equals(a.getString(1))) return name;
		}
		return c;
	}

	/** 城市的机场：0 三字码，1 机场名 */
	private String airport(String city, int i) {
		JSONArray a = airports.getJSONArray(city);
		return a == null ? city : a.getString(i);
	}

	private static Date time(String date, String hhmm) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setLenient(false);
		try {
			return date.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(date + " " + hhmm) : null;
		} catch (ParseException e) {
			return null;
		}
	}

	/** 到达时刻早于起飞时刻的航班次日到达 */
	private static Date arrival(JSONObject f, String date) {
		Date arr = time(date, f.getString("arr"));
		return f.getString("arr").compareTo(f.getString("dep")) < 0 ? new Date(arr.getTime() + 86400000L) : arr;
	}

	private static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}

	private static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
	}

	private static String str(JSONObject o, String k) {
		String v = o == null ? null : o.getString(k);
		return v == null ? "" : v;
	}

	private static JSONObject json(String s) {
		return s == null || s.trim().isEmpty() ? new JSONObject() : JSON.parseObject(s);
	}

	private String read(String name) throws IOException {
		return new String(bytes(new File(dataDir, name)), "UTF-8");
	}

	private static byte[] bytes(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
