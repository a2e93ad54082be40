package com.bratenor.behave;

import com.bratenor.types.hes.TConnType;

/**
 * Uploads a behaviour file and reports the result to the given status observer (WfFileUpload).
 */
public interface BehaviorFileUploadProviderItf {
	void BehaviorFileUploadProvider_UploadFile(String filePath, String url, TConnType connType, BehaviorFileUploadStatusItf fileUploadStatus);
}
