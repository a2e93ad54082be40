/*
 * Serves as one Parcelable.Creator for twenty-six types, chosen by the type index fixed at
 * construction: indices 0 to 24 map to specific classes, and any other value falls back to
 * TopupCard. newArray and createFromParcel share this index table, so a creator must be built with
 * the index of the class it serves. Each branch reads fields in the exact order its type writes
 * them, and a missed or reordered read shifts every later value. Several branches hand off to a
 * type's own parcel constructor or CREATOR, which continues reading the same parcel.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.versionedparcelable.ParcelImpl
import receiver.ConnectionCloseListener
import receiver.Pool
import receiver.SuggestionFinisher
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.badge.BadgeState
import com.google.firebase.messaging.RemoteMessage
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ProductCategory
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import presentation.ui.model.CarrierItem
import presentation.ui.model.CheckoutItem
import presentation.ui.model.CreditCard
import presentation.ui.model.PortinItem
import presentation.ui.model.PortinStatusItem
import presentation.ui.model.Product
import presentation.ui.model.ShippingItem
import presentation.ui.model.TopupCard

/**
 * Parcelable creator shared by several types; [type] selects which type is read and built.
 */
class TypedParcelCreator(
    val type: Int
) : Parcelable.Creator<Any> {

    /**
     * Returns a null-filled array of the requested size, typed by the same index table that
     * createFromParcel uses.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {
        0 -> arrayOfNulls<BranchUniversalObject>(size)
        1 -> arrayOfNulls<ParcelImpl>(size)
        2 -> arrayOfNulls<ContentMetadata>(size)
        3 -> arrayOfNulls<LinkProperties>(size)
        4 -> arrayOfNulls<BadgeState.State>(size)
        5 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        6 -> arrayOfNulls<MediaDescriptionCompat>(size)
        7 -> arrayOfNulls<MediaMetadataCompat>(size)
        8 -> arrayOfNulls<RatingCompat>(size)
        9 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
        10 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
        11 -> arrayOfNulls<MediaSessionCompat.Token>(size)
        12 -> arrayOfNulls<ParcelableVolumeInfo>(size)
        13 -> arrayOfNulls<PlaybackStateCompat>(size)
        14 -> arrayOfNulls<ObservableBoolean>(size)
        15 -> arrayOfNulls<ObservableInt>(size)
        16 -> arrayOfNulls<android.support.v4.os.ResultReceiver>(size)
        17 -> arrayOfNulls<RemoteMessage>(size)
        18 -> arrayOfNulls<ActivityResult>(size)
        19 -> arrayOfNulls<IntentSenderRequest>(size)
        20 -> arrayOfNulls<CarrierItem>(size)
        21 -> arrayOfNulls<CheckoutItem>(size)
        22 -> arrayOfNulls<CreditCard>(size)
        23 -> arrayOfNulls<PortinItem>(size)
        24 -> arrayOfNulls<ShippingItem>(size)
        else -> arrayOfNulls<TopupCard>(size)
    }

    /**
     * Reads one object in the selected type's layout. The parcel position moves past what was
     * read, so a caller can read consecutive objects.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (type) {
        0 -> BranchUniversalObject().apply {
            k = parcel.readLong()
            a = parcel.readString()
            b = parcel.readString()
            c = parcel.readString()
            d = parcel.readString()
            e = parcel.readString()
            i = parcel.readLong()

            // The int is an ordinal into CONTENT_INDEX_MODE.values(); an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            g =
                    BranchUniversalObject.CONTENT_INDEX_MODE.values()[parcel.readInt()]
            // A null list is accepted and leaves h unchanged; only a non-null list is appended.
            val serializedList = parcel.readSerializable() as ArrayList<String>?

            if (serializedList != null)
                h.addAll(serializedList)

            // Uses ContentMetadata's class loader so the nested Parcelable class can be found.
            f = parcel.readParcelable(ContentMetadata::class.java.classLoader)

            j =
                    BranchUniversalObject.CONTENT_INDEX_MODE.values()[parcel.readInt()]
        }

        1 -> {
            ParcelImpl(parcel)
        }

        2 -> ContentMetadata().apply {
            // Enum-like fields arrive as names and are converted by each type's getValue. Numeric
            // fields arrive as serialized boxed values, so a null survives the round trip.
            a = BranchContentSchema.getValue(parcel.readString())
            b = parcel.readSerializable() as Double?
            c = parcel.readSerializable() as Double?
            d = CurrencyType.getValue(parcel.readString())
            e = parcel.readString()
            f = parcel.readString()
            g = parcel.readString()
            h = ProductCategory.getValue(parcel.readString())
            i = ContentMetadata.CONDITION.getValue(parcel.readString())
            j = parcel.readString()
            k = parcel.readSerializable() as Double?
            l = parcel.readSerializable() as Double?
            m = parcel.readSerializable() as Int?
            n = parcel.readSerializable() as Double?
            o = parcel.readString()
            p = parcel.readString()
            q = parcel.readString()
            r = parcel.readString()
            s = parcel.readString()
            t = parcel.readSerializable() as Double?
            u = parcel.readSerializable() as Double?
            v.addAll(parcel.readSerializable() as ArrayList<String>)
            w.putAll(parcel.readSerializable() as HashMap<String, String>)
        }

        3 -> LinkProperties().apply {
            b = parcel.readString()
            c = parcel.readString()
            d = parcel.readString()
            g = parcel.readString()
            h = parcel.readString()
            e = parcel.readInt()
            a.addAll(parcel.readSerializable() as ArrayList<String>)

            // Control params arrive as a count followed by that many key and value strings. For
            // example, a count of 2 reads four strings into two map entries.
            val controlParamsSize = parcel.readInt()
            (0 until controlParamsSize).forEach { _ ->
                f[parcel.readString()] = parcel.readString()
            }
        }

        4 -> BadgeState.State(0).apply {
            i = 255
            k = -2
            l = -2
            m = -2
            t = true
            // Reads continue in a fixed order that mixes raw ints, strings and boxed serializable
            // values; only the boxed values can come back null.
            a = parcel.readInt()
            b = parcel.readSerializable() as Int?
            c = parcel.readSerializable() as Int?
            d = parcel.readSerializable() as Int?
            e = parcel.readSerializable() as Int?
            f = parcel.readSerializable() as Int?
            g = parcel.readSerializable() as Int?
            h = parcel.readSerializable() as Int?
            i = parcel.readInt()
            j = parcel.readString()
            k = parcel.readInt()
            l = parcel.readInt()
            m = parcel.readInt()
            o = parcel.readString()
            p = parcel.readString()
            q = parcel.readInt()
            s = parcel.readSerializable() as Int?
            u = parcel.readSerializable() as Int?
            v = parcel.readSerializable() as Int?
            w = parcel.readSerializable() as Int?
            x = parcel.readSerializable() as Int?
            y = parcel.readSerializable() as Int?
            z = parcel.readSerializable() as Int?
            C = parcel.readSerializable() as Int?
            A = parcel.readSerializable() as Int?
            B = parcel.readSerializable() as Int?
            t = parcel.readSerializable() as Boolean?
            n = parcel.readSerializable() as Locale?
            D = parcel.readSerializable() as Boolean?
        }

        5 -> {
            MediaBrowserCompat.MediaItem(parcel)
        }

        6 -> {
            // Builds the compat description from the platform MediaDescription read by its
            // CREATOR; if that read returns null, this branch returns null.
            val descObj = MediaDescription.CREATOR.createFromParcel(parcel)
            descObj?.let {
                val id = descObj.getMediaId()
                val title = descObj.getTitle()
                val subtitle = descObj.getSubtitle()
                val description = descObj.getDescription()
                val icon = descObj.getIconBitmap()
                val iconUri = descObj.getIconUri()
                var extras = descObj.getExtras()
                var mediaUri: Uri? = null

                if (extras != null) {
                    // The class loader is set before any lookup so the Uri stored in extras can be
                    // unparcelled.
                    extras.setClassLoader(android.support.v4.media.session.a::class.java.classLoader)
                    mediaUri =
                            extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    // A media Uri found in extras is moved out of them. If the bundle holds only
                    // that Uri and the null-bundle flag (size 2), extras becomes null; otherwise
                    // both keys are removed and the other entries kept.
                    if (mediaUri != null) {
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            // The extras bundle only contains the null bundle flag and the
                            // mediaUri.  Set the extras bundle to null.
                            extras = null
                        } else {
                            // We need to clean up the extras since a mediaUri was found.
                            extras.remove("android.support.v4.media.description.MEDIA_URI")
                            // Remove the null bundle flag as well.
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                }

                // If no mediaUri was found in the extras, use the description's own.
                if (mediaUri == null) {
                    // Falls back to the platform description's own media Uri when the extras
                    // carried none.
                    mediaUri = descObj.getMediaUri()
                }

                MediaDescriptionCompat(
                    id,
                    title,
                    subtitle,
                    description,
                    icon,
                    iconUri,
                    extras,
                    mediaUri
                ).also {
                    // Stores the platform object read above in i of the result.
                    it.i = descObj
                }
            }
        }

        7 -> {
            MediaMetadataCompat(parcel)
        }

        8 -> {
            // The rating style int comes before the float value, in write order.
            val type = parcel.readInt()
            val value = parcel.readFloat()
            RatingCompat(type, value)
        }

        9 -> {
            MediaSessionCompat.QueueItem(parcel)
        }

        10 -> {
            MediaSessionCompat.ResultReceiverWrapper().apply {
                // Wraps a platform ResultReceiver read through its own CREATOR.
                a = ResultReceiver.CREATOR.createFromParcel(parcel)
            }
        }

        11 -> {
            // A null class loader makes the platform use its default loader for the inner
            // Parcelable.
            val inner = parcel.readParcelable<Parcelable>(null)
            MediaSessionCompat.Token(inner)
        }

        12 -> ParcelableVolumeInfo().apply {
            a = parcel.readInt()
            // The read order is a, c, d, e, b, which follows the write order rather than the
            // declaration order.
            c = parcel.readInt()
            d = parcel.readInt()
            e = parcel.readInt()
            b = parcel.readInt()
        }

        13 -> PlaybackStateCompat(parcel)

        // The boolean is stored as an int, and only 1 reads as true.
        14 -> ObservableBoolean(parcel.readInt() == 1)

        15 -> ObservableInt(parcel.readInt())

        16 -> android.support.v4.os.ResultReceiver().also { resultReceiver ->
            val binder = parcel.readStrongBinder()
            val stubCode = Pool.code
            resultReceiver.a = if (binder != null) {
                // If the binder belongs to this process, the local ConnectionCloseListener is used
                // directly. Otherwise the binder is wrapped in a SuggestionFinisher as its remote.
                // A null binder leaves the field null.
                val queryLocalInterface = binder.queryLocalInterface(ConnectionCloseListener.DESCRIPTOR)
                if (queryLocalInterface != null && queryLocalInterface is ConnectionCloseListener) {
                    queryLocalInterface
                } else {
                    SuggestionFinisher().apply {
                        remote = binder
                    }
                }
            } else {
                null
            }
        }

        17 -> {
            var bundle: Bundle? = null
            // Uses the safe-parcel layout. validateObjectHeader returns this object's end
            // position, and fields are read until the parcel reaches it. Only field id 2 is kept,
            // as the message bundle; every other field is skipped, so extra fields do not break
            // reading.
            val parse = SafeParcelReader.validateObjectHeader(parcel)
            while (parcel.dataPosition() < parse) {
                val readHeader = SafeParcelReader.readHeader(parcel)
                if (SafeParcelReader.getFieldId(readHeader) != 2) {
                    SafeParcelReader.skipUnknownField(parcel, readHeader)
                } else {
                    bundle = SafeParcelReader.createBundle(parcel, readHeader)
                }
            }
            // Throws if reading did not stop exactly at the object's end position.
            SafeParcelReader.ensureAtEnd(parcel, parse)
            // A message with no field 2 gets a null bundle.
            RemoteMessage(bundle)
        }

        18 -> ActivityResult(parcel)

        19 -> {
            val intentSender = parcel.readParcelable<IntentSender>(
                IntentSender::class.java.classLoader
            )
            // The cast throws if the parcel held a null sender, so a request always has a sender,
            // while the intent may be null.
            intentSender as IntentSender
            val intent = parcel.readParcelable<Intent>(
                Intent::class.java.classLoader
            )
            // The two ints are passed to the constructor in the order they were written.
            val intFlags = parcel.readInt()
            val extraFlags = parcel.readInt()
            IntentSenderRequest(intentSender, intent, intFlags, extraFlags)
        }

        20 -> {
            CarrierItem(parcel.readInt(), parcel.readString())
        }

        21 -> {
            // Each nested object is preceded by an int presence marker: 0 means null and nothing
            // more is read, while any other value means the object follows and is read by its
            // CREATOR. Booleans likewise read 0 as false and any other int as true.
            CheckoutItem(
                statelessSubId = parcel.readString(),
                statelessCusId = parcel.readString(),
                statefulCusId = parcel.readString(),
                carrierInfoRequired = parcel.readInt() != 0,
                product = if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel),
                selectedCreditCard = if (parcel.readInt() == 0) null else CreditCard.CREATOR.createFromParcel(parcel),
                selectedTopupCard = if (parcel.readInt() != 0) TopupCard.CREATOR.createFromParcel(parcel) else null,
                selectedInstallmentPlanId = parcel.readString(),
                couponCode = parcel.readString(),
                couponFieldVisibility = parcel.readInt() != 0,
                couponDiscount = parcel.readInt(),
                couponError =  parcel.readFloat(),
                throughTacticalPoints = parcel.readInt() != 0,
                tacticalPoints = parcel.readFloat()
            )
        }

        22 -> {
            CreditCard(
                tokenId = parcel.readString(),
                last4Digits = parcel.readString(),
                creditCardToken = parcel.readString(),
                imageUrl = parcel.readString(),
                token = parcel.readString(),
                cardName = parcel.readString(),
                isApplePay = parcel.readInt() != 0
            )
        }

        23 -> {
            // The status is written as an enum name, and a null or unknown name throws. The
            // carrier list is a count followed by that many CarrierItem records; for example, a
            // count of 3 reads three items before the remaining booleans and strings.
            PortinItem(
                PortinStatusItem.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt().let { count ->
                    ArrayList<CarrierItem>(count).also { list ->
                        (0 until count).forEach { _ ->
                            list.add(CarrierItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        24 -> {
            // Seven strings, read in constructor order.
            ShippingItem(
                statefulId = parcel.readString(),
                statelessId = parcel.readString(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                cellphone = parcel.readString(),
                region = parcel.readString(),
                email = parcel.readString()
            )
        }

        else -> TopupCard(parcel.readString())
    }
}
