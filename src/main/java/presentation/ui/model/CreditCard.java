/*
 * Immutable Parcelable value holding card holder name, card number, billing zip, cvc and expiry
 * month and year as strings, plus a save flag. The constructor passes every string to d.f. equals,
 * hashCode and toString cover all seven fields. The parcel holds the six strings in declaration
 * order, then the flag as an int, and CreditCardCreator reads them back in the same order.
 */
package presentation.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import g6.Hashing;

import sf.d;

import a6.TextBuilder;

public final class CreditCard implements Parcelable {

    public static final Parcelable.Creator<CreditCard> CREATOR = new CreditCardCreator();
    
    public final String cardHolderName;
    
    public final String cardNumber;
    
    public final String billingZip;
    
    public final String cvc;
    
    public final String expirationDateMonth;
    
    public final String expirationDateYear;
    
    public final boolean isSaveCard;

    public CreditCard(String cardHolderName, String cardNumber, String billingZip, String cvc, String expirationDateMonth, String expirationDateYear, boolean isSaveCard) {
        d.f(cardHolderName, "cardHolderName");
        d.f(cardNumber, "cardNumber");
        d.f(billingZip, "billingZip");
        d.f(cvc, "cvc");
        d.f(expirationDateMonth, "expirationDateMonth");
        d.f(expirationDateYear, "expirationDateYear");
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.billingZip = billingZip;
        this.cvc = cvc;
        this.expirationDateMonth = expirationDateMonth;
        this.expirationDateYear = expirationDateYear;
        this.isSaveCard = isSaveCard;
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
        if (!(other instanceof CreditCard)) {
            return false;
        }
        CreditCard creditCard = (CreditCard) other;
        // The first differing field in declaration order returns false; the flag is compared last
        // with ==.
        if (!d.a(cardHolderName, creditCard.cardHolderName)) {
            return false;
        }
        if (!d.a(cardNumber, creditCard.cardNumber)) {
            return false;
        }
        if (!d.a(billingZip, creditCard.billingZip)) {
            return false;
        }
        if (!d.a(cvc, creditCard.cvc)) {
            return false;
        }
        if (!d.a(expirationDateMonth, creditCard.expirationDateMonth)) {
            return false;
        }
        if (!d.a(expirationDateYear, creditCard.expirationDateYear)) {
            return false;
        }
        return isSaveCard == creditCard.isSaveCard;
    }

    @Override
    public int hashCode() {
        // Starts from cardHolderName.hashCode() * 31 and folds each later string through
        // Hashing.combine, with cardNumber innermost and expirationDateYear outermost.
        int combine = Hashing.combine(expirationDateYear, Hashing.combine(expirationDateMonth, Hashing.combine(cvc, Hashing.combine(billingZip, Hashing.combine(cardNumber, this.cardHolderName.hashCode() * 31, 31), 31), 31), 31), 31);
        boolean saveCard = isSaveCard;
        if (saveCard) {
            saveCard = true;
        }
        // The flag is added without a final multiply, so two cards differing only in isSaveCard
        // hash exactly 1 apart.
        return combine + (saveCard ? 1 : 0);
    }

    @Override
    public String toString() {
        // Output includes cardNumber and cvc exactly as stored.
        StringBuilder start = TextBuilder.start("CreditCard(cardHolderName=");
        start.append(cardHolderName);
        start.append(", cardNumber=");
        start.append(cardNumber);
        start.append(", billingZip=");
        start.append(billingZip);
        start.append(", cvc=");
        start.append(cvc);
        start.append(", expirationDateMonth=");
        start.append(expirationDateMonth);
        start.append(", expirationDateYear=");
        start.append(expirationDateYear);
        start.append(", isSaveCard=");
        start.append(isSaveCard);
        start.append(')');
        return start.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        d.f(parcel, "out");
        parcel.writeString(cardHolderName);
        parcel.writeString(cardNumber);
        parcel.writeString(billingZip);
        parcel.writeString(cvc);
        parcel.writeString(expirationDateMonth);
        parcel.writeString(expirationDateYear);
        // The flag is written as 1 or 0; the creator treats any nonzero int as true.
        parcel.writeInt(isSaveCard ? 1 : 0);
    }

    /**
     * Reads six strings and then one int, in the order writeToParcel writes them.
     */
    public static final class CreditCardCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            d.f(parcel, "parcel");
            // Arguments are evaluated left to right, which is what lines the reads up with the
            // writes.
            return new CreditCard(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public Object[] newArray(int i) {
            // Returns an array of i null slots typed as CreditCard.
            return new CreditCard[i];
        }
    }
}
