/*
 * Base class for one request/response exchange with the server. A subclass builds its request in
 * sendRequest and takes the parsed reply in handleResponse. From there, the topology handler calls
 * handleSessionId, which checks the reply's error code and compares its session id with the one
 * held in value and on the DravaNo talker. The class also carries a kind tag that decides
 * toString, abstract title, menu and view hooks, and a static order map shared by all handlers
 * that compareOrder reads.
 */
package app.dravano

import android.content.Context
import android.view.MenuInflater
import android.view.View
import app.menu.MenuState
import com.bratenor.notifications.states.HashCombiner
import com.bratenor.util.lang.lang.WfUnknownItf
import com.bratenor.util.lang.xcpt.WfException
import java.io.IOException
import java.security.GeneralSecurityException
import srvr.DravaNo
import srvr.TDravaNoProgress
import wefi.cl.ResponseV10
import wifi.reporting.ServerListener

/**
 * Implements a single HES request execution.
 */

abstract class ServerResponseHandler : WfUnknownItf {
    /**
     * Set once by a constructor. Kind 1 marks a handler whose value holds a string, which toString
     * prints; every other kind uses the default toString.
     */
    val kind: Int
    /**
     * handleSessionId reads this as the previous session id string. A null value, or one that
     * differs from the reply's id, marks the session as changed.
     */
    var value: Any? = null
    /**
     * Only ever set to true here, never cleared. A handler built with true therefore pushes the
     * reply's id to the talker even when value already matches it.
     */
    var sessionChanged: Boolean = false

    constructor(value: String?, sessionChanged: Boolean) {
        kind = 1
        this.value = value
        this.sessionChanged = sessionChanged
    }

    /**
     * Kind 2 skips the reset, but the property initializers have already set null and false, so
     * both paths start from the same values.
     */
    constructor(kind: Int) {
        this.kind = kind
        // kind 2 leaves the fields untouched
        if (kind != 2) {
            value = null
            sessionChanged = false
        }
    }

    /**Initialize.*/
    @Throws(IOException::class, GeneralSecurityException::class)
    abstract fun initialize(context: Context)

    // ================= Object Accessors =========================
    /**
     * get the response part being handled

     */
    abstract fun getResponse():Any?
    abstract fun getRequest(): Any?
    /**
     * get the HES progress id which identifies this type

     */
    abstract fun getProgress():TDravaNoProgress

    // ========= TEMPLATE METHODS IMPLEMENTING THE ALGORITHM ========
    abstract fun clearState()

    /**
     * fill out the fields of the request part
     */
    @Throws(WfException::class)
    abstract fun sendRequest()

    /**
     * Empty by default, so subclasses override it only if they react to status text.
     */
    open fun onStatus(status_:String?) {}

    /**
     * handle the response
     */
    @Throws(WfException::class)
    abstract fun handleResponse(result:Any?)

    abstract fun getTitle():CharSequence

    abstract fun getSubtitle():CharSequence

    /**
     * Defaults to online. TopologyResponseHandler overrides it with the dataless setting.
     */
    open val isOffline: Boolean
        get() = false

    abstract fun setTitleRes(res_id:Int)
    abstract fun setTitle(title:CharSequence)
    abstract fun setSubtitleText(text:CharSequence)
    abstract fun setLubSubtitleRes(res_id:Int)
    abstract fun setLoading(loading:Boolean)
    abstract fun isLoading():Boolean

    abstract fun getMenuState():MenuState
    abstract fun getMenuInflater():MenuInflater?

    abstract fun detach()

    abstract fun attachView(view:View)

    abstract fun getView():View

    /**
     * Needs getResponse to return a ResponseV10, so the reply must be stored first. Error 0
     * accepts the reply, error 1 throws "Session expired", and any other code throws with the code
     * combined into the message. On success, a changed id replaces the talker's id under its lock,
     * and the listener is told only if the talker's id really differed.
     */
    @Throws(WfException::class)
    fun handleSessionId(talker: DravaNo?) {
        val response = getResponse() as ResponseV10
        val error = response.error
        if(error==0){
            val sessionId: String? = response.sessionId
            if (sessionId == null) throw WfException("Session ID is null")
            // Example: value "abc" with reply "abd" sets sessionChanged. A null value sets it for
            // any reply id.
            if (this.value == null || !(this.value as String).equals(sessionId)) {
                sessionChanged = true
            }
            if (sessionChanged && talker != null) {
                synchronized(talker.lock) {
                    // If the talker already has this id, the method returns without notifying the
                    // listener, though sessionChanged stays true.
                    if ((sessionId == talker.sessionId))
                        return

                    talker.sessionId = sessionId
                }
                // Read after the lock is released, so the listener callback runs outside it.
                val listener: ServerListener? = talker.listener
                if (listener != null) listener.DravaNo_OnNewSessionId(sessionId)
                return
            }
        }else if(error==1){
            throw WfException("Session expired")
        }else {
            throw WfException(HashCombiner.combine(error, "Server response has an unknown error: "))
        }
    }

    /** Difference of the positions of both handlers in the shared order map, or null when not comparable. */
    fun compareOrder(visibility: ServerResponseHandler): Int? {
        // The identity check comes first, so a handler compares as 0 with itself even when it has
        // no entry in ORDERS.
        if (this === visibility) {
            return 0
        }
        val orders: Map<*, *> = ORDERS
        // Example: ORDERS maps A to 3 and B to 5, so A.compareOrder(B) gives -2. Equal positions,
        // or a missing entry for either handler, give null.
        val thisOrder = orders[this] as Int?
        val otherOrder = orders[visibility] as Int?
        if (thisOrder != null && otherOrder != null && !thisOrder.equals(otherOrder)) {
            return thisOrder - otherOrder
        }
        return null
    }

    override fun toString(): String {
        return when (kind) {
            // A null value prints as the text "null", because Kotlin's toString on a nullable
            // returns that.
            1 -> getValueString().toString()
            else -> super.toString()
        }
    }

    fun getValueString():String?{
        // Throws a cast exception if value holds anything other than a String or null.
        return value as String?
    }

    val asHandler: ServerResponseHandler
        get() = this

    /**
     * A handler with no entry in ORDERS is never ordered by compareOrder against any other handler
     * except itself.
     */
    companion object {
        /** The shared order map that compareOrder reads: handler to its position. */
        @JvmField
        val ORDERS: MutableMap<ServerResponseHandler, Int> = HashMap()
    }
}
