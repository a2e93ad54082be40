/*
 * Carries one mobile subscription's details, such as carrier, country, SIM slot, card and
 * subscription ids, and MCC/MNC codes, as a mutable holder. Each getter and setter only reads or
 * writes its matching field, with no checks, conversion or defaults.
 */
package com.bratenor.datapolling.factories.subscription.model;

import com.bratenor.datapolling.factories.subscription.WeFiSubscriptionBase;

/**
 * A new instance has every int field at 0 and every String and BoolVariants field at null. The
 * fields are public, so code can bypass the setters, and the getters return whatever was last
 * stored.
 */
public class WeFiSubscriptionInfo {

	public int mCardId;
	public int mCarrierId;
	public String mCarrierName;
	public String mCountryIso;
	public String mDisplayName;
	public String mIccId;
	/**
	 * Typed as WeFiSubscriptionBase.BoolVariants rather than boolean, so an unset value stays null
	 * instead of reading as false; mIsOpportunistic behaves the same way.
	 */
	public WeFiSubscriptionBase.BoolVariants mIsEmbedded;
	public WeFiSubscriptionBase.BoolVariants mIsOpportunistic;
	/**
	 * The MCC is kept both as an int and as mMccString, each with its own setter, and nothing
	 * keeps the two in step; mMnc and mMncString work the same way.
	 */
	public int mMcc;
	public String mMccString;
	public int mMnc;
	public String mMncString;
	public String mNumber;
	public int mSimSlotIndex;
	public int mSubscriptionId;
	public int mSubscriptionType;
	public String mGroupUuid;

	public int getCardId() {
		return mCardId;
	}

	public int getCarrierId() {
		return mCarrierId;
	}

	public String getCarrierName() {
		return mCarrierName;
	}

	public String getCountryIso() {
		return mCountryIso;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getGroupUuid() {
		return mGroupUuid;
	}

	public String getIccId() {
		return mIccId;
	}

	public WeFiSubscriptionBase.BoolVariants getIsEmbedded() {
		return mIsEmbedded;
	}

	public WeFiSubscriptionBase.BoolVariants getIsOpportunistic() {
		return mIsOpportunistic;
	}

	public int getMcc() {
		return mMcc;
	}

	public String getMccString() {
		return mMccString;
	}

	public int getMnc() {
		return mMnc;
	}

	public String getMncString() {
		return mMncString;
	}

	public String getNumber() {
		return mNumber;
	}

	public int getSimSlotIndex() {
		return mSimSlotIndex;
	}

	public int getSubscriptionId() {
		return mSubscriptionId;
	}

	public int getSubscriptionType() {
		return mSubscriptionType;
	}

	public void setCardId(int mCardId) {
		this.mCardId = mCardId;
	}

	public void setCarrierId(int mCarrierId) {
		this.mCarrierId = mCarrierId;
	}

	public void setCarrierName(String mCarrierName) {
		this.mCarrierName = mCarrierName;
	}

	public void setCountryIso(String mCountryIso) {
		this.mCountryIso = mCountryIso;
	}

	public void setDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}

	public void setIccId(String mIccId) {
		this.mIccId = mIccId;
	}

	public void setIsEmbedded(WeFiSubscriptionBase.BoolVariants mIsEmbedded) {
		this.mIsEmbedded = mIsEmbedded;
	}

	public void setIsOpportunistic(WeFiSubscriptionBase.BoolVariants mIsOpportunistic) {
		this.mIsOpportunistic = mIsOpportunistic;
	}

	public void setMcc(int mMcc) {
		this.mMcc = mMcc;
	}

	public void setMccString(String mMccString) {
		this.mMccString = mMccString;
	}

	public void setMnc(int mMnc) {
		this.mMnc = mMnc;
	}

	public void setMncString(String mMncString) {
		this.mMncString = mMncString;
	}

	public void setNumber(String mNumber) {
		this.mNumber = mNumber;
	}

	public void setSimSlotIndex(int mSimSlotIndex) {
		this.mSimSlotIndex = mSimSlotIndex;
	}

	public void setSubscriptionId(int mSubscriptionId) {
		this.mSubscriptionId = mSubscriptionId;
	}

	public void setSubscriptionType(int mSubscriptionType) {
		this.mSubscriptionType = mSubscriptionType;
	}

	/**
	 * Unlike the other setters, this one keeps the m prefix, so it is setmGroupUuid while its
	 * getter is getGroupUuid.
	 */
	public void setmGroupUuid(String mGroupUuid) {
		this.mGroupUuid = mGroupUuid;
	}
}
