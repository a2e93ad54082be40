package com.bratenor.behave.debug;

import com.bratenor.behave.StorageItemItf;

/**
 * Collects debug information (lines, concluded measures, sent ids, copied logs) and sends it
 * (WfDebugInfoMgr).
 */
public interface WfDebugInfoItf {
	void CopyFile(String srcFile);

	void AddDebugInfoLine(String line);

	void AddConcludedMeasure(StorageItemItf storageItem);

	void AddSentMeasureId(long lConnId);

	void CloseAndSendCollectedDebugInfo();

	void CloseSentMeasureIdsLine(String headerStr);

	boolean IsSendingToHttpEnabled();

	void CopySpecialLog(String filePath, String fileNameStr);
}
