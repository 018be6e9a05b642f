package com.alipay.sdk.app;

import android.app.Activity;

/**
 * A stand-in for the Alipay SDK's pay call (PayTask.pay), not the real SDK: it uses no network
 * and bills nothing. It answers "not paid" (resultStatus 6001) unless a test has called
 * setAnswerPaid(true); then it answers "paid" (resultStatus 9000) and echoes the order info.
 */
public class PayTask {

	private static volatile boolean answerPaid = false;

	/**
	 * The activity is ignored here. The real SDK's PayTask uses it to show the payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * Only for tests: whether pay answers paid.
	 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * @param orderInfo the order to pay, e.g. out_trade_no="..."&subject="..."&total_fee="..."
	 * @return resultStatus={9000};memo={};result={...} when paid,
	 *         resultStatus={6001};memo={...};result={} when not
	 */
	public String pay(String orderInfo) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
