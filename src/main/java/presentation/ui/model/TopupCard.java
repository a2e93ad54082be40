/*
 * Immutable Parcelable wrapper around one code string, which the constructor passes to d.f.
 * Equality, hashing, toString and the parcel form depend on code alone, so hashCode is
 * code.hashCode() and the parcel holds a single string.
 */
package presentation.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import g6.Hashing;

import sf.d;

import a6.TextBuilder;

public final class TopupCard implements Parcelable {

    public static final Parcelable.Creator<TopupCard> CREATOR = new TopupCardCreator();
    
    public final String code;

    public TopupCard(String code) {
        d.f(code, "code");
        this.code = code;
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
        if (!(other instanceof TopupCard)) {
            return false;
        }
        return d.a(code, ((TopupCard) other).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder start = TextBuilder.start("TopupCard(code=");
        // Hashing.appendValue receives the builder, code and ')', and its String result is
        // returned as is.
        return Hashing.appendValue(start, code, ')');
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        d.f(parcel, "out");
        parcel.writeString(code);
    }

    public static final class TopupCardCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            d.f(parcel, "parcel");
            // Reads back the single string that writeToParcel writes.
            return new TopupCard(parcel.readString());
        }

        @Override
        public Object[] newArray(int i) {
            // Returns an array of i null slots.
            return new TopupCard[i];
        }
    }
}
