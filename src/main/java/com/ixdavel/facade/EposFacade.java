/*
 * Sends signed requests to a configured endpoint and checks the signature on the reply, and also
 * verifies redirect or callback strings. The trxRequest overloads resolve the URL, merchant ID,
 * key and per-command field orders from Configuration, then all end in the eight-argument form.
 * That form signs params through DigestUtilFacade.addHmac, sends them via httpRequest, parses the
 * reply into a map and rejects it unless checkHmac passes. callbackDeal and responseDeal parse an
 * &-separated string and verify it the same way. Each failure is reported by throwing a plain
 * Exception.
 */
package com.ixdavel.facade;

import com.ixdavel.util.CallbackUtils;
import com.ixdavel.util.Configuration;

import java.util.Map;

public class EposFacade {

	/**
	 * http请求
	 * 
	 * @return 如果成功就返回结果对应的Map
	 * @throws Exception 如果失败抛出错误，建议捕获
	 */
	public static Map<String, String> trxRequest(Map params, String method, String charSet) throws Exception {
		String keyValue = Configuration.getInstance().getValue("keyValue");
		String eposReqUrl = Configuration.getInstance().getValue("eposReqUrl");
		String merchantID = Configuration.getInstance().getValue("merchantID");
		// p0_Cmd selects the config keys for the field orders, e.g. "Buy" reads
		// Buy_RequestHmacOrder and Buy_ResponseHmacOrder.
		String cmd = (String) params.get("p0_Cmd");
		if (isEmpty(cmd)) {
			throw new Exception("p0_Cmd is null");
		}
		String requestHmacOrder = Configuration.getInstance().getValue(cmd + "_RequestHmacOrder");
		String responseHmacOrder = Configuration.getInstance().getValue(cmd + "_ResponseHmacOrder");
		// A p1_MerId already in params wins; when it is absent, the caller's map is modified.
		if (params.get("p1_MerId") == null)
			params.put("p1_MerId", merchantID);
		return trxRequest(eposReqUrl, merchantID, keyValue, params, requestHmacOrder, responseHmacOrder, method, charSet);
	}

	/**
	 * Same as the three-argument form but reads merchantID and keyValue with merchantKey appended,
	 * so merchantKey "2" uses merchantID2 and keyValue2, while eposReqUrl stays shared.
	 */
	public static Map<String, String> trxRequest(Map params, String method, String charSet, String merchantKey) throws Exception {
		String eposReqUrl = Configuration.getInstance().getValue("eposReqUrl");
		String merchantID = Configuration.getInstance().getValue("merchantID" + merchantKey);
		String keyValue = Configuration.getInstance().getValue("keyValue" + merchantKey);
		String cmd = (String) params.get("p0_Cmd");
		if (isEmpty(cmd)) {
			throw new Exception("p0_Cmd is null");
		}
		String requestHmacOrder = Configuration.getInstance().getValue(cmd + "_RequestHmacOrder");
		String responseHmacOrder = Configuration.getInstance().getValue(cmd + "_ResponseHmacOrder");
		if (params.get("p1_MerId") == null)
			params.put("p1_MerId", merchantID);
		return trxRequest(eposReqUrl, merchantID, keyValue, params, requestHmacOrder, responseHmacOrder, method, charSet);
	}

	/**
	 * For callers that supply the URL, merchant and key directly; only the field orders still come
	 * from Configuration.
	 */
	public static Map<String, String> trxRequest(String eposReqUrl, String merchantID, String keyValue, Map params, String method, String charSet) throws Exception {
		String cmd = (String) params.get("p0_Cmd");
		if (isEmpty(cmd)) {
			throw new Exception("p0_Cmd is null");
		}
		String requestHmacOrder = Configuration.getInstance().getValue(cmd + "_RequestHmacOrder");
		String responseHmacOrder = Configuration.getInstance().getValue(cmd + "_ResponseHmacOrder");
		if (params.get("p1_MerId") == null)
			params.put("p1_MerId", merchantID);
		return trxRequest(eposReqUrl, merchantID, keyValue, params, requestHmacOrder, responseHmacOrder, method, charSet);
	}

	/**
	 * Order strings are comma-separated key lists, split without trimming spaces.
	 */
	public static Map<String, String> trxRequest(String eposReqUrl, String merchantID, String keyValue, Map params, String requestHmacOrder, String responseHmacOrder, String method, String charSet) throws Exception {
		if (params == null) {
			throw new Exception("params is null");
		}
		if (isEmpty(keyValue) || isEmpty(eposReqUrl) || isEmpty(merchantID)) {
			throw new Exception("keyValue or eposReqUrl or merchantID is null");
		}
		if (isEmpty(requestHmacOrder)) {
			throw new Exception("requestHmacOrder is null");
		}
		if (isEmpty(responseHmacOrder)) {
			throw new Exception("responseHmacOrder is null");
		}
		// params is signed in place before it is sent, gaining blank entries for missing order
		// fields and an "hmac" entry.
		Map<String, String> resultMap = httpRequest(eposReqUrl, DigestUtilFacade.addHmac(requestHmacOrder.split(","), params, keyValue), method, charSet);
		if (!DigestUtilFacade.checkHmac(responseHmacOrder.split(","), resultMap, keyValue)) {
			throw new Exception("checkHmac is error");
		}
		return resultMap;
	}

	/**
	 * 页面重定向或者后台回调处理
	 * 
	 * @return 如果成功就返回一个Map
	 * @throws Exception 如果失败抛出错误，建议捕获
	 */
	public static Map<String, String> callbackDeal(String result) throws Exception {
		String keyValue = Configuration.getInstance().getValue("keyValue");
		Map<String, String> resultMap = CallbackUtils.queryString(result, "&");
		if (resultMap == null) {
			throw new Exception("resultMap is null");
		}
		String cmd = resultMap.get("r0_Cmd");
		if (isEmpty(cmd)) {
			throw new Exception("r0_Cmd is null");
		}
		// Redirect and callback strings are checked against the _CallbackHmacOrder list, while
		// responseDeal uses _ResponseHmacOrder with the same parsing.
		String callbackHmacOrder = Configuration.getInstance().getValue(cmd + "_CallbackHmacOrder");
		return callbackDeal(keyValue, resultMap, callbackHmacOrder);
	}

	/**
	 * 页面重定向或者后台回调处理
	 * 
	 * @return 如果成功就返回一个Map
	 * @throws Exception 如果失败抛出错误，建议捕获
	 */
	public static Map<String, String> responseDeal(String result) throws Exception {
		String keyValue = Configuration.getInstance().getValue("keyValue");
		Map<String, String> resultMap = CallbackUtils.queryString(result, "&");
		if (resultMap == null) {
			throw new Exception("resultMap is null");
		}
		String cmd = resultMap.get("r0_Cmd");
		if (isEmpty(cmd)) {
			throw new Exception("r0_Cmd is null");
		}
		String callbackHmacOrder = Configuration.getInstance().getValue(cmd + "_ResponseHmacOrder");
		return callbackDeal(keyValue, resultMap, callbackHmacOrder);
	}

	/**
	 * Returns the same map unchanged on success; both single-string entry points pass the default
	 * keyValue.
	 */
	public static Map<String, String> callbackDeal(String keyValue, Map<String, String> resultMap, String callbackHmacOrder) throws Exception {
		if (isEmpty(callbackHmacOrder)) {
			throw new Exception("callbackHmacOrder is null");
		}
		if (resultMap == null) {
			throw new Exception("resultMap is null");
		}
		if (!DigestUtilFacade.checkHmac(callbackHmacOrder.split(","), resultMap, keyValue)) {
			throw new Exception("checkHmac is error");
		}
		return resultMap;
	}

	/**
	 * 设置连接,读取数据的timeout
	 */
	public static void setTimeOut(int timeOut) {
		// A static field shared across the JVM, so any code that reads it afterwards sees the new
		// value.
		CallbackUtils.DEFAULT_TIMEOUT = timeOut;
	}

	public static Map<String, String> httpRequest(String url, Map params, String method, String charSet) throws Exception {
		String result = CallbackUtils.httpRequest(url, params, method, charSet);
		if (isEmpty(result))
			throw new Exception("result is null");
		// Splits the reply on newlines, unlike callbacks, which split on "&".
		Map<String, String> resultMap = CallbackUtils.queryString(result, "\n");
		if (resultMap == null) {
			throw new Exception("resultMap is null");
		}
		return resultMap;
	}

	public static boolean isEmpty(String str) {
		// Only space characters are stripped, so "  " counts as empty while a tab or newline does
		// not.
		return (str == null || "".equals(str.replace(" ", "")));
	}

}
