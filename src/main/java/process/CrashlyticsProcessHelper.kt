/*
 * Builds records of the running processes that share this app's uid, and finds the current one by
 * pid. If the pid is not listed, it builds one from the platform's process-name APIs. Logging
 * helpers write under one tag, with INFO and above always on.
 */
package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import l4.D0_2
import l4.Z
import l4.a0_2

class CrashlyticsProcessHelper {
    companion object {
        private const val TAG = "FirebaseCrashlytics"

        @JvmField
        val INSTANCE = CrashlyticsProcessHelper()

        @JvmField
        val DEFAULT = CrashlyticsProcessHelper()

        @JvmStatic
        fun getRunningProcesses(context: Context): ArrayList<D0_2> {
            val uid: Int = context.getApplicationInfo().uid
            val defaultProcess: String? = context.getApplicationInfo().processName
            val am: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // A missing ActivityManager or a null process list gives an empty result, not an
            // error.
            val processes: List<ActivityManager.RunningAppProcessInfo?> = am?.runningAppProcesses ?: emptyList()
            return ArrayList(processes
                .filterNotNull()
                .filter { it.uid == uid }
                .map {
                    Z().apply {
                        // A single process with a null name throws and aborts the whole list.
                        a_4 = it.processName ?: throw NullPointerException("Null processName")
                        b = it.pid
                        c = it.importance
                        // Mark pid and importance as set
                        e = (e.toInt() or 1 or 2).toByte()
                        // This is true only for the process whose name equals the application's
                        // processName.
                        d = it.processName == defaultProcess
                        e = (e.toInt() or 4).toByte()
                    }.a()
                })
        }
    }

    fun isLoggable(level: Int): Boolean {
        // INFO (4) and above always pass. DEBUG (3) or VERBOSE (2) pass only if Log.isLoggable
        // allows this tag at that level.
        return Log.INFO <= level || Log.isLoggable(TAG, level)
    }

    fun logDebug(msg: String){
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, msg, null)
        }
    }

    fun currentProcessInfo(context: Context): D0_2 {
        val pid: Int = android.os.Process.myPid()
        // Every listed element must cast to a0_2, or this throws.
        return getRunningProcesses(context)
            .firstOrNull { (it as a0_2).b == pid }
            ?: Z().apply {
                a_4 = (
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            android.os.Process.myProcessName()
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Application.getProcessName() ?: ""
                        } else {
                            ""
                        }
                        );
                this.b = pid
                e = (e.toInt() or 1).toByte()
                // The fallback record gets importance 0 and d false, since no process info is
                // available.
                this.c = 0
                d = false
                e = (e.toInt() or 2 or 4).toByte()
            }.a()
    }

    fun logVerbose(msg: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(TAG, msg, null)
        }
    }

    /**
     * ex may be null, in which case only the message is logged.
     */
    fun logWarning(ex: Exception?, message: String) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, message, ex)
        }
    }
}
