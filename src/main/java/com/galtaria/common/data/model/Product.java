/*
 * Represents one product line: Gson fills it from JSON with "id" going to productId, it travels
 * between Android components as a Parcel, and it sorts by category then name. writeToParcel and
 * the private Parcel constructor must keep the same field order, with the embedded Image passed
 * through Java serialization. Equality and hashing use productId only, while compareTo orders by
 * text fields, so sorting and equality answer different questions.
 */
package com.galtaria.common.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Product implements Parcelable, Comparable<Product> {

    /**
     * Same string as the JSON key that fills productId.
     */
    public static final String ID = "id";

    @SerializedName("id")
    public int productId;
    public String name;
    public String specification;
    public String unit;
    public String barcode;
    public boolean onSell;
    public float price;
    public String category;
    public int salesCount;
    public Date createdAt;
    public Image image;
    public int imageId;
    public int quantity;

    public Product() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.specification);
        dest.writeString(this.unit);
        dest.writeString(this.barcode);
        // onSell goes out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.onSell ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.price);
        dest.writeString(this.category);
        dest.writeInt(this.salesCount);
        // The Image crosses as a Serializable object, which relies on Image implementing
        // Serializable.
        dest.writeSerializable(this.image);
        dest.writeInt(this.quantity);
    }

    private Product(Parcel in) {
        this.productId = in.readInt();
        this.name = in.readString();
        this.specification = in.readString();
        this.unit = in.readString();
        this.barcode = in.readString();
        this.onSell = in.readByte() != 0;
        this.price = in.readFloat();
        this.category = in.readString();
        this.salesCount = in.readInt();
        this.image = (Image) in.readSerializable();
        this.quantity = in.readInt();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("productId", productId)
                .add("name", name)
                .add("specification", specification)
                .add("unit", unit)
                .add("barcode", barcode)
                .add("onSell", onSell)
                .add("price", price)
                .add("category", category)
                .add("salesCount", salesCount)
                .add("image", image)
                .add("quantity", quantity)
                .toString();
    }

    public String getTitle() {
        // Joins name and specification with one space, e.g. "Milk" and "1L" give "Milk 1L"; a null
        // specification leaves just the name.
        return name + (specification == null ? "" : " " + specification);
    }

    @Override
    public int compareTo(@NonNull Product another) {
        // Both products need non-null category and name, since String.compareTo is called on them;
        // ties in category fall back to name, e.g. two "Drinks" items order alphabetically by
        // name.
        int categoryResult = this.category.compareTo(another.category);
        return categoryResult == 0 ? this.name.compareTo(another.name) : categoryResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Product that = (Product) o;
        return Objects.equal(productId, that.productId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(productId);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
