/*
 * Holds one address with its phone and default flag, and writes it to a Parcel and reads it back
 * in a fixed field order.
 */
package com.galtaria.common.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the signed-in user; Parcelable so a picked one goes back in an Intent.
 */
public class DeliveryAddress implements Parcelable {
  public long id;
  public String address;
  public String mobilePhone;
  /**
   * Sent through the parcel as an int, 1 for true and 0 for false.
   */
  public boolean isDefault;

  public DeliveryAddress() {
  }

  /**
   * Reads the fields in the order writeToParcel writes them: long, string, string, int. Changing
   * either order alone breaks unparceling.
   */
  private DeliveryAddress(Parcel in) {
    id = in.readLong();
    address = in.readString();
    mobilePhone = in.readString();
    isDefault = in.readInt() != 0;
  }

  @Override public int describeContents() {
    // Zero because no field holds a file descriptor.
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(address);
    dest.writeString(mobilePhone);
    dest.writeInt(isDefault ? 1 : 0);
  }

  /**
   * The Parcelable rules require this static CREATOR to rebuild the object from an Intent.
   */
  public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
    @Override public DeliveryAddress createFromParcel(Parcel in) {
      return new DeliveryAddress(in);
    }

    @Override public DeliveryAddress[] newArray(int size) {
      return new DeliveryAddress[size];
    }
  };
}
