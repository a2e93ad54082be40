/*
 * Mutable Parcelable holder for one checkout. It carries balance and saved-card strings, a
 * consumed flag, an optional product, an optional temporary credit card and top-up card, and zip
 * code and payment-token data. equals, hashCode and toString cover all ten fields in declaration
 * order. writeToParcel and CheckoutItemCreator must keep one shared field order, with each nested
 * object preceded by an int presence flag. copy$default builds a new item, using a bit mask to
 * choose which fields come from an existing item.
 */
package presentation.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import g6.Hashing;

import sf.d;

import a6.TextBuilder;

public final class CheckoutItem implements Parcelable {

    public static final Parcelable.Creator<CheckoutItem> CREATOR = new CheckoutItemCreator();
    
    /**
     * hashCode calls balance.hashCode() directly, so a null balance set through this public field
     * would throw there.
     */
    public String balance;
    
    public String savedCardType;
    
    public String savedCardNum;
    
    public boolean addCardRequestConsumed;
    
    /**
     * Nullable, like tempCreditCard and topupCard; each is parceled behind a presence int.
     */
    public Product product;
    
    public CreditCard tempCreditCard;
    
    public TopupCard topupCard;
    
    /**
     * Nullable, like paymentToken; both go through writeString, which carries null, so no presence
     * int is needed.
     */
    public String zipCode;
    
    public String paymentToken;
    
    public boolean isPaymentTokenValid;

    public CheckoutItem(String balance, String savedCardType, String savedCardNum, boolean addCardRequestConsumed, Product product, CreditCard tempCreditCard, TopupCard topupCard, String zipCode, String paymentToken, boolean isPaymentTokenValid) {
        d.f(balance, "balance");
        d.f(savedCardType, "savedCardType");
        d.f(savedCardNum, "savedCardNum");
        this.balance = balance;
        this.savedCardType = savedCardType;
        this.savedCardNum = savedCardNum;
        this.addCardRequestConsumed = addCardRequestConsumed;
        this.product = product;
        this.tempCreditCard = tempCreditCard;
        this.topupCard = topupCard;
        this.zipCode = zipCode;
        this.paymentToken = paymentToken;
        this.isPaymentTokenValid = isPaymentTokenValid;
    }

    /**
     * Reports no special contents: the parcel holds only strings, ints, a double and nested
     * objects made of those.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CheckoutItem)) {
            return false;
        }
        CheckoutItem checkoutItem = (CheckoutItem) other;
        // Fields are compared in declaration order and the first mismatch returns false; the two
        // booleans use ==.
        if (!d.a(balance, checkoutItem.balance)) {
            return false;
        }
        if (!d.a(savedCardType, checkoutItem.savedCardType)) {
            return false;
        }
        if (!d.a(savedCardNum, checkoutItem.savedCardNum)) {
            return false;
        }
        if (addCardRequestConsumed != checkoutItem.addCardRequestConsumed) {
            return false;
        }
        if (!d.a(product, checkoutItem.product)) {
            return false;
        }
        if (!d.a(tempCreditCard, checkoutItem.tempCreditCard)) {
            return false;
        }
        if (!d.a(topupCard, checkoutItem.topupCard)) {
            return false;
        }
        if (!d.a(zipCode, checkoutItem.zipCode)) {
            return false;
        }
        if (!d.a(paymentToken, checkoutItem.paymentToken)) {
            return false;
        }
        return isPaymentTokenValid == checkoutItem.isPaymentTokenValid;
    }

    @Override
    public int hashCode() {
        // The 31-multiplier chain runs over all ten fields in declaration order, with null nested
        // objects and null strings counting as 0.
        int result = balance.hashCode() * 31;
        int combined = Hashing.combine(savedCardNum, Hashing.combine(savedCardType, result, 31), 31);
        boolean consumed = addCardRequestConsumed;
        int validBit = 1;
        if (consumed) {
            consumed = true;
        }
        // Adds the consumed flag as 1 or 0 before multiplying by 31.
        int withConsumed = (combined + (consumed ? 1 : 0)) * 31;
        Product currentProduct = product;
        int tokenHash = 0;
        // Example: with consumed false and product, both cards, zipCode and paymentToken null,
        // each later step only multiplies, so withToken is combined times 31 to the sixth,
        // wrapping on int overflow.
        int withProduct = (withConsumed + (currentProduct == null ? 0 : currentProduct.hashCode())) * 31;
        CreditCard card = tempCreditCard;
        int withCard = (withProduct + (card == null ? 0 : card.hashCode())) * 31;
        TopupCard currentTopupCard = topupCard;
        int withTopupCard = (withCard + (currentTopupCard == null ? 0 : currentTopupCard.hashCode())) * 31;
        String zip = zipCode;
        int withZip = (withTopupCard + (zip == null ? 0 : zip.hashCode())) * 31;
        String token = paymentToken;
        if (token != null) {
            tokenHash = token.hashCode();
        }
        int withToken = (withZip + tokenHash) * 31;
        boolean tokenValid = isPaymentTokenValid;
        // validBit starts at 1 and becomes 0 only when the token is not valid, so the last term is
        // the flag as 1 or 0, added without a final multiply.
        if (!tokenValid) {
            validBit = tokenValid ? 1 : 0;
        }
        return withToken + validBit;
    }

    @Override
    public String toString() {
        // Prints every field, including savedCardNum and paymentToken as they are stored.
        StringBuilder start = TextBuilder.start("CheckoutItem(balance=");
        start.append(balance);
        start.append(", savedCardType=");
        start.append(savedCardType);
        start.append(", savedCardNum=");
        start.append(savedCardNum);
        start.append(", addCardRequestConsumed=");
        start.append(addCardRequestConsumed);
        start.append(", product=");
        start.append(product);
        start.append(", tempCreditCard=");
        start.append(tempCreditCard);
        start.append(", topupCard=");
        start.append(topupCard);
        start.append(", zipCode=");
        start.append(zipCode);
        start.append(", paymentToken=");
        start.append(paymentToken);
        start.append(", isPaymentTokenValid=");
        start.append(isPaymentTokenValid);
        start.append(')');
        return start.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        d.f(parcel, "out");
        parcel.writeString(balance);
        parcel.writeString(savedCardType);
        parcel.writeString(savedCardNum);
        parcel.writeInt(addCardRequestConsumed ? 1 : 0);
        // Each nested object is preceded by an int: 0 for null, or 1 followed by that object's own
        // writeToParcel output; the creator reads the same int to choose.
        if (product == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            product.writeToParcel(parcel, i);
        }
        if (tempCreditCard == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            tempCreditCard.writeToParcel(parcel, i);
        }
        if (topupCard == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            topupCard.writeToParcel(parcel, i);
        }
        parcel.writeString(zipCode);
        parcel.writeString(paymentToken);
        parcel.writeInt(isPaymentTokenValid ? 1 : 0);
    }

    /**
     * Rebuilds a CheckoutItem by reading the exact sequence writeToParcel writes; a change to one
     * side must be mirrored on the other, or every later field is read from the wrong slot.
     */
    public static final class CheckoutItemCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            Product product;
            CreditCard creditCard;
            TopupCard topupCard;
            d.f(parcel, "parcel");
            String balance = parcel.readString();
            String savedCardType = parcel.readString();
            String savedCardNum = parcel.readString();
            // Any nonzero int counts as true.
            boolean consumed = parcel.readInt() != 0;
            if (parcel.readInt() == 0) {
                product = null;
            } else {
                product = Product.CREATOR.createFromParcel(parcel);
            }
            if (parcel.readInt() == 0) {
                creditCard = null;
            } else {
                creditCard = CreditCard.CREATOR.createFromParcel(parcel);
            }
            if (parcel.readInt() == 0) {
                topupCard = null;
            } else {
                topupCard = TopupCard.CREATOR.createFromParcel(parcel);
            }
            // Java evaluates arguments left to right, so zipCode, paymentToken and the validity
            // int are read in their written order.
            return new CheckoutItem(balance, savedCardType, savedCardNum, consumed, product, creditCard, topupCard, parcel.readString(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public Object[] newArray(int i) {
            // Array slots start as null.
            return new CheckoutItem[i];
        }
    }

    // Fields whose bit is set in mask are taken from checkoutItem; a clear bit keeps the passed value.
    public static CheckoutItem copy$default(CheckoutItem checkoutItem, String balance, String savedCardType, String savedCardNum, boolean addCardRequestConsumed, Product product, CreditCard tempCreditCard, TopupCard topupCard, String zipCode, String paymentToken, boolean isPaymentTokenValid, int mask) {
        // Working copy of paymentToken, replaced when bit 256 is set.
        String copiedToken = paymentToken;
        // Example: mask 257, bits 1 and 256, takes balance and paymentToken from checkoutItem and
        // keeps the other eight passed values; mask 1023 copies all ten.
        if ((mask & 1) != 0) {
            balance = checkoutItem.balance;
        }
        if ((mask & 2) != 0) {
            savedCardType = checkoutItem.savedCardType;
        }
        if ((mask & 4) != 0) {
            savedCardNum = checkoutItem.savedCardNum;
        }
        if ((mask & 8) != 0) {
            addCardRequestConsumed = checkoutItem.addCardRequestConsumed;
        }
        if ((mask & 16) != 0) {
            product = checkoutItem.product;
        }
        if ((mask & 32) != 0) {
            tempCreditCard = checkoutItem.tempCreditCard;
        }
        if ((mask & 64) != 0) {
            topupCard = checkoutItem.topupCard;
        }
        if ((mask & 128) != 0) {
            zipCode = checkoutItem.zipCode;
        }
        if ((mask & 256) != 0) {
            copiedToken = checkoutItem.paymentToken;
        }
        if ((mask & 512) != 0) {
            isPaymentTokenValid = checkoutItem.isPaymentTokenValid;
        }
        // These checks run on the values after masking, so a field taken from checkoutItem is
        // checked as copied, not as passed.
        d.f(balance, "balance");
        d.f(savedCardType, "savedCardType");
        d.f(savedCardNum, "savedCardNum");
        return new CheckoutItem(balance, savedCardType, savedCardNum, addCardRequestConsumed, product, tempCreditCard, topupCard, zipCode, copiedToken, isPaymentTokenValid);
    }
}
