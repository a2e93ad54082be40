/*
 * Collects the response body of an upload request, capped at MAX_RESPONSE_SIZE bytes, and turns
 * the final HTTP result into one message for the upload status object. Body parts accumulate under
 * this object's lock. OnComplete picks a message by result code, and a successful result yields
 * the decoded body text. It then drops the buffer and calls BehaviorFileUploadStatus_OnComplete
 * outside the lock. The header, redirect and return-code callbacks do nothing and let the request
 * continue.
 */
package com.bratenor.core.net;

import com.bratenor.behave.BehaviorFileUploadStatusItf;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.UnsupportedEncodingException;

public class WfFileUploadResult implements WfHttpDataReceiverItf {
    
    
    private BehaviorFileUploadStatusItf mFileUploadStatus;
    private WfByteArray mResultBody;
    /**
     * 4 * 1024 = 4096 bytes; body data beyond this is silently dropped, not treated as an error.
     */
    private static int MAX_RESPONSE_SIZE = 4*1024;
    
    
    
    //region private methods
    private WfFileUploadResult(BehaviorFileUploadStatusItf fileUploadStatus){
        mFileUploadStatus = fileUploadStatus;
    }
    
    /**
     * Covers three cases: no part ever arrived (null buffer), a zero-length buffer, or bytes
     * decoded as UTF-8; an unsupported encoding falls back to a fixed message.
     */
    private String HttpBodyToString() {
        if(mResultBody == null) {
            return "Response contained no body";
        }
        
        byte[] array = mResultBody.GetArray();
        int buffLength = mResultBody.GetLength();
        if(buffLength > 0) {
            try {
                return WfStringUtils.BytesToString(array, 0, buffLength, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                return "Got an HTTP body which is not a UTF-8 string";
            }
        }
        else {
            return "Response contained an empty body";
        }
    }
    
    private static String UnsupportedHttpResultMessage(TWfHttpResult result) {
        return "Unsupported Skyport HTTP result code: " + result;
    }
    
    //endregion
    
    //region public methods
    
    public static WfFileUploadResult Create(BehaviorFileUploadStatusItf fileUploadStatus){
        return new WfFileUploadResult(fileUploadStatus);
    }

    //endregion
    
    //region "WfHttpDataReceiverItf" overrides

    @Override
    public THttpProgressDecision HttpDataReceiver_OnHeader(String headerName, String headerValue, WfUnknownItf sourceObject) {
        return THttpProgressDecision.HPD_CONTINUE;
    }

    @Override
    public void HttpDataReceiver_OnFollowingRedirection(String url, WfUnknownItf asyncOp) {
    }

    @Override
    public THttpProgressDecision HttpDataReceiver_OnReturnCode(int returnCode, String message, WfUnknownItf asyncOp) {
        return THttpProgressDecision.HPD_CONTINUE;
    }

    @Override
    public THttpProgressDecision HttpDataReceiver_OnBodyPart(byte[] part, int length, boolean lastPart, WfUnknownItf asyncOp) {
        // Each call allocates a fresh array and copies the old body before appending. Example:
        // with 4000 bytes held and a 500-byte part, newLength is min(4096, 4500) = 4096 and only
        // the first 96 bytes of the part are copied. Once the buffer is full, further parts copy
        // nothing.
        synchronized (this) {
            int oldLen = mResultBody != null ? mResultBody.GetLength() : 0;
            int newLength = Math.min(MAX_RESPONSE_SIZE, oldLen + length);
            int newChunkLength = newLength - oldLen;
            WfByteArray newResultBody = WfByteArray.Create(newLength);
            byte[] bodyArray = newResultBody.GetArray();
            if (oldLen > 0) {
                byte[] oldBody = mResultBody.GetArray();
                for (int i = 0; i < oldLen; i++) {
                    bodyArray[i] = oldBody[i];
                }
            }

            for (int i = 0; i < newChunkLength; ++i) {
                bodyArray[oldLen + i] = part[i];
            }
            mResultBody = newResultBody;
        }
        return THttpProgressDecision.HPD_CONTINUE;
    }

    @Override
    public void HttpDataReceiver_OnComplete(TWfHttpResult status, WfUnknownItf asyncOp) {
        String errorMessage = WfStringUtils.NullString();
        synchronized (this) {

            switch (status) {
                case WF_HTTP_OK:
                    // On success the message passed on is the response body text itself, not an
                    // error description.
                    errorMessage = HttpBodyToString();
                    break;
                case WF_HTTP_UNRESOLVED_HOST:
                    errorMessage = "Cannot resolve upload host name";
                    break;
                case WF_HTTP_CONNECTION_REFUSED:
                    errorMessage = "Connection refused";
                    break;
                case WF_HTTP_GENERAL_ERROR:
                    errorMessage = "General error";
                    break;
                case WF_HTTP_CONNECTION_CLOSED:
                    errorMessage = "Server closed connection while uploading";
                    break;
                case WF_HTTP_TIMEOUT:
                    errorMessage = "Timeout waiting for upload to complete";
                    break;
                default:
                    errorMessage = UnsupportedHttpResultMessage(status);
                    break;
            }
            // Dropping the buffer here means any later body part would start a new body from zero.
            mResultBody = null;
        }

        // The status callback runs after leaving the synchronized block, so this object's lock is
        // not held during it.
        mFileUploadStatus.BehaviorFileUploadStatus_OnComplete(errorMessage);
    }
    //endregion
}
