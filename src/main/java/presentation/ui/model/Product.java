/*
 * Parcelable product with a name, a ProductItemType, an int id, a price string and a mutable
 * double priceValue; equals and hashCode cover all five. The type crosses the parcel as its enum
 * name and comes back through valueOf, which throws IllegalArgumentException for a name that no
 * constant has.
 */
package presentation.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import g6.Hashing;

import sf.d;

import a6.TextBuilder;

public final class Product implements Parcelable {

    public static final Parcelable.Creator<Product> CREATOR = new ProductCreator();
    
    public final String name;
    
    public final ProductItemType type;
    
    public final int id;
    
    public final String price;
    
    /**
     * The only non-final field; changing it while the product is a key in a hash-based collection
     * changes its hashCode.
     */
    public double priceValue;

    public Product(String name, ProductItemType type, int id, String price, double priceValue) {
        d.f(name, "name");
        d.f(type, "type");
        d.f(price, "price");
        this.name = name;
        this.type = type;
        this.id = id;
        this.price = price;
        this.priceValue = priceValue;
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
        if (!(other instanceof Product)) {
            return false;
        }
        Product product = (Product) other;
        if (!d.a(name, product.name)) {
            return false;
        }
        if (type != product.type) {
            return false;
        }
        if (id != product.id) {
            return false;
        }
        if (!d.a(price, product.price)) {
            return false;
        }
        // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, in line with the
        // doubleToLongBits hash below.
        return Double.compare(priceValue, product.priceValue) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(priceValue);
        // name, type and id go through the 31 chain, and price is folded in by Hashing.combine.
        // priceValue's high and low 32 bits are XORed and added last, as Double.hashCode does, so
        // priceValue 0.0 adds 0.
        return Hashing.combine(price, ((((name.hashCode() * 31) + type.hashCode()) * 31) + id) * 31, 31) + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder start = TextBuilder.start("Product(name=");
        start.append(name);
        start.append(", type=");
        start.append(type);
        start.append(", id=");
        start.append(id);
        start.append(", price=");
        start.append(price);
        start.append(", priceValue=");
        start.append(priceValue);
        start.append(')');
        return start.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        d.f(parcel, "out");
        parcel.writeString(name);
        // Written as the constant's name, not its ordinal.
        parcel.writeString(type.name());
        parcel.writeInt(id);
        parcel.writeString(price);
        parcel.writeDouble(priceValue);
    }

    public static final class ProductCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            d.f(parcel, "parcel");
            // Reads must keep the write order: name, type name, id, price, priceValue.
            return new Product(parcel.readString(), ProductItemType.valueOf(parcel.readString()), parcel.readInt(), parcel.readString(), parcel.readDouble());
        }

        @Override
        public Object[] newArray(int i) {
            return new Product[i];
        }
    }

    public enum ProductItemType {
        PLAN,
        TOPUP,
        DEVICE
    }
}
