/*
 * Runs one deferred three-value call that is selected by switchId. invoke casts owner, value and
 * argument for the chosen case. Cases 0–2, 5 and the fallback forward to static helpers. Case 3
 * feeds a request's items and config key to the target's loader. Case 4 stores a work item's
 * progress only while its record is RUNNING. It wraps the lookup and the write in nested
 * begin/finish brackets, and logs and rethrows any failure.
 */
package app.dispatch

import image.ImageLoadRequest
import image.ImageLoadTarget
import image.ImageRequestConfig
import androidx.room.o_2
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.utils.p_2
import com.braze.configuration.CachedConfigurationProvider
import com.braze.configuration.d_2
import com.braze.models.inappmessage.IInAppMessage
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class SwitchCallable(
    @JvmField val switchId: Int,
    @JvmField val owner: Any?,
    @JvmField val value: Any?,
    @JvmField val argument: Any?,
) : B7.a {

    /**
     * The arguments are reordered into the primary constructor's (owner, value, argument) layout.
     * Id 6 is not a named branch, so invoke reaches the else branch, which calls
     * CachedConfigurationProvider.c with this owner, argument and value.
     */
    constructor(owner: d_2, argument: String, value: Any?) : this(6, owner, value, argument)

    override fun invoke(): Any? = when (switchId) {
        0 -> com.braze.requests.d_2.a(owner as com.braze.requests.d_2, value as IInAppMessage, argument as String)
        1 -> com.braze.requests.d_2.a(owner as com.braze.requests.d_2, value as JSONArray, argument as String)
        2 -> com.braze.requests.d_2.a(
            owner as com.braze.requests.d_2,
            value as com.braze.models.response.c_2,
            argument as String,
        )
        3 -> {
            val target = owner as ImageLoadTarget
            val imageRequest = value as ImageLoadRequest
            val config = argument as ImageRequestConfig
            // If the target has no loader, the !! throws NullPointerException before any items are
            // read.
            val loader = target.loader!!
            val items = imageRequest.items()
            loader.o(config.settings.key, items)
        }
        4 -> {
            val updater = owner as p_2
            val id = value as UUID
            val data = argument as androidx.work.f_2
            val workSpecId = id.toString()
            val tag = p_2.c
            androidx.work.t_2.e().a(tag, "Updating progress for $id ($data)")
            val database: WorkDatabase = updater.a
            // The c() call before try, the n() call as the try's last step, and the j() call in
            // finally bracket the whole lookup. n() is reached only when nothing threw, while j()
            // runs on every path.
            database.c()
            try {
                // A missing record means progress arrived after the worker finished. The exception
                // this throws is caught below, logged and rethrown.
                val workSpec = database.u().h(workSpecId)
                    ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                // Progress is only stored while the work is still running
                if (workSpec.b == WorkInfo.State.RUNNING) {
                    val progress = V0.m_2(workSpecId, data)
                    val dao = database.t()
                    val roomDatabase: o_2 = dao.a as WorkDatabase_Impl
                    roomDatabase.b()
                    // The DAO's own database gets the same bracket around the insert: b() and c()
                    // before it, n() after it, and j() in finally, even if f throws.
                    roomDatabase.c()
                    try {
                        (dao.b as V0.b_2).f(progress)
                        roomDatabase.n()
                    } finally {
                        roomDatabase.j()
                    }
                } else {
                    androidx.work.t_2.e().h(
                        tag,
                        "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.",
                    )
                }
                // This is reached for both the RUNNING path and the ignored, non-running path. A
                // skipped update still completes the outer bracket normally.
                database.n()
            } catch (e: Throwable) {
                androidx.work.t_2.e().d(tag, "Error updating Worker progress", e)
                // The failure is rethrown after logging, so the caller of invoke sees it. The
                // finally block still runs j() first.
                throw e
            } finally {
                database.j()
            }
            // Case 4 returns null whether the progress was written or ignored.
            null
        }
        5 -> com.braze.communication.e_2.a(
            owner as com.braze.requests.util.c_2,
            value as Map<*, *>,
            argument as JSONObject,
        )
        else -> CachedConfigurationProvider.c(owner as d_2, argument as String, value)
    }
}
