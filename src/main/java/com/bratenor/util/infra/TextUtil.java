/*
 * String helpers for quoting, unquoting and comparing character sequences by content.
 * convertToQuotedString reuses one static buffer under a lock, and removeDoubleQuotes caches its
 * results in a static map.
 */
package com.bratenor.util.infra;

import android.graphics.Paint;

import com.bratenor.util.base.BaseUtil;

import java.util.Map;

public class TextUtil {
	/**
	 * Shared by every convertToQuotedString call; access is synchronized on this object.
	 */
	private static StringBuffer workBuffer = new StringBuffer(30);
	private final static Map<String, String> sQuotesMap = BaseUtil.createMap();
	static Paint paint = new Paint();

	private static void empty(StringBuffer workBuffer) {
		workBuffer.delete(0, workBuffer.length());
	}

	public static void empty(StringBuilder workBuffer) {
		workBuffer.delete(0, workBuffer.length());
	}
		
	public static String convertToQuotedString(String value) {
		if (value == null) {
			value = "";
		}
		synchronized (workBuffer) {
			empty(workBuffer);
			workBuffer.append("\"").append(value).append("\"");
			return workBuffer.toString();
		}
	}

	
	/**
	 * Compares content, not type: a String and a StringBuilder with the same characters are equal,
	 * and two nulls are equal.
	 */
	public static boolean equals(CharSequence a, CharSequence b) {
		if(a == b)
			return true;

		if(a == null || b == null)
			return false;

		int len = a.length();

		if(len != b.length())
			return false;

		if(a instanceof String && b instanceof String) {
			return a.equals(b);
		} else {
			for(int i = 0; i < len; i++) {
				if(a.charAt(i) != b.charAt(i)) {
					return false;
				}
			}
			return true;
		}		
	}		


	/**
	 * Strips one pair of enclosing quotes, so "\"home\"" gives "home". Unquoted or one-character
	 * input is returned unchanged. Each distinct key is cached in sQuotesMap, which nothing here
	 * ever shrinks.
	 */
	public static String removeDoubleQuotes(String key){
		if(key == null)
			return null;

		Map<String, String> quotesMap = sQuotesMap;
		String val = quotesMap.get(key);
		if(val == null){

			int len = key.length();
			if(len > 1 && key.charAt(0) == '\"' && key.charAt(len - 1) == '\"'){
				val = key.substring(1, len - 1);
			}
			else{
				val = key;
			}

			quotesMap.put(key, val);
		}

		return val;
	}
}
