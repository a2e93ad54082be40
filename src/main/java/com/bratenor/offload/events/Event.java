/*
 * Holds one recorded event with its device, subscriber and request/response details, filled
 * through a constructor or setters. getJsonObj turns it into a JSONObject whose short keys, such
 * as "type", "time" and "simSN", name the fields. The full constructor sets every field. The
 * two-argument one sets only type and time, leaving strings null and numbers zero until setters
 * fill them.
 */
package com.bratenor.offload.events;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
	private long mCnc;
	private double mEdrVersion;
	private String mEdrRequest;
	private String mEdrResponse;
	private String mImei;
	private String mSimSerialNumber;
	private long mEventTime;
	private int mEventType;
	private long mWefiVersion;
	private String mMdn;
	private String mMdnDigits;
	private String mSimSerialNumberNoPadding;
	private String mAdditionalData;
	
	/**
	 * mdnDigits and simSerialNumberNoPadding have no setters, so this constructor is the only way
	 * to give them values.
	 */
	public Event(int EventType, long EventTime, double EdrVersion, long WefiVersion, String Mdn, String MdnDigits, long cnc, String Imei, String SimSerialNumber, String SimSerialNumberNoPadding, String EdrRequest, String EdrResponse, String AdditionalData)
	{
		mEventType = EventType;
		mEventTime = EventTime;
		mEdrVersion = EdrVersion;
		mWefiVersion =WefiVersion;
		mMdn = Mdn;
		mMdnDigits = MdnDigits;
		mCnc = cnc;
		mImei = Imei;
		mSimSerialNumber = SimSerialNumber;
		mSimSerialNumberNoPadding = SimSerialNumberNoPadding;
		mEdrRequest = EdrRequest;
		mEdrResponse = EdrResponse;
		mAdditionalData = AdditionalData;
	}
	/**
	 * An event built here serializes with only its numeric keys unless setters add strings,
	 * because null values are not stored in the JSON.
	 */
	public Event(int EventType, long EventTime)
	{
		mEventType = EventType;
		mEventTime = EventTime;
	}
	
	public String getAdditionalData() {
		return mAdditionalData;
	}
	
	public long getCnc() {
		return mCnc;
	}
	
	public String getEdrRequest() {
		return mEdrRequest;
	}
	
	public String getEdrResponse() {
		return mEdrResponse;
	}
	
	public double getEdrVersion() {
		return mEdrVersion;
	}
	
	public long getEventTime() {
		return mEventTime;
	}
	
	public int getEventType() {
		return mEventType;
	}
	
	public String getImei() {
		return mImei;
	}
	
	/**
	 * Builds a new JSONObject on each call, so later setter calls do not change an object that was
	 * already returned.
	 */
	public JSONObject getJsonObj() throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("type", mEventType);
		jsonObj.put("time", mEventTime);
		// JSONObject.put rejects NaN or infinite doubles, so a NaN or infinite edrVersion makes
		// this method throw JSONException.
		jsonObj.put("edrVer", mEdrVersion);
		jsonObj.put("wefiVer", mWefiVersion);
		// In org.json, put with a null value removes the key instead of storing it. A null mdn, or
		// any other null string field, therefore leaves its key out of the result.
		jsonObj.put("mdn", mMdn);
		jsonObj.put("mdnDigits", mMdnDigits);
		jsonObj.put("cnc", mCnc);
		jsonObj.put("imei", mImei);
		jsonObj.put("simSN", mSimSerialNumber);
		jsonObj.put("simSNNoPadding",mSimSerialNumberNoPadding);
		jsonObj.put("request", mEdrRequest);
		jsonObj.put("response", mEdrResponse);
		jsonObj.put("additional", mAdditionalData);
		
		return jsonObj;
	}
	
	public String getMdn() {
		return mMdn;
	}
	
	public String getSimSerialNumber() {
		return mSimSerialNumber;
	}

	public long getWefiVersion() {
		return mWefiVersion;
	}
	
	public String getMdnDigits() {
		return mMdnDigits;
	}
	
	public String getSimSerialNumberNoPadding() {
		return mSimSerialNumberNoPadding;
	}
	
	public void setAdditionalData(String additionalData) {
		mAdditionalData = additionalData;
	}
	
	public void setCnc(long cnc) {
		mCnc = cnc;
	}
	
	public void setEdrRequest(String edrRequest) {
		mEdrRequest = edrRequest;
	}

	public void setEdrResponse(String edrResponse) {
		mEdrResponse = edrResponse;
	}

	public void setEdrVersion(double edrVersion) {
		mEdrVersion = edrVersion;
	}
	
	public void setEventTime(long eventTime) {
		mEventTime = eventTime;
	}

	public void setEventType(int eventType) {
		mEventType = eventType;
	}
	
	public void setImei(String imei) {
		mImei = imei;
	}
	
	public void setMdn(String mdn) {
		mMdn = mdn;
	}
	
	public void setSimSerialNumber(String simSerialNumber) {
		mSimSerialNumber = simSerialNumber;
	}
	
	public void setWefiVersion(long wefiVersion) {
		mWefiVersion = wefiVersion;
	}
	
}
