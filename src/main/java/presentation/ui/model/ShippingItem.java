/*
 * Immutable Parcelable shipping address of seven strings: recipient, two address lines, city,
 * state, zip code and contact phone. recipientName, address1, city and zipcode pass through d.f in
 * the constructor, while hashCode treats address2, state and contactPhone as nullable. equals,
 * hashCode and toString use all seven fields, and the parcel holds them in declaration order with
 * no presence flags.
 */
package presentation.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import g6.Hashing;

import sf.d;

import a6.TextBuilder;

public final class ShippingItem implements Parcelable {

    public static final Parcelable.Creator<ShippingItem> CREATOR = new ShippingItemCreator();
    
    public final String recipientName;
    
    public final String address1;
    
    /**
     * Nullable; hashCode counts null as 0.
     */
    public final String address2;
    
    public final String city;
    
    /**
     * Nullable, handled like address2.
     */
    public final String state;
    
    public final String zipcode;
    
    /**
     * Nullable; added last in hashCode with no trailing multiply.
     */
    public final String contactPhone;

    public ShippingItem(String recipientName, String address1, String address2, String city, String state, String zipcode, String contactPhone) {
        d.f(recipientName, "recipientName");
        d.f(address1, "address1");
        d.f(city, "city");
        d.f(zipcode, "zipcode");
        this.recipientName = recipientName;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.contactPhone = contactPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShippingItem)) {
            return false;
        }
        ShippingItem shippingItem = (ShippingItem) other;
        // Fields are compared in declaration order; the first mismatch returns false, and
        // contactPhone decides the rest.
        if (!d.a(recipientName, shippingItem.recipientName)) {
            return false;
        }
        if (!d.a(address1, shippingItem.address1)) {
            return false;
        }
        if (!d.a(address2, shippingItem.address2)) {
            return false;
        }
        if (!d.a(city, shippingItem.city)) {
            return false;
        }
        if (!d.a(state, shippingItem.state)) {
            return false;
        }
        if (!d.a(zipcode, shippingItem.zipcode)) {
            return false;
        }
        return d.a(contactPhone, shippingItem.contactPhone);
    }

    @Override
    public int hashCode() {
        // Same 31 chain as the other models: combine folds in the required strings, and each
        // nullable one adds its hash or 0 before the next multiply.
        int withAddress1 = Hashing.combine(address1, this.recipientName.hashCode() * 31, 31);
        String secondAddress = address2;
        int phoneHash = 0;
        int withCity = Hashing.combine(city, (withAddress1 + (secondAddress == null ? 0 : secondAddress.hashCode())) * 31, 31);
        String stateValue = state;
        int withZipcode = Hashing.combine(zipcode, (withCity + (stateValue == null ? 0 : stateValue.hashCode())) * 31, 31);
        String phone = contactPhone;
        if (phone != null) {
            phoneHash = phone.hashCode();
        }
        // Example: with address2, state and contactPhone all null, withCity is combine(city,
        // withAddress1 * 31, 31) and the result equals withZipcode.
        return withZipcode + phoneHash;
    }

    @Override
    public String toString() {
        StringBuilder start = TextBuilder.start("ShippingItem(recipientName=");
        start.append(recipientName);
        start.append(", address1=");
        start.append(address1);
        start.append(", address2=");
        start.append(address2);
        start.append(", city=");
        start.append(city);
        start.append(", state=");
        start.append(state);
        start.append(", zipcode=");
        start.append(zipcode);
        start.append(", contactPhone=");
        // Hashing.appendValue receives the builder, contactPhone and ')', and its String result is
        // returned as is.
        return Hashing.appendValue(start, contactPhone, ')');
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        d.f(parcel, "out");
        parcel.writeString(recipientName);
        parcel.writeString(address1);
        // writeString carries null itself, so the nullable fields need no presence int.
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(zipcode);
        parcel.writeString(contactPhone);
    }

    public static final class ShippingItemCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            d.f(parcel, "parcel");
            // The seven reads map one to one onto the seven writes, left to right.
            return new ShippingItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public Object[] newArray(int i) {
            return new ShippingItem[i];
        }
    }
}
