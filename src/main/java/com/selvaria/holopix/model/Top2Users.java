/*
 * Pairs two Author values and lets them be passed between Android components as a Parcel. The
 * Parcel constructor reads author1 and then author2, the same order writeToParcel writes them, and
 * CREATOR calls that constructor when unparceling.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Top2Users implements Parcelable {

    public Top2Users() {

    }

    public Top2Users(Author author1, Author author2) {
        this.author1 = author1;
        this.author2 = author2;
    }

    public Author getAuthor1() {
        return author1;
    }

    public void setAuthor1(Author author1) {
        this.author1 = author1;
    }

    public Author getAuthor2() {
        return author2;
    }

    public void setAuthor2(Author author2) {
        this.author2 = author2;
    }

    private Author author1;
    private Author author2;

    /**
     * Either author may be null: writeParcelable records a null marker and readParcelable returns
     * null for it.
     */
    protected Top2Users(Parcel in) {
        author1 = in.readParcelable(Author.class.getClassLoader());
        author2 = in.readParcelable(Author.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(author1, flags);
        dest.writeParcelable(author2, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Android to rebuild instances; newArray only allocates empty slots.
     */
    public static final Creator<Top2Users> CREATOR = new Creator<Top2Users>() {
        @Override
        public Top2Users createFromParcel(Parcel in) {
            return new Top2Users(in);
        }

        @Override
        public Top2Users[] newArray(int size) {
            return new Top2Users[size];
        }
    };
}
