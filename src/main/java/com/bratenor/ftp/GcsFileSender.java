/*
 * Uploads data by HTTPS POST to a cloud storage upload endpoint, in two modes. In file mode (first
 * constructor, started through onRun or doFtpTask) it walks a file array recursively, builds each
 * file's URL from a date, device and time prefix, reads the file whole and posts it, and can
 * delete the file after a 200 reply. In memory mode (second constructor) it posts a byte buffer to
 * a URL from a GcsPathGenerator, either once on a new thread or from several staggered scheduled
 * threads. Both send methods check the Wi-Fi rule first, so with send-only-on-Wi-Fi set nothing
 * goes out unless the Wi-Fi state reads CONNECTED.
 */
package com.bratenor.ftp;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.OsObjectsItf;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class GcsFileSender extends WeFiRunnable {
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.FTP);
    private static final String USER_AGENT = "appUpldr";
    private static final String BUCKET_NAME = "example-bucket";
    // A setting, so that a run can point the uploads at a server on this machine.
    private static final String UPLOAD_URL_BUCKET_PREFIX = System.getProperty("wefi.gcs.upload.url", "https://www.googleapis.com/upload/storage/v1/b/");
    private static final String UPLOAD_URL_BUCKET_SUFFIX = "/o?uploadType=media&name=";
    private static final String ROOT_FOLDER = "cl-up-logs/";
    /**
     * Built once when the class loads, so the upload URL property must be set before the class is
     * first used.
     */
    private static final String UP_FULL_PATH = UPLOAD_URL_BUCKET_PREFIX + BUCKET_NAME + UPLOAD_URL_BUCKET_SUFFIX + ROOT_FOLDER;
    private File[] m_filesToCopy;
    private byte[] m_buf;
    /**
     * When true, each file iteration and each send stops unless the Wi-Fi state is CONNECTED.
     */
    private boolean m_sendOnlyOnWifi;
    private boolean m_deleteAfterSending;
    private String m_path;
    /**
     * Device folder name used as one segment of every file-mode upload path.
     */
    private String m_MdlSrl;
    /**
     * Set only by the second constructor, so the doMemTask methods need an instance made by it.
     */
    private GcsPathGenerator m_pGen;

    /**
     * File-mode constructor; m_pGen and m_buf stay null here.
     */
    public GcsFileSender(File[] filesToSend, String path, boolean sendOnlyOnWifi, boolean deleteAfterSending) {
        super(PoolExecutor.LOW_PRIORITY, "WeFiFtpClient");
        m_filesToCopy = filesToSend;
        m_sendOnlyOnWifi = sendOnlyOnWifi;
        m_deleteAfterSending = deleteAfterSending;
        m_path = path;
        String tempBrandName = android.os.Build.SERIAL;
        // For model "Pixel 3" and serial "AB:12", this gives "Pixel 3_AB:12", and the replacements
        // below turn it into "Pixel_3_AB-12"; with an empty serial only the model is used.
        tempBrandName = (TextUtils.isEmpty(tempBrandName) ? android.os.Build.MODEL : android.os.Build.MODEL + "_" + tempBrandName);
        m_MdlSrl = tempBrandName.replace("\\", "-").replace(":", "-").replace(" ", "_");
    }

    /**
     * Memory-mode constructor: m_buf gets fileSize bytes, and a negative size throws
     * NegativeArraySizeException; the file-mode fields stay unset.
     */
    public GcsFileSender(String buckName, int fileSize, GcsPathGenerator pGen) {
        super(PoolExecutor.LOW_PRIORITY, "WeFiFtpClient");
        byte[] buffer = new byte[fileSize];
        m_pGen = pGen;
        Random rng = new Random();
        m_buf = new byte[fileSize];
        rng.nextBytes(m_buf);
        System.arraycopy(buffer,0,m_buf,0,m_buf.length);
    }

    /**
     * Recurses depth first; folders extend the path with their own name, and files are handed to
     * sendFile, which appends the file name itself.
     */
    private void handleFilesList(String startPath, File[] filesToSend) {
        for (File file : filesToSend) {
            if (!isWifiConnectionAllowSendingFtp()) {
                // Ends only this level's loop; each caller level checks the rule again on its next
                // item and stops too.
                break;
            }
            String tmp = file.getName();
            StringBuilder sb = new StringBuilder().append(startPath);
            String fullpath = sb.toString().replaceAll("(?<!:)//", "/");
            if (file.isDirectory()) {
                String folderPath = fullpath + "/" + tmp;
                LOG.d("GCS_UP: handling folder ", tmp);
                File[] internalFiles = file.listFiles();
                // listFiles returns null for an unreadable folder; null and empty folders are
                // skipped.
                if (internalFiles != null && internalFiles.length > 0) {
                    handleFilesList(folderPath,internalFiles);
                }
            } else {
                if (sendFile(fullpath, file)) {
                    if (m_deleteAfterSending) {
                        if (file.delete()) {
                            LOG.d("GcsFileSender: file deleted --> " , file.getName());
                        } else {
                            // If immediate delete fails, the file is queued for removal when the
                            // JVM exits.
                            file.deleteOnExit();
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads Wi-Fi state through the OS factory; a missing factory or command object leaves the
     * state DISCONNECTED, so the result is false.
     */
    private boolean isWiFiConnected() {
        boolean isConnected = false;
        WiFiState wifiState = WiFiState.DISCONNECTED;
        // get stats-connect
        OsObjectsItf osObjs = OsObjects.factory();
        if (osObjs != null) {
            WiFiCommands cmds = osObjs.wifiCmds();
            if (cmds != null) {
                wifiState = cmds.getWiFiState();
            }
        }
        if (WiFiState.CONNECTED == wifiState) {
            isConnected = true;
        }

        return isConnected;
    }

    /**
     * True when there is no Wi-Fi restriction, otherwise only when Wi-Fi is connected.
     */
    private boolean isWifiConnectionAllowSendingFtp() {
        return (!m_sendOnlyOnWifi || isWiFiConnected());
    }

    private boolean sendBuffer(byte[] buffer, String fullUrl){
       return sendBuffer(buffer,fullUrl,null);
    }
    /**
     * Returns true only when the POST completes with status 200 and no exception is thrown
     * anywhere in the sequence.
     */
    private boolean sendBuffer(byte[] buffer, String fullUrl,HttpsURLConnection urlConnection) {
        if (!isWifiConnectionAllowSendingFtp()) {
            return false;
        }
        boolean success = true;
        byte[] myBuf;
        myBuf = buffer;
        DataOutputStream request = null;
        try {
            URL url = new URL(fullUrl);
            // The passed connection is not used; a new one is always opened
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            // Chunk size equals the payload size, so the body goes as one chunk; per
            // HttpURLConnection, zero or less selects the default chunk size.
            urlConnection.setChunkedStreamingMode(myBuf.length);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            urlConnection.setRequestProperty("Content-Length", String.valueOf(myBuf.length));
            OutputStream os = urlConnection.getOutputStream();
            request = new DataOutputStream(os);
            request.write(myBuf);
            // Sends the request and reads the status line; only 200 counts as success.
            final int code = urlConnection.getResponseCode();
            urlConnection.getResponseMessage();
            if (code != 200) {
                success = false;
                InputStream errorStream = urlConnection.getErrorStream();
                BufferedReader inStream = new BufferedReader(new InputStreamReader(errorStream));

                // Reads the error body to its end and throws it away.
                while (inStream.readLine() != null) {
                    ;
                }
                try {
                    errorStream.close();
                } catch (Throwable e) {
                }//if exception, just ignore
            }
            request.flush();
            request.close();
            os.close();
            urlConnection.disconnect();
            urlConnection.getInputStream().close();
        }
        catch (Throwable e) {
            success = false;
        }
        // Closes again in case an exception skipped the close inside the try.
        if(request != null){
            try{
                request.close();
            }catch (Throwable e){
            }
        }
        return success;
    }
    /**
     * Posts one file to startPath + "/" + name; the result follows the same 200-only rule as
     * sendBuffer, and handleFilesList deletes files only on true.
     */
    private boolean sendFile(String startPath, File file) {
        if (!isWifiConnectionAllowSendingFtp()) {
            return false;
        }
        final String fullPath = startPath + "/" + file.getName();
        boolean success = true;
        byte[] myBuf;
        HttpsURLConnection urlConnection = null;
        DataOutputStream request = null;
        try {
            URL url = new URL(fullPath);
            // The whole file is held in memory, so file size is bounded by heap.
            myBuf = BaseUtilExt.readEntireFile(file);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.setChunkedStreamingMode(myBuf.length);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            urlConnection.setRequestProperty("Content-Length", String.valueOf(myBuf.length));
            request = new DataOutputStream(urlConnection.getOutputStream());
            request.write(myBuf);
            final int code = urlConnection.getResponseCode();
            final String rsponseMsg = urlConnection.getResponseMessage();

            if (code != 200) {
                InputStream errorStream = urlConnection.getErrorStream();
                BufferedReader inStream = new BufferedReader(new InputStreamReader(errorStream));

                String inputLine;
                StringBuilder response = new StringBuilder();
                // Joins the error body lines without separators and logs them as one error entry.
                while ((inputLine = inStream.readLine()) != null) {
                    response.append(inputLine);
                }
                try {
                    errorStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LOG.e(response.toString());
                success = false;
            }
            LOG.v("Code: ", code, ", Msg: ", rsponseMsg, ", Success=" , success);
        } catch (Throwable e) {
            success = false;
            LOG.ex(e);
        }
        // Cleanup runs on both the success and the failure path; errors here don't change the
        // result.
        if(request != null){
            try{
                request.flush();
                request.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(urlConnection != null) {
            try {
                urlConnection.disconnect();
                urlConnection.getInputStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Prefix is endpoint, date, device name, time, then m_path, and each file name is added after
     * that.
     */
    public void doFtpTask() {
        LOG.d("Starting GCS_Upload task");
        String fullPath = UP_FULL_PATH + WeFiTimeType.DATE_CONNECTED_Y_FIRST.localTimeStr() + "/" + m_MdlSrl + "/" + WeFiTimeType.TIME_CONNECTED.localTimeStr();
        handleFilesList(fullPath + "/" + m_path, m_filesToCopy);
    }

    /**
     * Does nothing when the generator returns null; otherwise one upload runs on a new thread, and
     * its result is discarded.
     */
    public void doMemTask() {
        Log.d("dbg!!", "Starting GCS_Upload task");
        String url = m_pGen.getUrl();
        Log.d("dbg!!", String.valueOf(url));
        if(url != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GcsFileSender.sendBytesTo(GcsFileSender.this,getBuffer(GcsFileSender.this), url);
                }
            }).start();
        }
    }
    /**
     * Thread i starts at i × rate ms; for rate 500 and 4 threads the starts are 0, 500, 1000 and
     * 1500 ms, and each disconnect timer and the done callback fire 2000 ms after they are set.
     */
    public void doMemTask(final int txRxSampleRateMiliSec, final int threadNum, final DoneCallback doneCallback) {
        Log.d("dbg!!", "Starting GCS_Upload task");
        final String url = m_pGen.getUrl();
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(threadNum);
        for(int i =0; i<threadNum ; i++) {
            final int finalI = i;
            executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    if(url != null) {
                        try {
                            URL url1 = new URL(url);
                            final HttpsURLConnection urlConnection = (HttpsURLConnection) url1.openConnection();
                            // Each thread posts its own copy of the buffer.
                            GcsFileSender.sendBytesWithConnection(GcsFileSender.this, getBuffer(GcsFileSender.this).clone(), url, urlConnection);
                            // The timer starts only after the synchronous send returns, so each
                            // disconnect comes a full window after that thread's upload.
                            new Timer().schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            Log.d("dbg!!", " shotDownTXThread:" + finalI);
                                            urlConnection.disconnect();
                                        }
                                    },txRxSampleRateMiliSec * threadNum );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, i * txRxSampleRateMiliSec, TimeUnit.MILLISECONDS);
        }
        // Queued delayed tasks still run after shutdown; no new tasks are accepted and the pool's
        // threads end once those tasks finish.
        executorService.shutdown();
        // The callback is timed from this call, not from the uploads finishing, so uploads can
        // still be in flight when it fires.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                doneCallback.onDone();
            }
        },txRxSampleRateMiliSec * threadNum);
    }


    @Override
    public void onRun() {
        // The Wi-Fi rule is checked here and again before each file and send.
        if(isWifiConnectionAllowSendingFtp()) {
            doFtpTask();
        }
    }
    /**
     * Static entry to the private sendBuffer for callers holding an instance.
     */
    public static boolean sendBytesTo(GcsFileSender fileSender,byte[] bytes,String url){
        return fileSender.sendBuffer(bytes,url);
    }
    public static boolean sendBytesWithConnection(GcsFileSender fileSender,byte[] bytes,String url, HttpsURLConnection urlConnection){
        return fileSender.sendBuffer(bytes,url,urlConnection);
    }
    /**
     * Returns the instance's own array, not a copy.
     */
    public static byte[] getBuffer(GcsFileSender fileSender){
        return fileSender.m_buf;
    }

    /**
     * Notified once by the threaded doMemTask when its time window ends.
     */
    public interface DoneCallback{
        public void onDone();
    }
}
