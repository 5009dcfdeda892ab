/*
 * Carries three blocked flags for a post as an immutable Parcelable value. The fields are final
 * and set only by the constructors, and the Parcel form is three bytes in a fixed order.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PostDeliveryInfo implements Parcelable {
    public final boolean blockedChina;
    public final boolean blockedGlobal;
    public final boolean blockedTrending;

    public PostDeliveryInfo(boolean blockedChina, boolean blockedGlobal, boolean blockedTrending) {
        this.blockedChina = blockedChina;
        this.blockedGlobal = blockedGlobal;
        this.blockedTrending = blockedTrending;
    }

    // ~ Parcelable
    protected PostDeliveryInfo(Parcel in) {
        // Reads the three bytes in the same order writeToParcel writes them; any nonzero byte
        // means true.
        blockedChina = in.readByte() != 0;
        blockedGlobal = in.readByte() != 0;
        blockedTrending = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (blockedChina ? 1 : 0));
        dest.writeByte((byte) (blockedGlobal ? 1 : 0));
        dest.writeByte((byte) (blockedTrending ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This static CREATOR lets Parcel.readParcelable, as used by Post, rebuild this object.
     */
    public static final Creator<PostDeliveryInfo> CREATOR = new Creator<PostDeliveryInfo>() {
        @Override
        public PostDeliveryInfo createFromParcel(Parcel in) {
            return new PostDeliveryInfo(in);
        }

        @Override
        public PostDeliveryInfo[] newArray(int size) {
            return new PostDeliveryInfo[size];
        }
    };
}
