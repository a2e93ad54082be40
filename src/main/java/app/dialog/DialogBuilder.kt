/*
 * Packs several unrelated roles into one class, chosen by kind: an alert dialog builder around
 * AlertParams, a bitmap transcoder, a growable char buffer that can go back to a shared pool, a
 * protobuf descriptor factory and a click handler. Each constructor sets kind and puts its role's
 * data into the shared number and payload fields. Most methods then cast payload to the type their
 * role expects, so a method called on an instance built for another role fails with
 * ClassCastException. For dialogs, construct with a Context and call buildDialog or showDialog.
 * For the buffer, appendText grows payload through ensureCapacity, and toString reads back the
 * first number chars.
 */
package app.dialog

import alert.AlertDialog2
import alert.AlertParams
import alert.ChoiceListAdapter
import alert.ItemClickListener
import android.content.Context
import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AlertController.RecycleListView
import bytes.ByteArrayResource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.encoders.proto.Protobuf
import di.factories.SocketAdapter
import encoding.ProtobufDescriptor
import java.io.ByteArrayOutputStream
import java.util.Collections
import kotlinx.serialization.json.internal.c_2
import kotlinx.serialization.json.internal.d_2
import options.TransformOptions
import presenter.DialogPresenter
import resource.NetworkKey
import transcode.SuggestionFinisher
import util.CharArrayDeque

open class DialogBuilder : DialogPresenter, SuggestionFinisher {

    /**
     * Passes number to H on payload, which must be a BottomSheetBehavior, and always reports the
     * click as handled.
     */
    override fun onViewClick(view: View?): Boolean {
        (payload as BottomSheetBehavior<*>).H(number)
        return true
    }

    override fun transcode(
        toTransform: NetworkKey,
        options: TransformOptions
    ): NetworkKey {
        // Compresses the bitmap in toTransform, using payload as the CompressFormat and number as
        // the quality. The kind-7 constructor sets these to JPEG and 100.
        val outputStream = ByteArrayOutputStream()
        (toTransform.get() as Bitmap).compress(payload as Bitmap.CompressFormat, number, outputStream)
        // Release happens only after compress has read the bitmap; the returned resource holds its
        // own byte copy from toByteArray, so toTransform must not be used afterwards.
        toTransform.release()
        return ByteArrayResource(outputStream.toByteArray())
    }

    // Selects which role this instance plays; number and payload are read accordingly.
    var kind = 0
    /**
     * Its meaning depends on the role: dialog theme id, compression quality, used length of the
     * char buffer, bits for hasFlag, or field number for buildEncoder.
     */
    var number = 0
    /**
     * Its runtime type must match what the called method casts it to.
     */
    var payload: Any? = null

    /**
     * Resolves theme 0 through AlertDialog2.resolveTheme before delegating.
     */
    constructor(context: Context) : this(context, AlertDialog2.resolveTheme(context, 0))

    constructor(context: Context, themeResId: Int) {
        kind = 4
        // The context wrapper gets the resolved theme, while number keeps the themeResId as
        // passed, which buildDialog later hands to AlertDialog2.
        payload = AlertParams(ContextThemeWrapper(context, AlertDialog2.resolveTheme(context, themeResId)))
        number = themeResId
    }

    /**
     * Stores the arguments as given, so the caller picks the role and must supply a payload of the
     * matching type, for example a CharArray for kind 6.
     */
    constructor(i1: Int, i2: Int, o: Any?) {
        kind = i2
        payload = o
        number = i1
    }

    /**
     * Kind 8 with a fixed number of 62; the single-adapter constructor also uses kind 8 but takes
     * number from its caller.
     */
    constructor(o1: SocketAdapter, o2: SocketAdapter) {
        kind = 8
        number = 62
        payload = arrayOf(o1, o2)
    }

    /**
     * Kind 2 gets a ten-int array and number 0. Kind 7 gets JPEG at quality 100 for transcode. Any
     * other kind gets number 1 and a one-element list holding null.
     */
    constructor(syssatus: Int) {
        kind = syssatus
        when (syssatus) {
            2 -> payload = IntArray(10)
            7 -> {
                payload = Bitmap.CompressFormat.JPEG
                number = 100
            }
            else -> {
                number = 1
                payload = Collections.singletonList(null)
            }
        }
    }

    constructor(str: ArrayList<*>) {
        kind = 1
        number = 0
        payload = str
    }

    /**
     * Sets only kind, leaving number 0 and payload null until the caller fills them in, as
     * withDefaultEncoding does.
     */
    constructor(j: Int, dhead: Boolean) {
        kind = j
    }

    // Hands the buffer back to the shared pool unless that would exceed the pool limit.
    fun recycle() {
        val instance = d_2.c
        val array = payload as CharArray
        // The size check and the update happen under the pool's lock, so concurrent callers cannot
        // both pass the limit.
        synchronized(instance) {
            val bqueueSize = instance.size
            // This is the pool's char total after adding this buffer. The buffer is added only
            // when the total stays strictly below c_2.a; otherwise it is dropped.
            val bneeded = array.size + bqueueSize
            if (bneeded < c_2.a) {
                instance.size = bqueueSize + array.size
                (instance.storage as CharArrayDeque).addLast(array)
            }
        }
    }

    override fun toString(): String {
        when (kind) {
            // For kind 6, returns only the first number chars of the buffer, which is the part
            // appendText has filled.
            6 -> {return String(payload as CharArray,0, number)}
            else -> return super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun withDefaultEncoding(): DialogBuilder {
            // Kind 9 with field number 0 and the default int encoding, ready for buildEncoder.
            val builder = DialogBuilder(9, false)
            builder.payload = Protobuf.IntEncoding.DEFAULT
            return builder
        }
    }

    fun buildEncoder(): ProtobufDescriptor {
        return ProtobufDescriptor(number, payload as Protobuf.IntEncoding)
    }

    constructor(b: Int, o: SocketAdapter) {
        kind = 8
        number = b
        payload = arrayOf(o)
    }

    constructor(b: Int, objArr: Array<SocketAdapter>) {
        kind = 0
        number = b
        payload = objArr
    }

    fun showDialog(): AlertDialog2 {
        val showDialog = this.buildDialog()
        showDialog.show()
        return showDialog
    }

    /**
     * Copies text into the buffer at offset number, then advances number by its length; an empty
     * string changes nothing. Example: number 5, array size 8 and a text of length 4 need 9 slots,
     * so the array grows to 10 and number becomes 9.
     */
    fun appendText(text: String) {
        val len = text.length
        if (len == 0) {
            return
        }

        ensureCapacity(number, len)

        // These locals are read after ensureCapacity so they see any reallocated array. They
        // shadow the fields, so the increment has to go through this.number.
        val payload = payload as CharArray
        val number = number

        text.toCharArray(payload, number, 0, text.length).also {
            this.number += len
        }
    }

    /**
     * Grows to the larger of twice the used length and the needed length, so repeated appends
     * rarely reallocate. The <= test also grows the array when the text would fill it exactly.
     */
    fun ensureCapacity(i1: Int, i2: Int) {
        val i3 = i2 + i1
        if ((payload as CharArray).size <= i3) {
            payload = (payload as CharArray).copyOf(if (i3 < i1 * 2) i1 * 2 else i3)
        }
    }

    /**
     * Tests bit i of number. For example, number 5 (binary 101) gives true for bits 0 and 2 and
     * false for bit 1.
     */
    fun hasFlag(i: Int): Boolean {
        return (number and (1 shl i)) != 0
    }

    /**
     * Copies the AlertParams held in payload onto a new dialog's controller. Title and icon are
     * copied only when there is no custom title view. Where a controller view is null, only the
     * controller field is set.
     */
    fun buildDialog(): AlertDialog2 {
        val alertParams = payload as AlertParams
        val alertDialog2 = AlertDialog2(alertParams.context, number)
        val alertController = alertDialog2.controller
        if (alertParams.customTitleView != null) {
            alertController.customTitleView = alertParams.customTitleView
        } else {
            if (alertParams.title != null) {
                alertController.title = alertParams.title
                val titleView = alertController.titleView
                if (titleView != null) {
                    titleView.setText(alertParams.title)
                }
            }

            if (alertParams.icon != null) {
                alertController.icon = alertParams.icon
                val iconView = alertController.iconView
                if (iconView != null) {
                    iconView.setVisibility(0)
                    alertController.iconView.setImageDrawable(alertParams.icon)
                }
            }
        }

        if (alertParams.message != null) {
            alertController.message = alertParams.message
            val messageView = alertController.messageView
            if (messageView != null) {
                messageView.setText(alertParams.message)
            }
        }

        if (alertParams.positiveButtonText != null) {
            alertController.setButton(-1, alertParams.positiveButtonText, alertParams.positiveButtonListener)
        }

        if (alertParams.negativeButtonText != null) {
            alertController.setButton(-2, alertParams.negativeButtonText, alertParams.negativeButtonListener)
        }
        if (alertParams.items != null || alertParams.adapter != null) {
            // A list is built when items or an adapter is present. A supplied adapter takes
            // precedence, and the layout chosen next applies only to the items adapter.
            val recycleListView = alertParams.inflater.inflate(alertController.listLayout, null) as RecycleListView
            val layout: Int = if (alertParams.isSingleChoice) {
                alertController.singleChoiceItemLayout
            } else {
                alertController.listItemLayout
            }
            if (alertParams.adapter != null) {
                alertController.adapter = alertParams.adapter
            } else {
                alertController.adapter = ChoiceListAdapter(
                    alertParams.context,
                    layout,
                    android.R.id.text1,
                    alertParams.items
                )
            }
            alertController.checkedItem = alertParams.checkedItem
            if (alertParams.onClickListener != null) {
                recycleListView.setOnItemClickListener(ItemClickListener(alertParams, alertController))
            }
            if (alertParams.isSingleChoice) {
                // Choice mode 1 is single choice, so the checked item stays marked.
                recycleListView.setChoiceMode(1)
            }
            alertController.listView = recycleListView
        }
        if (alertParams.view != null) {
            alertController.view = alertParams.view
            alertController.viewSpacingSpecified = false
        }
        alertDialog2.setCancelable(alertParams.cancelable)
        // A cancelable dialog also closes on a touch outside it.
        if (alertParams.cancelable) {
            alertDialog2.setCanceledOnTouchOutside(true)
        }
        alertDialog2.setOnCancelListener(null)
        alertDialog2.setOnDismissListener(alertParams.onDismissListener)
        val onKeyListener = alertParams.onKeyListener
        if (onKeyListener != null) {
            alertDialog2.setOnKeyListener(onKeyListener)
        }
        return alertDialog2
    }
}
