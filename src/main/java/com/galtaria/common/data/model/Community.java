/*
 * Holds one residential community as decoded from JSON, with Gson mapping the "id" key onto
 * communityId, and lets it cross Android component boundaries either as a Parcel or through Java
 * serialization. writeToParcel and the private Parcel constructor form a pair that must move the
 * same ten fields in the same order, and CREATOR is the entry point Android uses to reach that
 * constructor. Equality and hashing look only at communityId, so two copies with different names
 * but the same id match in sets and maps.
 */
package com.galtaria.common.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Community implements Serializable, Parcelable {

    @SerializedName("id")
    public int communityId;
    public String name;
    public float longitude;
    public float latitude;
    public int pmCompanyId;
    public String city;
    public String address;
    public String logo;
    public String repairPhone;
    public String complaintPhone;

    public Community() {}

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("communityId", communityId)
                .add("name", name)
                .add("longitude", longitude)
                .add("latitude", latitude)
                .add("pmCompanyId", pmCompanyId)
                .add("city", city)
                .add("address", address)
                .add("logo", logo)
                .add("repairPhone", repairPhone)
                .add("complaintPhone", complaintPhone)
                .toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: changing or inserting a write without the matching
        // read in the Parcel constructor shifts every later value.
        dest.writeInt(this.communityId);
        dest.writeString(this.name);
        dest.writeFloat(this.longitude);
        dest.writeFloat(this.latitude);
        dest.writeInt(this.pmCompanyId);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.logo);
        dest.writeString(this.repairPhone);
        dest.writeString(this.complaintPhone);
    }

    private Community(Parcel in) {
        this.communityId = in.readInt();
        this.name = in.readString();
        this.longitude = in.readFloat();
        this.latitude = in.readFloat();
        this.pmCompanyId = in.readInt();
        this.city = in.readString();
        this.address = in.readString();
        this.logo = in.readString();
        this.repairPhone = in.readString();
        this.complaintPhone = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Community that = (Community) o;
        // Only the id counts; name, coordinates and phone numbers may differ between equal
        // objects.
        return Objects.equal(communityId, that.communityId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(communityId);
    }

    public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {
            return new Community(source);
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };
}
