/*
 * Collects standalone static helpers behind an abstract class whose own members let subclasses
 * compare, decode and encode byte ranges and set two flags. The helpers fall into a few groups.
 * Some are data-binding adapters that reach into RecyclerView, ViewPager2, EditText and View.
 * Others parse unsigned decimals, round integer logs and quotients, split vector path strings into
 * nodes, locate emoji metadata inside a memory-mapped font, merge Volley cache headers, and read
 * Bundle extras and themed resources. None of them share state; parsePathData relies on
 * copyFloats, and the two erasure properties recurse into each other. The file-level suppression
 * is what allows references to the kotlin-reflect internals used by createJavaType and the erasure
 * properties.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.util2

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.UserManager
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.databinding.InverseBindingListener
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TintTypedArray
import app.core.AppUpdateManagerFactory
import app.core.WorkSpec
import app.core.WorkSpecData
import app.factory.CallbackBinder
import app.font.FontMetadata
import app.graphics.PathNode
import com.android.volley.toolbox.PoolingByteArrayOutputStream
import app.metadata.RequirementTable
import androidx.navigation.NavType
import com.android.volley.Header
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyLog
import app.payment.adapter.PaymentItemAdapter
import app.prefs.ConfigHolder
import app.text.Radix
import app.ui.ImeDoneListener
import app.ui.ItemAdapter
import app.ui.BooleanStateBase
import app.ui.base.BaseItem
import com.android.volley.toolbox.ByteArrayPool
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.nio.Buffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.TreeSet
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import org.xmlpull.v1.XmlPullParserException

/**
 * Subclasses implement the byte-range comparison and the text codec; the companion helpers never
 * call these abstract members.
 */
abstract class InteropUtils {

    /**
     * Equality is defined purely through compare, so a subclass only has to make compare return 0
     * for equal ranges to get matches for free.
     */
    fun matches(start: Int, end: Int, bytes: ByteArray): Boolean = compare(start, end, bytes) == 0

    abstract fun compare(start: Int, end: Int, bytes: ByteArray): Int

    abstract fun setPrimary(value: Boolean)

    abstract fun setSecondary(value: Boolean)

    abstract fun isReady(): Boolean
    abstract fun decode(start: Int, end: Int, bytes: ByteArray): String
    abstract fun encode(text: String, bytes: ByteArray, offset: Int, length: Int): Int

    abstract fun write(op: Int, name: Any, value: Any, data: Any?)

    companion object {
        @JvmStatic
        fun isDeviceUnlocked(context: Context): Boolean {
            // The non-null assertion turns a missing UserManager service into a
            // NullPointerException rather than a false result.
            val systemService = context.getSystemService(UserManager::class.java)
            return systemService!!.isUserUnlocked
        }

        @JvmStatic
        fun log2Ceil(x: Int): Int {
            // With mode fixed at UNNECESSARY, only a positive power of two gets past the check
            // below, and the result is its exact exponent; any other positive x throws
            // ArithmeticException.
            val mode = RoundingMode.UNNECESSARY
            require(x > 0) { "x ($x) must be > 0" }
            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // exactly one bit is set in x
                    val isPowerOfTwo: Boolean = (x and (x - 1)) == 0
                    if (!(x > 0 && isPowerOfTwo)) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                }

                RoundingMode.DOWN, RoundingMode.FLOOR -> {}

                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val leftShift: Int = Integer.numberOfLeadingZeros(x)
                    // -1257966797 is 0xB504F333, sqrt(2) * 2^31 truncated to 32 bits
                    val fractional: Int = -1257966797 ushr leftShift
                    val increment = (fractional - x) ushr 31
                    return 31 - leftShift + increment
                }

                else -> throw AssertionError()
            }
            // For x = 8 there are 28 leading zeros, so the result is 31 - 28 = 3; x = 1 gives 0.
            return 31 - Integer.numberOfLeadingZeros(x)
        }

        @JvmStatic
        fun interleave(message1: String, message2: String): String {
            // message1 must be exactly as long as message2 or one character longer; any other
            // length relation is rejected.
            val difference = message1.length - message2.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(message1.length + message2.length)
            // Characters alternate, starting with message1; for "ace" and "bd" the output is
            // "abcde", with message1's extra last character appended alone.
            for (i in 0 until message1.length) {
                builder.append(message1[i])
                if (message2.length > i) {
                    builder.append(message2[i])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun setEditorActionListener(editText: EditText, listener: app.functions.Function0?) {
            // Passing null removes any existing editor action listener instead of installing a
            // wrapper around nothing.
            if (listener == null) {
                editText.setOnEditorActionListener(null)
            } else {
                editText.setOnEditorActionListener(ImeDoneListener(listener))
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFontTable(fontFileBuffer: MappedByteBuffer): FontMetadata {
            // Working on a duplicate leaves the caller's buffer position and byte order untouched,
            // even though the returned metadata keeps this duplicate.
            val buffer = fontFileBuffer.duplicate()
            buffer.order(ByteOrder.BIG_ENDIAN)
            (buffer as Buffer).position(buffer.position() + Integer.BYTES)
            // The table count is masked to read unsigned, after the first four header bytes were
            // skipped; six further header bytes are skipped next.
            val tableCount = buffer.getShort().toInt() and 0xffff
            // Capping the count at 100 stops a corrupt header from driving a long scan through the
            // mapped file.
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            (buffer as Buffer).position(buffer.position() + Short.SIZE_BYTES * 3)

            var tableOffset: Long = -1
            for (i in 0 until tableCount) {
                // Each directory record is four 32-bit words; the second and fourth are skipped,
                // so only the tag and the table offset are kept.
                val tag = buffer.getInt()
                (buffer as Buffer).position(buffer.position() + Integer.BYTES)
                val offset: Int = buffer.getInt()
                (buffer as Buffer).position(buffer.position() + Integer.BYTES)
                // 'meta' table tag
                if (1835365473 == tag) {
                    // The offset is masked to an unsigned long, and -1 remains the marker for no
                    // matching table.
                    tableOffset = (offset.toLong() and 0xffffffffL)
                    break
                }
            }

            // The relative move lands exactly on tableOffset; the 12 bytes skipped after it
            // precede the entry count.
            if (tableOffset != -1L) {
                (buffer as Buffer).position(buffer.position() + (tableOffset - buffer.position()).toInt())
                (buffer as Buffer).position(buffer.position() + 12)
                // Each entry read below is a tag, an offset measured from the table start, and a
                // length that is discarded.
                val lookupTableCount: Long = buffer.getInt().toLong() and 0xffffffffL

                for (i in 0L until lookupTableCount) {
                    val name = buffer.getInt()
                    val offset = buffer.getInt().toLong() and 0xffffffffL
                    buffer.getInt() // skip length
                    // 'Emji' and 'emji' entry tags
                    if (1164798569 != name && 1701669481 != name) {
                        continue
                    }
                    (buffer as Buffer).position((offset + tableOffset).toInt())
                    val data = FontMetadata()
                    // From here the payload is read little-endian, while the directory above was
                    // read big-endian.
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    // The first int is a root offset relative to the current position, which gives
                    // the table position stored in the metadata.
                    val rootOffset = buffer.getInt(buffer.position())
                    val tablePosition = buffer.position() + rootOffset
                    data.buffer = buffer
                    data.position = tablePosition
                    // The int at the table position is subtracted to find the vtable start, and
                    // the short at that start is kept as the vtable size.
                    val vtableStart = tablePosition - buffer.getInt(tablePosition)
                    data.vtableStart = vtableStart
                    data.vtableSize = buffer.getShort(vtableStart).toInt()
                    return data
                }
            }
            // The same exception is raised whether the tag is absent or no entry carries either
            // accepted name.
            throw IOException("Cannot read metadata.")
        }

        @JvmStatic
        fun setRecyclerListener(recyclerView: RecyclerView, listener: CallbackBinder) {
            (recyclerView.adapter as? ItemAdapter)?.selectionTracker = listener
        }

        @JvmStatic
        fun setViewPagerData(viewPager: ViewPager2, liveData: LiveData<*>?) {
            // A binding without its view model hands null: the pager is emptied.
            (viewPager.adapter as? ItemAdapter)?.setItems(liveData?.value as Array<BaseItem>?)
        }

        @JvmStatic
        fun setRecyclerData(recyclerView: RecyclerView, liveData: LiveData<*>?) {
            (recyclerView.adapter as? ItemAdapter)?.setItems(liveData?.value as Array<BaseItem>?)
        }

        @JvmStatic
        fun selectItem(recyclerView: RecyclerView, selectedPosition: ObservableInt?) {
            // All three binding adapters below do nothing unless the adapter is a
            // PaymentItemAdapter.
            val adapter = recyclerView.adapter as? PaymentItemAdapter
            adapter?.apply {
                // A binding without its view model hands null, which selects nothing.
                val position = selectedPosition?.get() ?: -1
                if (position >= 0 && items != null) {
                    try {
                        // An out-of-range index or an item that is not a BooleanStateBase throws
                        // before any flag changes, so a failed selection keeps the previous item
                        // selected and is only logged.
                        val newItem = items!![position] as BooleanStateBase
                        // The old item's flag is cleared first so at most one item shows as
                        // selected; selected then records the new item for getSelectedPosition.
                        selected?.observableFlag?.set(false)
                        newItem.observableFlag.set(true)
                        selected = newItem
                    } catch (e: Exception) {
                        logging.AppLog.error()
                    }
                }
            }
        }

        @JvmStatic
        fun setInverseBindingListener(
            view: RecyclerView,
            inverseBindingListener: InverseBindingListener,
        ) {
            val adapter = view.adapter as? PaymentItemAdapter
            adapter?.callback = ConfigHolder(inverseBindingListener, 22)
        }

        @JvmStatic
        fun setVisible(view: View, visible: Boolean) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun createJavaType(
            howThisTypeIsUsed: TypeUsage,
            forAnnotationMember: Boolean,
            containerContext: TypeParameterDescriptor?,
            containerApplicabilityType: Int,
        ): JavaTypeAttributes {
            // containerApplicabilityType is read as bit flags. Bit 1 forces the
            // annotation-parameter flag off, bit 2 disallows upper bounds, and bit 4 drops the
            // container context. For example, 6 keeps forAnnotationMember, sets upperBoundAllowed
            // to false and passes null contexts.
            val isForAnnotationParameter = if ((containerApplicabilityType and 1) != 0) false else forAnnotationMember
            val upperBoundAllowed = (containerApplicabilityType and 2) == 0
            val context = if ((containerApplicabilityType and 4) != 0) null else containerContext
            val containerContexts = if (context != null) setOf(context) else null

            return JavaTypeAttributes(
                howThisTypeIsUsed,
                JavaTypeFlexibility.INFLEXIBLE,
                upperBoundAllowed,
                isForAnnotationParameter,
                containerContexts,
                null,
            )
        }

        @JvmStatic
        fun toAsciiLowerCase(original: String): String {
            val length = original.length
            val result = StringBuilder(length)
            for (i in 0 until length) {
                var current: Char = original[i]
                // Only ASCII A to Z are shifted, so accented or other non-ASCII letters pass
                // through unchanged, independent of the default locale.
                current = if (current in 'A'..'Z') current + ('a' - 'A') else current
                result.append(current)
            }
            return result.toString()
        }

        @JvmStatic
        fun parseUnsignedInt(string: String): UInt? {
            Radix.checkRadix(10)

            val len: Int = string.length
            if (len == 0) {
                return null
            }
            val firstDigit: Char = string[0]
            var start: Int
            // A leading character below '0' is accepted only as a lone '+' followed by digits, so
            // "-5", "+" and " 5" all yield null.
            if (firstDigit < '0') {
                start = 1
                if (len == 1 || firstDigit != '+') {
                    return null
                }
            } else {
                start = 0
            }
            // The running result is checked against max before each multiply. The first time it
            // exceeds the starting max, max is widened to the unsigned maximum divided by 10 and
            // checked again; a second overflow of max returns null.
            var max = 119304647
            var result = 0
            while (start < len) {
                val digit = Character.digit(string[start].code, 10)
                if (digit < 0) {
                    return null
                }
                if (Integer.compareUnsigned(result, max) > 0) {
                    if (max != 119304647) {
                        return null
                    }
                    max = Integer.divideUnsigned(-1, 10)
                    if (Integer.compareUnsigned(result, max) > 0) {
                        return null
                    }
                }
                // Wrap-around on the final add is caught by the result dropping below the product.
                // For example, "4294967296" reaches 429496729 * 10 = 4294967290, and adding 6
                // wraps to 0, so null is returned; "4294967295" is accepted.
                val product = result * 10
                result = digit + product
                if (Integer.compareUnsigned(result, product) < 0) {
                    return null
                }
                start++
            }
            // The digits were accumulated in a signed Int, so values above Int.MAX_VALUE are held
            // as negative bit patterns until this conversion.
            return result.toUInt()
        }

        @JvmStatic
        fun parseUnsignedLong(string: String): ULong? {
            Radix.checkRadix(10)
            val len = string.length
            if (len == 0) return null
            var i = 0
            val firstChar = string[0]
            // Sign handling matches parseUnsignedInt: only a leading '+' is allowed, and an empty
            // string returns null.
            if (firstChar < '0') {
                i = 1
                if (len == 1 || firstChar != '+') return null
            }
            val radix = 10L
            var result = 0L
            var max = 512409557603043100L
            while (i < len) {
                val digit: Int = Character.digit(string[i].code, 10)
                if (digit < 0) return null
                // This uses the same two-stage max check as the Int version, but widens to the
                // unsigned 64-bit maximum divided by 10.
                if (java.lang.Long.compareUnsigned(result, max) > 0) {
                    if (max != 512409557603043100L) return null
                    max = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, max) > 0) return null
                }
                val product = result * radix
                result = (digit.toLong() and 0xffffffffL) + product
                // As in parseUnsignedInt, any wrap on adding the digit leaves the result below the
                // product and returns null.
                if (java.lang.Long.compareUnsigned(result, product) < 0) return null
                i++
            }
            return result.toULong()
        }

        @JvmStatic
        fun capitalize(c: String): String {
            if (c.isEmpty()) {
                return c
            }
            val first = c[0]
            // Only ASCII a to z trigger uppercasing, so strings starting with a digit, a capital
            // or a non-ASCII letter are returned unchanged.
            return if (first in 'a'..'z') {
                first.uppercaseChar().toString() + c.substring(1)
            } else c
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun checkTypeMatch(
            result: TypedValue?,
            lastFoundType: NavType<*>?,
            newType: NavType<*>?,
            attrType: String,
            caller: String
        ): NavType<*>? {
            // Types are compared by identity. A mismatch with a previously found type needs result
            // to be non-null, because its data goes into the message through a non-null assertion.
            if (lastFoundType != null && lastFoundType !== newType) {
                throw XmlPullParserException(
                    "Type is " + attrType + " but found " + caller + ": " +
                            result!!.data
                )
            }
            // The first type found wins; newType is used only while nothing has been found yet.
            return lastFoundType ?: newType
        }

        @JvmStatic
        fun copyFloats(input: FloatArray, newSize: Int): FloatArray {
            if (newSize < 0) {
                throw IllegalArgumentException()
            }

            val current: Int
            val copy: FloatArray
            // The copy is zero-filled, so growing pads with 0f, while shrinking keeps only the
            // first newSize values.
            copy = FloatArray(newSize)
            current = input.size
            if (current < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            System.arraycopy(input, 0, copy, 0, minOf(newSize, current))
            return copy
        }

        @JvmStatic
        fun createVersionRequirements(proto: ProtoBuf.VersionRequirementTable): RequirementTable {
            // Empty protobuf tables map to the shared EMPTY instance instead of allocating a new
            // table.
            return if (proto.requirementCount == 0) RequirementTable.EMPTY else RequirementTable(proto.requirementList)
        }

        @JvmStatic
        fun parsePathData(pathDataString: String): Array<PathNode> {
            // For "M1,2L3-4z" this builds M with [1, 2], L with [3, -4] and z with no values. A
            // command runs from one letter up to the next letter other than e or E.
            val result = ArrayList<PathNode>()
            var start: Int = 0
            var end: Int = 1
            // The scan starts at index 1 so the first letter of the string is included in the
            // first command and never ends it.
            while (end < pathDataString.length) {
                // advance to the next command letter; 'e' and 'E' belong to exponents
                while (end < pathDataString.length) {
                    val c = pathDataString[end]
                    if ((c in 'A'..'Z' || c in 'a'..'z') && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                // Trimming drops spaces around the command, so a command made only of whitespace
                // is skipped.
                val commandString = pathDataString.substring(start, end).trim()
                if (commandString.isNotEmpty()) {
                    // z and Z close the path and carry no numbers, so they get an empty array
                    // without parsing.
                    val floatValues: FloatArray = if (commandString[0] != 'z' && commandString[0] != 'Z') {
                        try {
                            // The command's length is an upper bound on how many numbers it can
                            // hold; copyFloats trims the array to count afterwards.
                            val values = FloatArray(commandString.length)
                            val totalLength = commandString.length
                            var count = 0
                            // Parsing starts after the command letter. Each pass scans one number
                            // and stops at a space, a comma, a minus sign that does not follow an
                            // exponent, or a second dot.
                            var startPosition = 1
                            while (startPosition < totalLength) {
                                var isPrevExponential = false
                                var secondDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                var currentIndex = startPosition
                                while (currentIndex < commandString.length) {
                                    when (commandString[currentIndex]) {
                                        ' ' -> {
                                            isPrevExponential = false
                                            foundSeparator = true
                                        }
                                        'E', 'e' -> isPrevExponential = true
                                        ',' -> {
                                            isPrevExponential = false
                                            foundSeparator = true
                                        }
                                        '-' -> {
                                            // a minus sign starts a new number unless it follows an exponent
                                            if (currentIndex != startPosition && !isPrevExponential) {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            isPrevExponential = false
                                        }
                                        '.' -> {
                                            // a second dot starts a new number
                                            if (!secondDot) {
                                                secondDot = true
                                            } else {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            isPrevExponential = false
                                        }
                                        else -> isPrevExponential = false
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // A run of separators produces an empty slice, which is skipped
                                // instead of being parsed as a number.
                                if (startPosition < currentIndex) {
                                    values[count] = commandString.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // When a minus sign or dot ended the number, that character starts
                                // the next number, so the index stays on it. For "3-4" the slices
                                // are "3" and "-4".
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            copyFloats(values, count)
                        } catch (e: NumberFormatException) {
                            throw RuntimeException("error in parsing \"" + commandString + "\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    result.add(PathNode(commandString[0], floatValues))
                }
                // The letter that ended the scan becomes the start of the next command.
                start = end
                end++
            }
            // A single trailing letter, such as the final z in "M1,2z", is never reached by the
            // loop body and is added here with no values.
            if (end - start == 1 && start < pathDataString.length) {
                val floatValues = FloatArray(0)
                result.add(PathNode(pathDataString[start], floatValues))
            }
            return result.toTypedArray<PathNode>()
        }

        @JvmStatic
        fun deepCopyPathData(source: Array<PathNode>): Array<PathNode> {
            // Each node is rebuilt through PathNode's copy constructor, so the result holds new
            // node objects, not the source's.
            return Array(source.size) { per ->
                PathNode(source[per])
            }
        }

        @JvmStatic
        fun ceilDivide(b: Int, a: Int): Int {
            val mode = RoundingMode.CEILING
            if (a == 0) throw ArithmeticException("/ by zero")
            // With mode fixed at CEILING, an inexact quotient is rounded toward positive infinity.
            // 7 / 2 gives div 3, rem 1 and signum 1, so the result is 4. -7 / 2 gives div -3 and
            // signum -1, so -3 is returned.
            val div: Int = b / a
            val rem: Int = b - a * div
            if (rem != 0) {
                // signum(a) * signum(b) without branching
                val signum = ((b xor a) shr 31) or 1
                when (mode) {
                    RoundingMode.UNNECESSARY ->
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    RoundingMode.DOWN -> return div
                    RoundingMode.FLOOR -> if (signum >= 0) return div
                    RoundingMode.UP -> {}
                    // A negative true quotient was already truncated upward by integer division,
                    // so the result is returned as is.
                    RoundingMode.CEILING -> if (signum <= 0) return div
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        val absRem = Math.abs(rem)
                        val cmpRemToHalfDivisor = absRem - (Math.abs(a) - absRem)
                        if (cmpRemToHalfDivisor <= 0) return div
                    }
                    else -> throw AssertionError()
                }
                return div + signum
            }
            return div
        }

        @JvmStatic
        fun unionOf(scopes: Iterable<MemberScope>): HashSet<Any>? {
            val accumulator = HashSet<Any>()
            for (scope in scopes) {
                // If any scope reports null names, the whole union is null, even when other scopes
                // returned names.
                val names = scope.classifierNames ?: return null
                accumulator.addAll(names)
            }
            return accumulator
        }

        @JvmStatic
        fun createInfo(data: WorkSpecData): WorkSpec {
            val name = data.id
            val activity = data.generation
            // Only the id and the generation are carried over into the WorkSpec.
            return WorkSpec(name, activity)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun canonicalDirPath(file: File): String {
            val canonicalPath: String = file.canonicalPath
            // The result always ends with exactly one slash, whether or not the canonical path
            // already had one, so the root stays "/".
            return if (canonicalPath.endsWith("/")) {
                canonicalPath
            } else canonicalPath + "/"
        }

        @JvmStatic
        fun resolveColorStateList(
            context: Context,
            t: TintTypedArray,
            color: Int
        ): ColorStateList? {
            // The AppCompat lookup runs only for attributes that hold a resource reference. Inline
            // color values, ID_NULL and a null AppCompat result all fall back to the
            // TintTypedArray's own lookup.
            if (t.wrappedTypeArray.hasValue(color)) {
                val colorResId = t.wrappedTypeArray.getResourceId(color, Resources.ID_NULL)
                if (colorResId != Resources.ID_NULL) {
                    AppCompatResources.getColorStateList(context, colorResId)?.let {
                        return it
                    }
                }
            }
            return t.getColorStateList(color)
        }

        @JvmStatic
        fun getColorStateList(
            context: Context,
            array: TypedArray,
            rippleMask: Int
        ): ColorStateList? {
            // This uses the same fallback order as resolveColorStateList, applied to a plain
            // TypedArray.
            if (array.hasValue(rippleMask)) {
                val resourceId = array.getResourceId(rippleMask, Resources.ID_NULL)
                if (resourceId != Resources.ID_NULL) {
                    AppCompatResources.getColorStateList(context, resourceId)?.let {
                        return it
                    }
                }
            }
            return array.getColorStateList(rippleMask)
        }

        @JvmStatic
        fun getDrawable(
            context: Context,
            array: TypedArray,
            currentTileIndex: Int,
        ): Drawable? {
            // This follows the same pattern for drawables: AppCompat resolution first, then the
            // TypedArray's getter when there is no reference or the lookup yields null.
            if (array.hasValue(currentTileIndex)) {
                val resourceId = array.getResourceId(currentTileIndex, Resources.ID_NULL)
                if (resourceId != Resources.ID_NULL) {
                    AppCompatResources.getDrawable(context, resourceId)?.let {
                        return it
                    }
                }
            }
            return array.getDrawable(currentTileIndex)
        }

        @JvmStatic
        fun getRequiredInt(extras: Bundle, key: String): Int {
            // Two different defaults tell a stored Int.MIN_VALUE apart from an absent key. Only
            // when both lookups return their own default is the key treated as missing and passed
            // to throwMissingKey.
            val value = extras.getInt(key, Int.MIN_VALUE)
            if (value == Int.MIN_VALUE) {
                if (extras.getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
                    AppUpdateManagerFactory.throwMissingKey(key)
                }
            }
            return value
        }

        @JvmStatic
        @get:JvmName("getJvmErasure")
        val KClassifier.jvmErasure: KClass<*>
            get() {
                // A KClass is its own erasure. A type parameter erases through its first upper
                // bound that is a class other than an interface or annotation, then through its
                // first bound of any kind, and finally to Any. For T : Comparable<T> with a second
                // bound Number, the erasure is Number.
                return when (val classifier = this) {
                    is KClass<*> -> classifier
                    is KTypeParameter -> {
                        val upperBounds = classifier.upperBounds
                        val firstClass =
                            upperBounds.firstOrNull { bound: KType ->
                                val descriptor = (bound as KTypeImpl).type.constructor.declarationDescriptor
                                        as? ClassDescriptor
                                descriptor != null &&
                                        descriptor.kind != ClassKind.INTERFACE &&
                                        descriptor.kind != ClassKind.ANNOTATION_CLASS
                            }

                        val bound = firstClass ?: upperBounds.firstOrNull()
                        // A bound's erasure goes back through KType.erasure, so a type parameter
                        // bounded by another type parameter is resolved recursively.
                        bound?.erasure ?: Any::class
                    }
                    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
                }
            }

        @JvmStatic
        @get:JvmName("getErasure")
        val KType.erasure: KClass<*>
            get() {
                // A type without a classifier cannot be erased and throws instead of defaulting to
                // Any.
                val classifier = this.classifier
                    ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
                return classifier.jvmErasure
            }

        @JvmStatic
        fun mergeCacheHeaders(
            request: Request<*>,
            requestHeaders: List<Header>,
        ): NetworkResponse {
            // Without a cache entry, the 304 response carries no body and only the given headers.
            val cacheEntry = request.cacheEntry
                ?: return NetworkResponse(
                    HttpURLConnection.HTTP_NOT_MODIFIED,
                    null,
                    true,
                    0L, // no network time: the response comes from the cache
                    requestHeaders
                )

            // The names are compared case-insensitively, so a given header overrides a cached
            // header whose name differs only in letter case.
            val requestHeaderNames = TreeSet<String>(String.CASE_INSENSITIVE_ORDER).apply {
                requestHeaders.forEach {
                    add(it.name)
                }
            }

            val combinedHeaders = ArrayList<Header>(requestHeaders)

            // The full header list is preferred when present, which keeps repeated header names;
            // otherwise the single-valued map is used.
            val allResponseHeaders = cacheEntry.allResponseHeaders
            if (allResponseHeaders != null) {
                allResponseHeaders.forEach {
                    if (!requestHeaderNames.contains(it.name)) combinedHeaders.add(it)
                }
            } else if (cacheEntry.responseHeaders.isNotEmpty()) {
                cacheEntry.responseHeaders.forEach { (name, value) ->
                    if (!requestHeaderNames.contains(name)) {
                        combinedHeaders.add(Header(name, value))
                    }
                }
            }

            // The body comes from the cache entry, and networkTime is 0 as in the case without a
            // cache entry.
            return NetworkResponse(
                HttpURLConnection.HTTP_NOT_MODIFIED,
                cacheEntry.data,
                true,
                0L,
                combinedHeaders
            )
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getParcelableArrayList(
            extras: Bundle,
            key: String,
        ): ArrayList<*> {
            // Bundle's class is used as the element type on API 34 and later, and the untyped
            // getter is used below that.
            val itemClass = AppUpdateManagerFactory.toJavaClass(Bundle::class)
            return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                extras.getParcelableArrayList(key, itemClass)
            } else {
                extras.getParcelableArrayList<Parcelable>(key)
            })
                ?: run {
                    // If throwMissingKey returns, the null still ends in a NullPointerException,
                    // so this method never returns null.
                    AppUpdateManagerFactory.throwMissingKey(key)
                    null
                }
                ?: throw NullPointerException()
        }

        @JvmStatic
        fun getSelectedPosition(recyclerView: RecyclerView): Int {
            // -1 is returned when there is no PaymentItemAdapter or nothing is selected, the same
            // value selectItem treats as no selection.
            return (recyclerView.adapter as? PaymentItemAdapter)?.selected?.index ?: -1
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readStreamToBytes(
            inputStream: InputStream,
            initialSize: Int,
            pool: ByteArrayPool,
        ): ByteArray {
            val memoryStream = PoolingByteArrayOutputStream(pool, initialSize)
            var buffer: ByteArray? = null
            try {
                // A pooled 1 KB scratch buffer is filled repeatedly, and only the bytes actually
                // read in each pass are copied out.
                buffer = pool.getBuf(1024)

                do {
                    val currentByte = inputStream.read(buffer)
                    if (currentByte == -1) {
                        break
                    }
                    memoryStream.write(buffer, 0, currentByte)
                } while (true)

                return memoryStream.toByteArray()
            } finally {
                // The finally block runs after the result is built or after a read fails. It
                // closes the input stream, logging rather than rethrowing a close failure, then
                // returns the scratch buffer to the pool and closes the output stream.
                try {
                    inputStream.close()
                } catch (ioe: IOException) {
                    VolleyLog.d("Error occurred when closing InputStream")
                }
                pool.returnBuf(buffer)
                memoryStream.close()
            }
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // The comparison is inclusive, so a scale of exactly 1.3 already counts as large.
            return context.resources.configuration.fontScale >= 1.3f
        }

        @JvmStatic
        fun isNullValue(extras: Bundle, key: String): Boolean {
            // This is true only for a key that is present with a null value; an absent key gives
            // false.
            return extras.containsKey(key) && extras[key] == null
        }

        @JvmStatic
        fun isUpperAt(index: Int, uppercase: String): Boolean {
            // The index must be within the string or an exception is thrown, and only ASCII A to Z
            // count as uppercase.
            val character = uppercase[index]
            return character in 'A'..'Z'
        }
    }
}
