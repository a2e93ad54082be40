/*
 * Holds a bit sequence of any length as a chain of 64-bit segments, and also reads and writes spot
 * preferences in a ConfigBranch; which role applies depends on what overflow holds. For bits,
 * positions below 64 live in bits, and higher ones are passed to the next segment with 64
 * subtracted, so each method recurses down the chain. insertBit and removeBit carry bit 63 across
 * segment boundaries to keep the sequence contiguous. For preferences, Open, Close, getSpots,
 * getSpotHandling and storePremium read the branch in overflow, and bits serves as the age limit
 * for a stored deny.
 */
package app.util

import app.config.ConfigBranch
import app.dotsindicator.StringFormatter
import app.prefs.ConfigHolder
import com.bratenor.logger.TCrashReportType
import crypto.BouncyCastleAdapterFactory
import com.bratenor.logger.WfLog
import com.bratenor.notifications.states.HashCombiner
import com.bratenor.time.TimeGlobals
import com.bratenor.types.conf.TSpotHandling
import com.bratenor.util.lang.xcpt.WfException
import prefs.ConfigItem

class ChainedBitSet : ConfigItem {
    /**
     * Segment bits with position 0 as the least significant bit; in the preference role, the limit
     * that getSpotHandling compares a deny's age against.
     */
    @JvmField var bits: Long = 0
    /**
     * Either a ConfigBranch for the preference methods or the next ChainedBitSet segment covering
     * positions 64 and up; null ends the chain.
     */
    @JvmField var overflow: Any? = null
    /**
     * Only toString looks at kind; every other method takes its else branch whatever the value.
     */
    @JvmField val kind: Int

    // Kind 2 is one 64-bit segment; bits from 64 on live in the segment held by [overflow].
    constructor(overflow: BouncyCastleAdapterFactory, bits: Long) { this.kind = 0; this.bits = bits; this.overflow = overflow }
    /**
     * Kind 1 starts bits at 262144, which becomes the deny expiry limit in getSpotHandling.
     */
    constructor(source: Any) { this.kind = 1; this.bits = 262144; this.overflow = source }
    constructor(kind: Int) { this.kind = kind }

    /**
     * Opens the branch only when it is present and not already open, so repeated calls make no
     * further Open call.
     */
    fun Open() {
        when (kind) {
            else -> {
                val branch = overflow as ConfigBranch?
                if (branch != null && !branch.isOpen()) branch.Open()
            }
        }
    }

    fun Close() {
        when (kind) {
            else -> {
                val branch = overflow as ConfigBranch?
                if (branch != null && branch.isOpen()) branch.Close()
            }
        }
    }

    fun getSpots(): ConfigHolder? {
        when (kind) {
            else -> {
                val branch = overflow as ConfigBranch
                return try {
                    // Reuses the stored "spots" list when getList returns one and otherwise
                    // creates it, then wraps it with ConfigHolder.create.
                    ConfigHolder.create(branch.getList("spots") ?: branch.getOrCreateList("spots"))
                } catch (e: WfException) {
                    // On failure the crash report records whether the branch was open, and the
                    // caller gets null instead of the exception.
                    val sb = HashCombiner.join("mBranchTopKey is ", "not Null", " and is ")
                    sb.append(if (branch.isOpen()) "open" else "not open")
                    WfLog.CreateCrashReport(
                        TCrashReportType.CRT_EXCEPTION,
                        "Failed to get spot user-preference array",
                        e,
                        sb.toString()
                    )
                    null
                }
            }
        }
    }

    @Throws(WfException::class)
    fun getSpotHandling(): TSpotHandling {
        when (kind) {
            else -> {
                val branch = overflow as ConfigBranch
                val raw = branch.GetString("premium")
                // A missing value is read as "ask,0", which passes the format check below and
                // yields CHN_ASK.
                val premium = raw ?: "ask,0"
                var comma = premium.indexOf(',')
                // The comma must have text on both sides, so "ask,", ",5" or a value with no comma
                // throws.
                if (comma <= 0 || comma >= premium.length - 1) {
                    throw WfException(StringFormatter.concat("Bad Premium value: \"", premium, "\""))
                }
                val mode = premium.substring(0, comma)
                // Only the exact words connect and ask are recognized; any other prefix, deny
                // included, maps to CHN_DENY.
                val handling = when (mode) {
                    null -> TSpotHandling.CHN_DENY
                    "connect" -> TSpotHandling.CHN_CONNECT
                    "ask" -> TSpotHandling.CHN_ASK
                    else -> TSpotHandling.CHN_DENY
                }
                // Only a deny has its suffix parsed, as the LocalTime it was stored at; once more
                // than bits has passed it becomes ask, e.g. bits 262144, stored 1000, now 300000
                // gives 299000 > 262144, so CHN_ASK.
                if (handling == TSpotHandling.CHN_DENY) {
                    val ts = premium.substring(comma + 1, premium.length).toLong()
                    if (TimeGlobals.GetFactory().LocalTime() - ts > bits) {
                        val redo = TSpotHandling.CHN_ASK
                        // The new ask is written back with the current time; a failed write is
                        // ignored and ask is still returned.
                        try { storePremium(redo) } catch (e: WfException) { }
                        return redo
                    }
                }
                return handling
            }
        }
    }

    @Throws(WfException::class)
    fun storePremium(handling: TSpotHandling) {
        when (kind) {
            else -> {
                // CHN_DENY and any other handling are written as deny, so getSpotHandling reads
                // them back as CHN_DENY.
                val modeStr = when (handling) {
                    TSpotHandling.CHN_CONNECT -> "connect"
                    TSpotHandling.CHN_ASK -> "ask"
                    else -> "deny"
                }
                val sb = StringBuilder(modeStr)
                sb.append(",")
                // This stamp is what the deny expiry in getSpotHandling measures from.
                sb.append(TimeGlobals.GetFactory().LocalTime().toString())
                (overflow as ConfigBranch).setString("premium", sb.toString())
            }
        }
    }

    fun clearBit(bit: Int) {
        when (kind) {
            else -> {
                // With no next segment, a position of 64 or more is left alone, since no segment
                // holds it.
                if (bit >= 64) {
                    val nested = overflow as ChainedBitSet?
                    if (nested != null) nested.clearBit(bit - 64)
                } else {
                    bits = bits and (1L shl bit).inv()
                }
            }
        }
    }

    /**
     * Counts set bits strictly below bit across the chain, e.g. bits 0b1011 and bit 2 use mask
     * 0b11 and return 2; bit 0 always returns 0.
     */
    fun countBitsBefore(bit: Int): Int {
        when (kind) {
            else -> {
                val nested = overflow as ChainedBitSet?
                if (nested == null) {
                    // Without a next segment every position past 63 is unset, so this segment's
                    // full count is the answer.
                    if (bit >= 64) return java.lang.Long.bitCount(bits)
                    val mask = (1L shl bit) - 1L
                    return java.lang.Long.bitCount(bits and mask)
                }
                if (bit < 64) return java.lang.Long.bitCount(bits and ((1L shl bit) - 1L))
                // Every bit here lies below a position of 64 or more, so this segment's full count
                // is added to what the next segment counts.
                return nested.countBitsBefore(bit - 64) + java.lang.Long.bitCount(bits)
            }
        }
    }

    fun ensureOverflow() {
        when (kind) {
            else -> {
                // Segments are created lazily with kind 2, so getBit, setBit, insertBit and
                // removeBit at 64 or more grow the chain, even for a read.
                if (overflow == null) overflow = ChainedBitSet(2)
            }
        }
    }

    fun getBit(bit: Int): Boolean {
        when (kind) {
            else -> {
                if (bit >= 64) {
                    // Reading a high position creates the missing segment, which then reports
                    // false.
                    ensureOverflow()
                    return (overflow as ChainedBitSet).getBit(bit - 64)
                }
                return (bits and (1L shl bit)) != 0L
            }
        }
    }

    /**
     * Shifts every bit at and above bit up by one and puts value at bit, e.g. bits 0b101 with
     * insertBit(1, true) gives 0b1011.
     */
    fun insertBit(bit: Int, value: Boolean) {
        when (kind) {
            else -> {
                if (bit >= 64) {
                    ensureOverflow()
                    (overflow as ChainedBitSet).insertBit(bit - 64, value)
                    return
                }
                // Bit 63 is about to be shifted out, so its value is kept to carry into position 0
                // of the next segment.
                val hadHigh = (bits and Long.MIN_VALUE) != 0L
                val mask = (1L shl bit) - 1L
                val low = bits and mask
                val high = bits and mask.inv()
                bits = (high shl 1) or low
                if (value) setBit(bit) else clearBit(bit)
                // No carry and no next segment means nothing beyond this segment changes, so no
                // empty segment is created.
                if (!hadHigh && overflow == null) return
                ensureOverflow()
                (overflow as ChainedBitSet).insertBit(0, hadHigh)
            }
        }
    }

    /**
     * Returns the old value at bit and shifts every higher bit down by one, e.g. bits 0b1011 with
     * removeBit(1) returns true and leaves 0b101.
     */
    fun removeBit(bit: Int): Boolean {
        when (kind) {
            else -> {
                if (bit >= 64) {
                    ensureOverflow()
                    return (overflow as ChainedBitSet).removeBit(bit - 64)
                }
                val mask = 1L shl bit
                var result = (bits and mask) != 0L
                bits = bits and mask.inv()
                val lowMask = mask - 1L
                // Bit was just cleared, so the upper part's lowest set position is above it and
                // rotateRight moves a zero into position 63 rather than wrapping a set bit.
                bits = (bits and lowMask) or java.lang.Long.rotateRight(bits and lowMask.inv(), 1)
                val nested = overflow as ChainedBitSet?
                if (nested != null) {
                    // The next segment's bit 0 fills the vacated position 63 and is then removed
                    // there, which ripples the shift down the whole chain.
                    if (nested.getBit(0)) setBit(63)
                    (overflow as ChainedBitSet).removeBit(0)
                }
                return result
            }
        }
    }

    fun setBit(bit: Int) {
        when (kind) {
            else -> {
                if (bit >= 64) {
                    ensureOverflow()
                    (overflow as ChainedBitSet).setBit(bit - 64)
                } else {
                    bits = bits or (1L shl bit)
                }
            }
        }
    }

    /**
     * Zeroes every segment but keeps the chain, so later high positions need no new segments.
     */
    fun reset() {
        bits = 0L
        val nested = overflow as ChainedBitSet?
        if (nested != null) nested.reset()
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                // Prints the highest segment first, joined by xx; toBinaryString drops leading
                // zeros, so widths vary, e.g. next segment 1 and this one 2 print 1xx10.
                if (overflow == null) return java.lang.Long.toBinaryString(bits)
                return "${(overflow as ChainedBitSet).toString()}xx${java.lang.Long.toBinaryString(bits)}"
            }
            else -> return super.toString()
        }
    }
}
