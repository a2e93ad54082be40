/*
 * Carries one device tag with the times it was first and last set, exported to a Hessian
 * DeviceTag, a binary file record and a DeviceTagReportEntity.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;

import java.io.IOException;

import welbefen.database.entity.behavior.DeviceTagReportEntity;

import wefi.cl.DeviceTag;

class DeviceTagReport extends BehaviorBase {

	String tag;
	long firstSet;
	long lastSet;
	
	// Hessian
	@Override
	public DeviceTag	ToHessian() {
		DeviceTag				deviceTag		= new DeviceTag();
		deviceTag.setTag(tag);
		deviceTag.setFirstSet(firstSet);
		deviceTag.setLastSet(lastSet);
		return deviceTag;
	}
	// ctor
	private DeviceTagReport() {

	}

	public static DeviceTagReport Create() {
		return new DeviceTagReport();
	}

	public void			Copy(DeviceTagReport orig) {
		tag			= orig.tag;
		firstSet	= orig.firstSet;
		lastSet		= orig.lastSet;
	}	
	/**
	 * Reads the fields in the order ToFile writes them: a UTF-8 tag, then the first and last set
	 * times as 64-bit values.
	 */
	@Override
	public
	void FromFile(WfBinFileReader aReader, long aOffsetFromNow) throws IOException {
		tag		= aReader.ReadUTF8();
		firstSet= aReader.ReadInt64();
		lastSet	= aReader.ReadInt64();
	}

	@Override
	public int GetStorageItemType() {
		return TStorageItemType.SIT_DEVICE_TAG.getValue();
	}	
	
	@Override
	public
	void ToFile(WfBinFileWriter aWriter) throws IOException {
		aWriter.WriteUTF8(tag);
		aWriter.WriteInt64(firstSet);
		aWriter.WriteInt64(lastSet);
	}
	/**
	 * These take DeviceTagReportEntity directly rather than the base entity type.
	 */
	public void fromEntity(DeviceTagReportEntity entity) {
		this.tag = entity.getTag();
		this.firstSet = entity.getFirstSet();
		this.lastSet = entity.getLastSet();
	}
	public void toEntity(DeviceTagReportEntity entity) {
		entity.setTag(this.tag);
		entity.setFirstSet(this.firstSet);
		entity.setLastSet(this.lastSet);
	}
}
