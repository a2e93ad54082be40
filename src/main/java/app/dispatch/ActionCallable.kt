/*
 * Runs one deferred call that is picked by switchId when invoke is called. For each case, invoke
 * casts owner and argument to the types that case expects, then passes them on. Most cases simply
 * forward to a static helper. Cases 4, 22, 23 and 24 do their own work: case 4 falls back to
 * building a serial descriptor, case 22 notifies an HTTP/2 listener with error handling, and case
 * 23 merges peer settings and schedules a new instance with switchId 24. Any id outside 0 to 28
 * falls through to the else branch.
 */
package app.dispatch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.braze.Braze
import com.braze.enums.Channel
import com.braze.models.inappmessage.IInAppMessageZippedAssetHtml
import com.braze.push.BrazePushReceiver
import com.braze.storage.p_2
import com.braze.support.BrazeImageUtils
import com.braze.support.IntentUtils
import com.braze.support.WebContentUtils
import com.braze.ui.actions.UriAction
import com.braze.ui.actions.brazeactions.BrazeActionParser
import com.braze.ui.actions.brazeactions.steps.StepData
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer
import com.braze.ui.support.ViewUtils
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlin.jvm.internal.Ref
import okhttp3.internal.http2.ErrorCode
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URL

class ActionCallable(
    @JvmField val switchId: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
) : B7.a {
    /**
     * Every branch uses unchecked casts. If switchId does not match the runtime types of owner and
     * argument, the failure is a ClassCastException here, not when the instance is constructed.
     */
    override fun invoke(): Any? = when (switchId) {
        0 -> com.braze.requests.d_2.a(owner as com.braze.requests.d_2, argument as JSONObject)
        1 -> com.braze.requests.d_2.a(owner as com.braze.requests.d_2, argument as JSONArray)
        2 -> com.braze.requests.d_2.a(owner as com.braze.requests.d_2, argument as com.braze.models.response.m_2)
        3 -> com.braze.requests.framework.queue.c_2.a(
            owner as com.braze.requests.f_2,
            argument as com.braze.requests.framework.h_2,
        )
        4 -> {
            val serializer = owner as D8.v_2
            val serialName = argument as String
            // A non-null b is returned as is. Only when b is null is a new descriptor built, named
            // serialName and sized by the number of values, with each entry's name passed to k
            // with false.
            var descriptor: PluginGeneratedSerialDescriptor? = serializer.b
            // Build a descriptor from the enum constants when none was supplied
            if (descriptor == null) {
                val values = serializer.a_4
                val created: PluginGeneratedSerialDescriptor = D8.u_2(serialName, values.size)
                for (entry in values) {
                    created.k(entry.name, false)
                }
                descriptor = created
            }
            descriptor
        }
        5 -> p_2.a(owner as Set<*>, argument as Set<*>)
        6 -> p_2.a(owner as Ref.ObjectRef<*>, argument as p_2)
        7 -> com.braze.storage.v_2.a(owner as com.braze.storage.v_2, argument as com.braze.models.i)
        8 -> com.braze.storage.v_2.a(owner as com.braze.storage.v_2, argument as Set<*>)
        9 -> BrazeImageUtils.b(owner as Uri, argument as BitmapFactory.Options)
        10 -> BrazeImageUtils.t(owner as URL, argument as BitmapFactory.Options)
        11 -> {
            val text = owner as String
            // Here owner holds the String and argument holds the Exception, so they are passed to
            // j in the reverse of the usual order.
            BrazeImageUtils.j(argument as Exception, text)
        }
        12 -> IntentUtils.b(owner as ComponentName, argument as Intent)
        13 -> WebContentUtils.j(owner as File, argument as String)
        14 -> com.braze.support.delegates.a.a(owner, argument as H7.u_2)
        15 -> com.braze.triggers.actions.g_2.a(
            owner as com.braze.triggers.actions.g_2,
            argument as com.braze.triggers.events.b_2,
        )
        16 -> com.braze.triggers.managers.a.a(owner as com.braze.triggers.actions.a, argument as String)
        17 -> com.braze.triggers.managers.b_2.a(owner as String, argument as Map<*, *>)
        18 -> com.braze.triggers.managers.f_2.a(
            owner as com.braze.triggers.events.b_2,
            argument as Ref.ObjectRef<*>,
        )
        19 -> UriAction.g(owner as Uri, argument as Bundle)
        20 -> BrazeActionParser.j(owner as Channel, argument as Uri)
        21 -> StepData.e(owner as G7.c_2, argument as StepData)
        22 -> {
            val connection = owner as O8.m_2
            val stream = argument as O8.u_2
            try {
                // An IOException from the listener call is logged together with connection.c, and
                // the stream is then reset with PROTOCOL_ERROR.
                connection.a_4.c(stream)
            } catch (e: IOException) {
                R8.e_2.a_4.j(4, "Http2Connection.Listener failure for " + connection.c, e)
                try {
                    // Resetting the stream can throw again. That second IOException is swallowed,
                    // since the first failure has already been logged.
                    stream.c(ErrorCode.PROTOCOL_ERROR, e)
                } catch (ignored: IOException) {
                }
            }
            // Cases 22, 23 and 24 all return this same value after their side effects.
            p7.p_2.a
        }
        23 -> {
            val reader = owner as O8.l_2
            val settings = argument as O8.y_2
            val merged = Ref.ObjectRef<O8.y_2>()
            val connection = reader.c as O8.m_2
            val delta: Long
            val streams: Array<O8.u_2>?
            synchronized(connection.w) {
                synchronized(connection) {
                    // Merge the new settings into the current peer settings
                    val previous = connection.r
                    val combined = O8.y_2()
                    combined.b(previous)
                    combined.b(settings)
                    merged.element = combined
                    // delta is the difference in a() between the merged settings and the previous
                    // ones. For example, if previous.a() is 65535 and combined.a() is 100000,
                    // delta is 34465.
                    delta = combined.a().toLong() - previous.a()
                    // Streams are copied into an array only when delta is nonzero and map b has
                    // entries. Copying lets the adjustment loop run after both locks are released.
                    streams = if (delta != 0L && !connection.b.isEmpty()) {
                        connection.b.values.toTypedArray()
                    } else {
                        null
                    }
                    // connection.r is replaced before the listener task is scheduled and before
                    // w.a runs, so both see the merged settings.
                    connection.r = merged.element
                    // This schedules a case-24 instance with the same ObjectRef. The task reads
                    // merged.element when it runs, not when it is scheduled.
                    K8.c_2.b(connection.j, connection.c + " onSettings", ActionCallable(24, connection, merged))
                }
                try {
                    // This still runs under connection.w, but connection itself is no longer
                    // locked. An IOException here is reported through connection.a, with
                    // PROTOCOL_ERROR passed for both codes.
                    connection.w.a(merged.element)
                } catch (e: IOException) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    connection.a(code, code, e)
                }
            }
            // Grow each open stream's window by the change in the window size
            if (streams != null) {
                for (stream in streams) {
                    synchronized(stream) {
                        // A negative delta shrinks each stream's e. Waiters on the stream's
                        // monitor are woken only when the window grew, because a shrink cannot let
                        // them proceed.
                        stream.e += delta
                        if (delta > 0L) {
                            (stream as java.lang.Object).notifyAll()
                        }
                    }
                }
            }
            p7.p_2.a
        }
        24 -> {
            val connection = owner as O8.m_2
            val ref = argument as Ref.ObjectRef<*>
            // This is the task scheduled at the end of case 23's locked block. It hands the
            // connection and the merged settings to a_4.a.
            connection.a_4.a(connection, ref.element as O8.y_2)
            p7.p_2.a
        }
        25 -> ViewUtils.f(owner as View, argument as ViewGroup)
        26 -> BrazePushReceiver.Companion.y(owner as String, argument as Intent)
        27 -> BackgroundInAppMessagePreparer.a(owner as IInAppMessageZippedAssetHtml, argument as String)
        28 -> Braze.N(owner as Braze, argument as Context)
        else -> com.braze.communication.dust.h_2.a(owner as Ref.ObjectRef<*>, argument as Ref.ObjectRef<*>)
    }
}
