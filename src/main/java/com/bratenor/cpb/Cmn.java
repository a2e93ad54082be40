/*
 * Static helpers shared by the bypass code. They query the WiFi and connectivity state, format
 * times, pick and fill a logs folder, zip files, and start share or e-mail choosers. The system
 * managers are cached in static fields on first use. When a caller passes a null context, the code
 * falls back to SingleWeFiApp's application context. Many methods catch Throwable, log it through
 * CpbLog.t and return a neutral value such as null, "" or false. zip instead throws IOException,
 * and sendEmail does not catch at all.
 */
package com.bratenor.cpb;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bratenor.infra.SingleWeFiApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Cmn {
    private static final String TAG = "Cmn";
    /**
     * Equals 86,400,000 ms. This product still fits in an int, so the int arithmetic before
     * widening does not overflow.
     */
    private static final long DAYS_MULTI = 24 * 60 * 60 * 1000;
    private static final long HOURS_MULTI = 60 * 60 * 1000;
    private static final long MINUTES_MULTI = 60 * 1000;
    private static final long SECONDS_MULTI = 1000;

    /**
     * SimpleDateFormat prints the full year for "yyy", because any letter count other than two is
     * treated as a number, not the two-digit form.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyy/MM/dd HH:mm:ss.SSS", Locale.US);
    /**
     * Has no slashes, spaces or colons, so the result can be used inside file names such as the
     * BypassLogger prefix.
     */
    private static final SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyMMdd-HHmmss-SSS", Locale.US);
    /**
     * Set on first use; after that, the ctx argument of later calls is ignored.
     */
    private static ConnectivityManager sCM = null;

    private static WifiManager sWM = null;

    private static ConnectivityManager connectivityManager(Context ctx) {
        if (sCM == null) {
            if (ctx == null)
                ctx = SingleWeFiApp.getInstance().App();

            sCM = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return sCM;
    }

    private static WifiManager wifiManager(Context ctx) {
        if (sWM == null) {
            if (ctx == null) {
                ctx = SingleWeFiApp.getInstance().App();
            }

            // Fetched through the application context, so the cached manager does not hold on to
            // an activity.
            sWM = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return sWM;
    }


    /**
     * Reports the current WiFi network as having connectivity to the OS, so that it re-evaluates the network.
     */
    public static void askOSToCheckIfCaptive(Context context) {
        CpbLog.d("askOSToCheckIfCaptive called");

        // With no context, falls back to the SDK's app context; if that is also null, nothing is
        // reported.
        if (context == null) {
            SingleWeFiApp app = SingleWeFiApp.getInstanceOrNull();
            if (app == null || app.App() == null) {
                return;
            }

            // The WiFi network may be null when none is found, and it is still passed to
            // reportNetworkConnectivity.
            Network aNet = getWiFiNetwork(app.App());
            connectivityManager(app.App()) //
                    .reportNetworkConnectivity(aNet, true);
            return;
        }

        Network aNet = getWiFiNetwork(context);
        connectivityManager(context).reportNetworkConnectivity(aNet, true);
    }

    public static String currBSSID(Context ctx) {
        try {
            WifiInfo winfo = wifiManager(ctx).getConnectionInfo();
            if (winfo != null) {
                // May itself return null. BypassLogger checks for null before using the value,
                // while the catch path returns "".
                return winfo.getBSSID();
            }
        } catch (Throwable th) {
            CpbLog.t(th);
        }
        return "";
    }

    public static String currSSID(Context ctx) {
        try {
            WifiInfo winfo = wifiManager(ctx).getConnectionInfo();
            if (winfo != null) {
                return winfo.getSSID();
            }
        } catch (Throwable th) {
            CpbLog.t(th);
        }
        return "";
    }

    public static String currTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String currTimeFS() {
        return fileTimeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns the first network whose legacy type name contains "mobile", ignoring case. It
     * returns null when there is none or a call throws; any exception ends the search.
     */
    public static Network getCellNetwork(Context context) {
        try {
            Network[] aNets = connectivityManager(context).getAllNetworks();
            for (Network aNet : aNets) {
                Log.d(TAG, "Found net " + aNet.toString() + " "
                        + connectivityManager(context).getLinkProperties(aNet).getInterfaceName());
                NetworkInfo nInf = connectivityManager(context).getNetworkInfo(aNet);
                if (nInf != null) {
                    Log.d(TAG, nInf.getTypeName() + " id: " + aNet);

                    if (nInf.getTypeName().toLowerCase(Locale.US).contains("mobile")) {
                        return aNet;
                    }
                }
            }
        } catch (Throwable th) {
            CpbLog.t(th);
        }

        return null;
    }

    /**
     * Uses the app cache directory's "logs" subfolder. mkdirs is harmless when the folder exists.
     * If this throws or the cache dir is null, it retries through getInternalLogsPath, which does
     * the same without the null check and returns null if it also fails.
     */
    public static File getExternalLogsPath(Context context) {
        try {
            if (context == null)
                context = SingleWeFiApp.getInstance().App();
            final Context ac = context.getApplicationContext();
            final File path = ac.getCacheDir();
            if (path != null) {
                final File logs = new File(path, "logs");
                logs.mkdirs();
                return logs;
            }
        } catch (Throwable t) {
            CpbLog.t(t);
        }
        return getInternalLogsPath(context);
    }

    private static File getInternalLogsPath(Context context) {
        try {
            if (context == null)
                context = SingleWeFiApp.getInstance().App();
            final Context ac = context.getApplicationContext();
            final File path = ac.getCacheDir();
            final File logs = new File(path, "logs");
            logs.mkdirs();
            return logs;
        } catch (Throwable t) {
            CpbLog.t(t);
        }
        return null;
    }

    /**
     * Formats a duration in milliseconds as "days.hours:minutes:seconds.millis" with no zero
     * padding. For example, 90,061,001 ms is 1 day (86,400,000) plus 3,661,001, which gives 1
     * hour, 1 minute, 1 second and 1 ms, so the result is "1.1:1:1.1".
     */
    public static String getTimeStamp(long timeMillis) {
        long days = timeMillis / DAYS_MULTI;
        long hours = (timeMillis - days * DAYS_MULTI) / HOURS_MULTI;
        long minutes = (timeMillis - hours * HOURS_MULTI - days * DAYS_MULTI) / MINUTES_MULTI;
        long seconds = (timeMillis - minutes * MINUTES_MULTI - hours * HOURS_MULTI - days * DAYS_MULTI) / SECONDS_MULTI;
        long millis = (timeMillis - seconds * SECONDS_MULTI - minutes * MINUTES_MULTI - hours * HOURS_MULTI - days * DAYS_MULTI);

        StringBuilder sb = new StringBuilder();
        sb.append(days).append(".").append(hours);
        sb.append(":").append(minutes).append(":"); // appends the minutes part
        sb.append(seconds).append(".").append(millis);
        return sb.toString();
    }

    /**
     * Returns the first network, in getAllNetworks order, whose type name contains "wifi" or
     * "wlan" but not "p2p", ignoring case. This keeps WiFi Direct interfaces from being chosen. It
     * returns null if none match.
     */
    public static Network getWiFiNetwork(Context context) {
        try {
            Network[] aNets = connectivityManager(context).getAllNetworks();
            for (Network aNet : aNets) {
                NetworkInfo nInf = connectivityManager(context).getNetworkInfo(aNet);
                Log.d(TAG, "getWifiNetwork: " + ((nInf == null) ? "Null" : nInf.getTypeName()));
                if (nInf != null &&
                        (nInf.getTypeName().toLowerCase(Locale.US).contains("wifi")
                                || nInf.getTypeName().toLowerCase().contains("wlan"))
                        && !nInf.getTypeName().toLowerCase().contains("p2p")) {
                    return aNet;
                }
            }
        } catch (Throwable th) {
            CpbLog.t(th);
        }

        return null;
    }

    /**
     * True only when a WiFi network is found and its capabilities include the captive-portal flag.
     * Missing capabilities throw inside the try, so the result stays false.
     */
    public static boolean isCaptive(Context context) {
        boolean res = false;
        NetworkCapabilities netCaps = null;
        try {
            Network aNet = getWiFiNetwork(context);
            if (aNet != null) {
                netCaps = connectivityManager(context).getNetworkCapabilities(aNet);
                res = netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
            }

            CpbLog.d(currSSID(context), " IsCaptive ", res, " Capabilities=", netCaps);
        } catch (Throwable th) {
            CpbLog.t(th);
        }
        return res;
    }

    public static boolean isWiFiConnected(Context ctx) {
        try {
            WifiInfo winfo = wifiManager(ctx).getConnectionInfo();
            if (winfo != null) {
                // An IP address of 0 means the WiFi link has no address yet.
                boolean hasIp = (winfo.getIpAddress() != 0);
                CpbLog.d("has IP: ", hasIp);
                return hasIp;
            }
        } catch (Throwable th) {
            CpbLog.t(th);
        }
        // Reached when there is no connection info or a call threw, and in both cases the result
        // is true.
        return true;
    }


    public static void sendEmail(Context context, String emailTo, String[] emailCCList, String subject
            , ArrayList<Uri> alsoList, String message
    ) {
        // The message text is passed as a string list, as ACTION_SEND_MULTIPLE expects. CC is
        // added only when the list is non-empty, and attachments only when the list is given.
        Intent email = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        email.setType("application/x-gzip");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});

        if (emailCCList != null && emailCCList.length > 0)
            email.putExtra(android.content.Intent.EXTRA_CC, emailCCList);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        ArrayList<String> text = new ArrayList<>();
        text.add(message);
        email.putStringArrayListExtra(Intent.EXTRA_TEXT, text);

        if (alsoList != null)
            email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, alsoList);

        // NEW_TASK is set on both intents because the chooser is started from an application
        // context, not an activity.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(email, "Send mail...");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (context == null)
            context = SingleWeFiApp.getInstance().App();
        context.getApplicationContext().
                getApplicationContext().startActivity(chooser);
    }


    /**
     * Shares a file through an app chooser, with e-mail recipient, subject and body extras set
     */
    public static boolean shareFile(Context context, File filePath, String subject, String emailTo, String mailBody) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The MIME type is guessed from the file name's extension.
            String type = URLConnection.guessContentTypeFromName(filePath.getName());
            shareIntent.setType(type);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie in a path it exposes. Otherwise getUriForFile throws, and the method returns
            // false.
            Uri uriFile = FileProvider.getUriForFile(
                    ((context == null) ? SingleWeFiApp.getInstance().App() : context).getApplicationContext(),
                    "com.bratenor.backbrowser.fileprovider",
                    filePath
            );

            shareIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + mailBody);

            ((context == null) ? SingleWeFiApp.getInstance().App() : context).getApplicationContext()
                    .startActivity(Intent.createChooser(shareIntent, "Share File"));
            return true;

        } catch (Throwable th) {
            CpbLog.t(th);
        }
        return false;
    }

    /**
     * Writes the string with the platform's default charset, replacing any existing file. It
     * returns the File, or null after closing the stream if writing fails.
     */
    public static File stringToFile(String strToFile, String folder, String fileName) {
        FileOutputStream fOut = null;
        try {
            final File fo = new File(folder, fileName);
            fOut = new FileOutputStream(fo);
            OutputStreamWriter outputWriter = new OutputStreamWriter(fOut);
            outputWriter.append(strToFile);
            outputWriter.flush();
            outputWriter.close();

            fOut.close();
            return fo;
        } catch (Throwable th) {
            CpbLog.t(th);
            try {
                if (fOut != null)
                    fOut.close();
            } catch (Throwable th1) {
                CpbLog.t(th1);
            }
        }
        return null;
    }

    public static boolean unbindCurrProcessFromNetwork(Context ctx) {
        try {
            Log.d(TAG, "unbindCurrProcessFromWifiNet current network:"
                    + connectivityManager(ctx).getBoundNetworkForProcess());
            // Clearing the process binding lets the process's sockets follow the system default
            // network again. The method returns true whenever no exception occurs, whatever this
            // call reports.
            boolean success = connectivityManager(ctx).bindProcessToNetwork(null);

            Log.d(TAG, "unbindCurrProcessFromWifiNet result:" + success);
            CpbLog.i("unbindCurrProcessFromWifiNet: Unbound from WiFi Network");
            return true;
        } catch (Throwable th) {
            Log.d(TAG, "unbindCurrProcessFromWifiNet exception:" + th.getMessage());
            CpbLog.t(th);
        }
        CpbLog.i("bindCurrProcessToWiFiNet: Binding to WiFi Network failed");
        return false;
    }

    /**
     * Writes each listed file as one entry into a new zip, reusing a single 2048-byte buffer.
     * Closing the zip stream also closes the FileOutputStream under it.
     */
    public static void zip(List<File> _files, File zipFile) throws IOException {
        int BUFFER_SIZE = 2048;
        ZipOutputStream zip = null;
        FileOutputStream fos = null;
        fos = new FileOutputStream(zipFile);
        zip = new ZipOutputStream(new BufferedOutputStream(fos));

        try {
            byte data[] = new byte[BUFFER_SIZE];

            for (File file : _files) {
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    String filePath = file.getAbsolutePath();
                    // Entries are named by the last path segment only, so two files with the same
                    // name would clash in one zip.
                    ZipEntry entry = new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1));
                    zip.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        zip.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } finally {
            zip.close();
        }
    }

}
