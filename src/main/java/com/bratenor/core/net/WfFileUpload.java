/*
 * Uploads a local file to a URL by HTTP POST and reports the outcome through a status callback.
 * Instances come only from Create. Each upload gets an HTTP client for the given connection type
 * and sends the file name in a "Filename" request header. It posts the file body with a two-minute
 * timeout, then calls the status object's OnComplete with a success or exception message.
 */
package com.bratenor.core.net;

import android.util.Log;

import com.bratenor.behave.BehaviorFileUploadProviderItf;
import com.bratenor.behave.BehaviorFileUploadStatusItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.TFloodgation;
import com.bratenor.net.util.WfHttpFileSupplier;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.xcpt.WfException;

public class WfFileUpload implements BehaviorFileUploadProviderItf {
    
    /**
     * 2 * 60 * 1000 = 120000 ms, passed as the POST timeout.
     */
    private static final int FILE_UPLOAD_TIMEOUT_MILLI = 2 * 60 * 1000;

    private WfFileUpload() {}
    
    static public WfFileUpload Create() {
        return new WfFileUpload();
    }
    
    @Override
    public void BehaviorFileUploadProvider_UploadFile(String filePath,
            String url, TConnType connType,
            BehaviorFileUploadStatusItf fileUploadStatus) {
        Log.d("WfFieldUpload", "BehaviorFileUploadProvider_UploadFile filePath = " + filePath
                + " url = " + url + " connType " + connType);
        WfHttpClientItf httpClient = WfNetGlobals.AllocateHttpClient(connType,
                TFloodgation.FGN_REPORT_AND_STOP_ON_LIMIT, true);
        WfFileUploadResult httpResult = WfFileUploadResult.Create(fileUploadStatus);
        
        String contentType = "binary/octet-stream";
        String fileName = WeFiFileUtils.FileNameFromPath(filePath);
        // Set before IssueHttpPost so the header goes out with that request.
        httpClient.SetRequestProperty("Filename", fileName);
        
        try {
            // OnComplete follows only if this returns without throwing; only WfException is caught
            // here.
            httpClient.IssueHttpPost(url, contentType, WfHttpFileSupplier.CreateItf(filePath), httpResult,
                    FILE_UPLOAD_TIMEOUT_MILLI, null, null);
            fileUploadStatus.BehaviorFileUploadStatus_OnComplete("HttpClient.UploadFile success");
            Log.d("WfFieldUpload", "BehaviorFileUploadProvider_UploadFile success ");
        } catch (WfException e) {
            Log.d("WfFieldUpload", "BehaviorFileUploadProvider_UploadFile failed " + e.getMessage());
            // Both outcomes use the same callback, so callers tell them apart only by the message
            // text.
            fileUploadStatus.BehaviorFileUploadStatus_OnComplete("HttpClient.UploadFile exception: "
                    + e.getMessage());
        }
    }
}
