/*
 * Wraps a message string that serves three uses: the text of a Branch error built from an error
 * code, the log label for a file upload whose outcome is written to UxtStorageRoom, and an event
 * name matched against the triggers of in-app content. Each constructor fixes a kind value, and
 * that value decides whether toString returns the message or the default object text. The upload
 * callbacks and the predicate are independent and need no call order. Only test requires a
 * non-null message.
 */
package analytics

import android.util.Log
import app.inappmessaging.model.ThickContent
import app.inappmessaging.proto.TriggerEvent
import app.uxt.UxtStorageRoom
import com.google.firebase.inappmessaging.CommonTypesProto.Trigger
import com.bratenor.cross.factories.urlc.WfHttpResponse
import com.bratenor.notifications.states.HashCombiner
import functions.Predicate
import welbefen.database.enums.UxtProcessedStatus
import util.ProfileUpdater

class UploadEventFilter : com.bratenor.cross.factories.urlc.WfHttpCallback, Predicate {

    var message: String? = null


    /**
     * Each constructor sets this once: 3 for a plain message, 0 for an error-code message, 5 for
     * the empty constructor, and any value the caller chooses for the three-argument one. Only 0
     * and 2 make toString return the message.
     */
    val kind: Int



    constructor(message: String) {
        this.kind = 3
        this.message = message
    }





    constructor(message: String, errorCode: Int) {
        // Hint appended to the message for the given Branch error code
        var errorMessage = " See exception message or logs for more details. "
        // Codes are checked in order and the first fitting branch wins. For example, -113 gets the
        // connectivity hint, while a code that matches no branch, such as 200 or -100, keeps the
        // generic hint.
        if (errorCode == -113)
            errorMessage = " Check network connectivity or DNS settings."
        else if (errorCode == -114)
            errorMessage = " Branch API Error: Please enter your branch_key in your project's manifest file first."
        else if (errorCode == -104)
            errorMessage = " Did you forget to call init? Make sure you init the session before making Branch calls."
        else if (errorCode == -101)
            errorMessage = " Unable to initialize Branch. Check network connectivity or that your branch key is valid."
        else if (errorCode == -102)
            errorMessage = " Please add 'android.permission.INTERNET' in your applications manifest file."
        else if (errorCode == -105)
            errorMessage = " Unable to create a URL with that alias. If you want to reuse the alias, make sure to submit the same properties for all arguments and that the user is the same owner."
        else if (errorCode == -108)
            errorMessage = "BranchApp class can be used only with API level 14 or above. Please make sure your minimum API level supported is 14. If you wish to use API level below 14 consider calling getInstance(Context) instead."
        else if (errorCode == -109)
            errorMessage = "Branch instance is not created. Make  sure your Application class is an instance of BranchLikedApp."
        else if (errorCode == -110)
            errorMessage = " Unable create share options. Couldn't find applications on device to share the link."
        else if (errorCode == -111)
            errorMessage = " Request to Branch server timed out. Please check your internet connectivity"
        else if (errorCode == -117)
            errorMessage = " Tracking is disabled. Requested operation cannot be completed when tracking is disabled"
        else if (errorCode == -118)
            errorMessage = " Session initialization already happened. To force a new session, set intent extra, \"branch_force_new_session\", to true."
        else if (errorCode >= 500 || errorCode == -112)
            errorMessage = " Unable to reach the Branch servers, please try again shortly."
        else if (errorCode == 409 || errorCode == -115)
            errorMessage = " A resource with this identifier already exists."
        else if (errorCode >= 400 || errorCode == -116)
            errorMessage = " The request was invalid"
        else if (errorCode == -119)
            errorMessage = "Intra-app linking (i.e. session reinitialization) requires an intent flag, \"branch_force_new_session\"."
        else if (errorCode == -120)
            errorMessage = " Task exceeded timeout."
        this.kind = 0

        // The chosen hint is appended to the builder started from the caller's message.
        this.message = HashCombiner.startMessage(message).append(errorMessage).toString()
    }

    /**
     * The Byte is never read. It only sets this signature apart from the (String, Int)
     * constructor, and max becomes kind unchanged.
     */
    constructor(event: String?,max:Int,unused:Byte) {
        this.kind = max
        this.message = event
    }


    /**
     * Marks the uploaded file as sent. An Exception from storage is logged and not rethrown.
     */
    override fun onSuccess(filename: String) {
        Log.d("WfUtxFileUploader", "DoUpload - onSuccess: $message")


        System.currentTimeMillis()
        try {
            System.currentTimeMillis()
            UxtStorageRoom.markStatus(filename,UxtProcessedStatus.SENDSUCCEEDED)
        }
        catch (e: Exception){
            Log.e("UxtStorageRoom", "markSuccess error: ${e.message}")
        }
    }


    override fun onFailure(filename: String, wfHttpResponse: WfHttpResponse) {

        Log.e("WfUtxFileUploader", "DoUpload - onFailure: $message")

        val status = wfHttpResponse.tWfHttpResult
        System.currentTimeMillis()
        // A null exception message is replaced with an empty string, so the stored failure always
        // has text next to the result status.
        var msg = wfHttpResponse.exception.message
        if (msg == null) {
            msg = ""
        }
        try {
            System.currentTimeMillis()
            UxtStorageRoom.changeStatus(filename, UxtProcessedStatus.SENDFAILED,status,
                msg)
        }
        catch (e: Exception){
            Log.e("UxtStorageRoom", "markFailure error: ${e.message}")
        }
    }

    override fun toString(): String {

        // Kinds 0 and 2 return the message, which prints as "null" when unset. All other kinds
        // fall back to the default object text.
        when(kind){
            0, 2 -> return message.toString()
        }
        return super.toString()
    }

    /**
     * The argument must be a ThickContent, or the cast throws ClassCastException. The message must
     * be non-null, or the !! check throws.
     */
    override fun test(eventName: Any?): Boolean {

        val triggers = (eventName as ThickContent).contents

        // The name ON_FOREGROUND matches any active content without looking at its trigger list.
        if (message!!.equals("ON_FOREGROUND") && eventName.active){
            return true

        } else {
            for (trigger in triggers) {

                // Payload case 1 holds a generic trigger number, case 2 a trigger event
                val customEvent =
                    if (trigger.payloadCase == 1) {
                        // An unknown number maps to UNRECOGNIZED, whose name then simply fails to
                        // equal the message.
                        Trigger.forNumber(trigger.payload as Int) ?: Trigger.UNRECOGNIZED
                    } else {
                        Trigger.UNKNOWN_TRIGGER
                    }
                val contentEvent =
                    if (trigger.payloadCase == 2) {
                        trigger.payload as TriggerEvent
                    } else {
                        TriggerEvent.DEFAULT_INSTANCE
                    }
                // A trigger matches on either the trigger enum name or the event name. The first
                // match returns at once, so later triggers are not checked.
                if (customEvent?.toString() == message || contentEvent.eventName == message) {
                    ProfileUpdater.log("The event $message is contained in the list of triggers")
                    return true
                }
            }
        }
        // Reached when the trigger list is empty or when no trigger matches.
        return false
    }

    /**
     * Leaves message null, so instances made this way cannot be used with test.
     */
    constructor() {
        this.kind = 5
    }

}
