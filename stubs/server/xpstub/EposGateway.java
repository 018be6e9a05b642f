/*
 * A stand-in for the EPOS card payment gateway (eposReqUrl in epos.properties) that the app's
 * com.ixdavel.facade.EposFacade calls, for development and tests on this machine. AirlineServer
 * serves it at /epos/gateway.
 *
 * It takes the GBK form POST, checks its hmac (lowercase hex HmacMD5, key keyValue, over the values
 * joined in <cmd>_RequestHmacOrder) and replies lines key=value joined by "\n", signed over the
 * values in <cmd>_ResponseHmacOrder. Values are URL-encoded in GBK; the hmac covers the decoded
 * text, as the app checks it. It answers unpaid (r1_Code=0) unless a test called setAnswerPaid(true);
 * a bad hmac or an unknown command gets r1_Code=-1 and a reason, still signed.
 * keyValue and the orders come from the class path resource /epos.properties.
 */
package xpstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EposGateway implements HttpHandler {

	private static volatile boolean answerPaid;
	private static long trxSeq;

	/** true: the gateway answers paid (r1_Code=1); false (the default): unpaid (r1_Code=0) */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> req = AirlineServer.params(ex, "GBK");
			Properties conf = config();
			String key = conf.getProperty("keyValue", "");
			String cmd = req.containsKey("p0_Cmd") ? req.get("p0_Cmd") : "";
			String requestOrder = conf.getProperty(cmd + "_RequestHmacOrder");
			String responseOrder = conf.getProperty((requestOrder == null ? "EposSale" : cmd) + "_ResponseHmacOrder",
					"r0_Cmd,r1_Code,r2_TrxId,r6_Order,rq_ReturnMsg");
			String code, msg;
			if (requestOrder == null) {
				code = "-1";
				msg = "不支持的命令";
			} else if (key.isEmpty() || !hmac(join(requestOrder, req), key).equals(req.get("hmac"))) {
				code = "-1";
				msg = "签名错误";
			} else if (answerPaid) {
				code = "1";
				msg = "支付成功";
			} else {
				code = "0";
				msg = "未支付";
			}
			Map<String, String> res = new LinkedHashMap<String, String>();
			res.put("r0_Cmd", requestOrder == null ? "EposSale" : cmd);
			res.put("r1_Code", code);
			res.put("r2_TrxId", nextTrxId());
			res.put("r6_Order", req.containsKey("p2_Order") ? req.get("p2_Order") : "");
			res.put("rq_ReturnMsg", msg);
			res.put("hmac", hmac(join(responseOrder, res), key));
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : res.entrySet()) {
				body.append(body.length() == 0 ? "" : "\n").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "GBK"));
			}
			AirlineServer.send(ex, 200, "text/plain;charset=GBK", body.toString().getBytes("GBK"));
		} finally {
			ex.close();
		}
	}

	private static synchronized String nextTrxId() {
		return "EP" + (System.currentTimeMillis() / 1000) + String.format("%04d", ++trxSeq % 10000);
	}

	/** the values of the named keys, in that order, without separator (a missing one counts as "") */
	private static String join(String order, Map<String, String> m) {
		StringBuilder s = new StringBuilder();
		for (String k : order.split(",")) {
			String v = m.get(k.trim());
			s.append(v == null ? "" : v);
		}
		return s.toString();
	}

	/** lowercase hex HmacMD5 of text (UTF-8) with the key (UTF-8); "" without a key */
	private static String hmac(String text, String key) {
		if (key.isEmpty()) return "";
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Properties config() throws IOException {
		Properties p = new Properties();
		InputStream in = EposGateway.class.getResourceAsStream("/epos.properties");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}
}
