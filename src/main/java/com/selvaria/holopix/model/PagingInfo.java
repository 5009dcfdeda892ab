/*
 * Carries the cursor for the next page and a flag saying whether such a page exists; both are
 * fixed at construction. It goes through a Parcel as a string followed by one byte, and the Parcel
 * constructor reads them back in that order. Comment embeds it as columns and sends it through its
 * own parcel.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PagingInfo implements Parcelable {
    private final String nextPageCursor;
    private final boolean hasNext;

    public PagingInfo(final String nextPageCursor, final boolean hasNext) {
        this.nextPageCursor = nextPageCursor;
        this.hasNext = hasNext;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public boolean hasNext() {
        return hasNext;
    }

    protected PagingInfo(Parcel in) {
        nextPageCursor = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        hasNext = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextPageCursor);
        // The boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hasNext ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Creator<PagingInfo> CREATOR = new Creator<PagingInfo>() {
        @Override
        public PagingInfo createFromParcel(Parcel in) {
            return new PagingInfo(in);
        }

        @Override
        public PagingInfo[] newArray(int size) {
            return new PagingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
