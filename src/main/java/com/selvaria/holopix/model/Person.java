/*
 * Represents a user profile both as a Room row in "user_profiles" and as an object Jackson maps to
 * and from JSON. Fields marked @JsonIgnore (follower, following and post counts, and the followed
 * and blocked flags) are left out of JSON but are still Room columns, so they exist only in local
 * or code-set state. Room reaches each private field through its getter and setter, so the
 * snake_case accessor names have to keep matching the field names. getUserName and
 * getUserDataFromPerson derive values from the stored fields without changing them.
 */
package com.selvaria.holopix.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selvaria.holopix.util.UserNameUtilsKt;

@Entity(tableName = "user_profiles")
public class Person {
    /**
     * The non-null primary key; a Person must have an id before Room can store it.
     */
    @NonNull
    @PrimaryKey
    private String id;
    private String firstName;
    private String lastName;
    private String displayName;
    private String profile_url;
    private String profile_storage_uri;
    private String cover_photo_storage_uri;
    private String cover_photo_url;
    private String cover_photo_quad_url;
    private String cover_photo_quad_storage_uri;
    private String bio;
    private String offline_cover_photo_url;
    private String offline_profile_picture_url;
    /**
     * Jackson skips this property in both directions, so a parsed Person always has 0 here until a
     * setter runs.
     */
    @JsonIgnore
    private int numFollowers;
    @JsonIgnore
    private int numFollowing;
    @JsonIgnore
    private boolean followed;
    @JsonIgnore
    private boolean blocked;
    private boolean inBeta;
    @JsonIgnore
    private int numPosts;

    /**
     * Room and Jackson use this constructor and then fill each field through its setter.
     */
    public Person() {
    }

    /**
     * Copies every field, including the JSON-ignored counts and flags. All fields are strings,
     * ints or booleans, so the copy shares no mutable state with the source.
     */
    public Person(Person user) {
        this.id = user.getId();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.displayName = user.getDisplayName();
        this.profile_url = user.getProfile_url();
        this.profile_storage_uri = user.getProfile_storage_uri();
        this.cover_photo_storage_uri = user.getCover_photo_storage_uri();
        this.cover_photo_url = user.getCover_photo_url();
        this.cover_photo_quad_url = user.getCover_photo_quad_url();
        this.cover_photo_quad_storage_uri = user.getCover_photo_quad_storage_uri();
        this.bio = user.getBio();
        this.offline_cover_photo_url = user.getOffline_cover_photo_url();
        this.offline_profile_picture_url = user.getOffline_profile_picture_url();
        this.numFollowers = user.getNumFollowers();
        this.numFollowing = user.getNumFollowing();
        this.followed = user.isFollowed();
        this.blocked = user.isBlocked();
        this.inBeta = user.isInBeta();
        this.numPosts = user.getNumPosts();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public String getProfile_storage_uri() {
        return profile_storage_uri;
    }

    public void setProfile_storage_uri(String profile_storage_uri) {
        this.profile_storage_uri = profile_storage_uri;
    }

    public String getCover_photo_storage_uri() {
        return cover_photo_storage_uri;
    }

    public void setCover_photo_storage_uri(String cover_photo_storage_uri) {
        this.cover_photo_storage_uri = cover_photo_storage_uri;
    }

    public String getCover_photo_url() {
        return cover_photo_url;
    }

    public void setCover_photo_url(String cover_photo_url) {
        this.cover_photo_url = cover_photo_url;
    }

    public String getCover_photo_quad_url() {
        return cover_photo_quad_url;
    }

    public void setCover_photo_quad_url(String cover_photo_quad_url) {
        this.cover_photo_quad_url = cover_photo_quad_url;
    }

    public String getCover_photo_quad_storage_uri() {
        return cover_photo_quad_storage_uri;
    }

    public void setCover_photo_quad_storage_uri(String cover_photo_quad_storage_uri) {
        this.cover_photo_quad_storage_uri = cover_photo_quad_storage_uri;
    }

    public String getOffline_cover_photo_url() {
        return offline_cover_photo_url;
    }

    public void setOffline_cover_photo_url(String offline_cover_photo_url) {
        this.offline_cover_photo_url = offline_cover_photo_url;
    }

    public String getOffline_profile_picture_url() {
        return offline_profile_picture_url;
    }

    public void setOffline_profile_picture_url(String offline_profile_picture_url) {
        this.offline_profile_picture_url = offline_profile_picture_url;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Uses displayName when it has text; when it is null or "", the result comes from
     * concatenateFirstAndLastNames. For example, displayName "" with firstName and lastName set
     * gives the joined names, and displayName "Sky" gives "Sky".
     */
    public String getUserName() {
        return (displayName == null || displayName.isEmpty()) ? UserNameUtilsKt.concatenateFirstAndLastNames(firstName, lastName) : displayName;
    }

    /**
     * Returns the same value as getProfile_url, under a second name.
     */
    public String getProfilePictureUrl() {
        return profile_url;
    }

    public int getNumFollowers() {
        return numFollowers;
    }

    public void setNumFollowers(int numFollowers) {
        this.numFollowers = numFollowers;
    }

    public int getNumFollowing() {
        return numFollowing;
    }

    public void setNumFollowing(int numFollowing) {
        this.numFollowing = numFollowing;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInBeta() {
        return inBeta;
    }

    public void setInBeta(boolean inBeta) {
        this.inBeta = inBeta;
    }

    public int getNumPosts() {
        return numPosts;
    }

    public void setNumPosts(int numPosts) {
        this.numPosts = numPosts;
    }

    /**
     * Builds a PersonInfo from the id argument, not from person.getId(), so the two can differ. It
     * copies 12 values and leaves out the offline URLs, the counts and the followed and blocked
     * flags. person must not be null.
     */
    public static PersonInfo getUserDataFromPerson(String id, Person person){
        PersonInfo personInfo = new PersonInfo();
        personInfo.setUid(id);
        personInfo.setFirstName(person.getFirstName());
        personInfo.setLastName(person.getLastName());
        personInfo.setBio(person.getBio());
        personInfo.setCover_photo_quad_storage_uri(person.getCover_photo_quad_storage_uri());
        personInfo.setCover_photo_quad_url(person.getCover_photo_quad_url());
        personInfo.setCover_photo_storage_uri(person.getCover_photo_storage_uri());
        personInfo.setCover_photo_url(person.getCover_photo_url());
        personInfo.setProfile_url(person.getProfile_url());
        personInfo.setDisplayName(person.getDisplayName());
        personInfo.setProfile_storage_uri(person.getProfile_storage_uri());
        personInfo.setInBeta(person.isInBeta());

        return personInfo;
    }

    /**
     * Lists every field except numPosts.
     */
    @Override
    public String toString() {
        return "Person{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", profile_url='" + profile_url + '\'' +
                ", profile_storage_uri='" + profile_storage_uri + '\'' +
                ", cover_photo_storage_uri='" + cover_photo_storage_uri + '\'' +
                ", cover_photo_url='" + cover_photo_url + '\'' +
                ", cover_photo_quad_url='" + cover_photo_quad_url + '\'' +
                ", cover_photo_quad_storage_uri='" + cover_photo_quad_storage_uri + '\'' +
                ", bio='" + bio + '\'' +
                ", offline_cover_photo_url='" + offline_cover_photo_url + '\'' +
                ", offline_profile_picture_url='" + offline_profile_picture_url + '\'' +
                ", numFollowers=" + numFollowers +
                ", numFollowing=" + numFollowing +
                ", followed=" + followed +
                ", blocked=" + blocked +
                ", inBeta=" + inBeta +
                '}';
    }
}
