/*
 * Collects the HTTP response of a file upload and turns its outcome into one text message for a
 * BehaviorFileUploadStatusItf. Body parts arrive through HttpDataReceiver_OnBodyPart and are
 * appended, under the object's lock, into a byte buffer capped at MAX_RESPONSE_SIZE bytes.
 * HttpDataReceiver_OnComplete then picks a message from the result code, decoding the buffer as
 * UTF-8 on success, clears the buffer and hands the message to the status object. Headers, return
 * codes and redirects leave the state alone, and the two that return a decision always answer
 * continue.
 */
package com.bratenor.behave.debug;

import com.bratenor.behave.BehaviorFileUploadStatusItf;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.UnsupportedEncodingException;

/**
 * The results of upload to File Server
 */
public class WfDebugInfoFileUploadResult implements WfHttpDataReceiverItf
{
    /**
     * Response bytes gathered so far; null until the first body part arrives, and set back to null
     * once completion is reported.
     */
    private WfByteArray mResultBody;
    private BehaviorFileUploadStatusItf mFileUploadStatus;
    private static int MAX_RESPONSE_SIZE = 4096;

    /**
     * Private, so instances come only from Create; the status object is stored without a null
     * check and is called once per completion.
     */
    private WfDebugInfoFileUploadResult(BehaviorFileUploadStatusItf fileUploadStatus)
    {
        mFileUploadStatus = fileUploadStatus;
    }
    // Must be used
    public static WfDebugInfoFileUploadResult Create(BehaviorFileUploadStatusItf fileUploadStatus)
    {
        return new WfDebugInfoFileUploadResult(fileUploadStatus);
    }

    // Implementation
    private String HttpBodyToString()
    {
        // There are three fallbacks: no buffer at all, a zero-length buffer, or bytes that could
        // not be decoded; only a non-empty buffer reaches the UTF-8 decode.
        if (null == mResultBody)
            return "Response contained no body";
        String s = "Got an HTTP body which is not a UTF-8 string";
        byte[] b = mResultBody.GetArray();
        int len = mResultBody.GetLength();
        if (len > 0)
        {
            try
            {
                // If the charset is rejected, the exception is swallowed and s keeps the not-UTF-8
                // message set above.
                s = WfStringUtils.BytesToString(b, 0, len, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
            }
        }
        else
            s = "Response contained an empty body";
        return s;
    }
    private static String UnsupportedHttpResultMessage(TWfHttpResult httpResult)
    {
        String fmt = "Unsupported WeFi HTTP result code: ";
        // String concatenation appends the enum constant's text, so the unknown code shows up in
        // the message.
        fmt += httpResult;
        return fmt;
    }

    // WfHttpDataReceiverItf
    @Override
    public THttpProgressDecision HttpDataReceiver_OnHeader(String key, String value, WfUnknownItf context)
    {
        return THttpProgressDecision.HPD_CONTINUE;
    }
    @Override
    public THttpProgressDecision HttpDataReceiver_OnBodyPart(byte[] buf, int index, boolean lastPart, WfUnknownItf context)
    {
        synchronized (this)
        {
            int resLen = 0;
            if (null != mResultBody)
                resLen = mResultBody.GetLength();
            // The accumulated body never grows beyond MAX_RESPONSE_SIZE bytes
            int numNewBytes = index + resLen <= MAX_RESPONSE_SIZE ? index : MAX_RESPONSE_SIZE - resLen;
            int oldLen = resLen;
            resLen += numNewBytes;

            WfByteArray newBuf;
            // A fresh array of the new total length is built on every call, filled with the old
            // bytes first and then the new ones, and it replaces the old buffer.
            newBuf = WfByteArray.Create(resLen);
            {
                byte[] resultArr = newBuf.GetArray();
                if (oldLen > 0)
                {
                        byte[] oldArr = mResultBody.GetArray();
                        for (int i = 0; i < oldLen; i++)
                        {
                            resultArr[i] = oldArr[i];
                        }
                }
                for (int i = 0; i < numNewBytes; i++)
                {
                    resultArr[oldLen + i] = buf[i];
                }
            }
            mResultBody = newBuf;

        }
        return THttpProgressDecision.HPD_CONTINUE;
    }
    @Override
    public void HttpDataReceiver_OnComplete(TWfHttpResult httpResult, WfUnknownItf context)
    {
        String s = WfStringUtils.NullString();
        // The message is chosen under the lock so it cannot interleave with a body part being
        // appended; the status callback at the end runs after the lock is released.
        synchronized (this)
        {
            switch (httpResult)
            {
                case WF_HTTP_OK:
                    s = HttpBodyToString();
                    break;
                case WF_HTTP_UNRESOLVED_HOST:
                    s = "Cannot resolve upload host name";
                    break;
                case WF_HTTP_CONNECTION_REFUSED:
                    s = "Connection refused";
                    break;
                case WF_HTTP_TIMEOUT:
                    s = "Timeout waiting for upload to complete";
                    break;
                case WF_HTTP_CONNECTION_CLOSED:
                    s = "Server closed connection while uploading";
                    break;
                case WF_HTTP_GENERAL_ERROR:
                    s = "General error";
                    break;
                default:
                    s = UnsupportedHttpResultMessage(httpResult);
                    break;
            }
            // Dropping the buffer means a later use of this receiver starts again from an empty
            // body.
            mResultBody = null;
        }
        mFileUploadStatus.BehaviorFileUploadStatus_OnComplete(s);
    }
    @Override
    public void HttpDataReceiver_OnFollowingRedirection(String url, WfUnknownItf context)
    {

    }
    @Override
    public THttpProgressDecision HttpDataReceiver_OnReturnCode(int httpCode, String statusTxt, WfUnknownItf context)
    {
        return THttpProgressDecision.HPD_CONTINUE;
    }
}
