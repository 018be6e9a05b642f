/*
 * Signs and verifies maps with an HMAC over the fields named in an ordered key list, passing
 * string building and signing to DigestUtil. addHmac fills missing fields before signing.
 * checkHmac rebuilds the string from the received fields, URL-decodes it as GBK, re-signs it and
 * compares the result.
 */
package com.ixdavel.facade;

import com.ixdavel.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class DigestUtilFacade {
	
	public static Map addHmac(String[] HmacOrder,Map m,String keyValue){
		Map rmap=formatMap(HmacOrder, m);
		String sbOld=DigestUtil.getHmacSBOld(HmacOrder, rmap);
		String hamcStr=DigestUtil.hmacSign(sbOld, keyValue);
		rmap.put("hmac",hamcStr);
		return rmap;
	}
	
	public static Map formatMap(String[] HmacOrder,Map m){
		for (int i=0;i< HmacOrder.length;i++) {
			String key=HmacOrder[i];
			String Val=(String)m.get(key);
			// Absent keys are set to "" in the caller's own map, so every listed field takes part
			// in signing.
			if(Val==null) m.put(key,"");
		}
		return m;
	}
	
	public static boolean checkHmac(String[] HmacOrder,Map m,String keyValue){
		boolean returnBoolean=false;
		Object hmacVal=m.get("hmac");
		if(hmacVal==null) hmacVal="";
		else hmacVal=(String)hmacVal;
		String sbOld=DigestUtil.getHmacSBOld(HmacOrder, m);
		try {
			sbOld=URLDecoder.decode(sbOld,"GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String newHmac=DigestUtil.hmacSign(sbOld, keyValue);
		if(((String)hmacVal).equals(newHmac))
			returnBoolean=true;
		return returnBoolean;
	}

}
