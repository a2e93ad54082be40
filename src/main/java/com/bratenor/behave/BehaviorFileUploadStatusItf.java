package com.bratenor.behave;

/**
 * Told when a behaviour file upload ends, with the server's answer or the failure text.
 */
public interface BehaviorFileUploadStatusItf {
	void BehaviorFileUploadStatus_OnComplete(String resultMessage);
}
