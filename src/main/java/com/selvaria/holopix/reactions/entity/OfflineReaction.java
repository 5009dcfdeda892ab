/*
 * Room entity for the offline_reaction table that takes all of its data and behaviour from
 * Reaction, giving offline copies their own table and their own Parcelable type. Each constructor
 * only forwards to the matching Reaction constructor, so a new field belongs in Reaction rather
 * than here.
 */
package com.selvaria.holopix.reactions.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.model.Top2Users;
import com.selvaria.holopix.type.ReactionType;

@Entity(tableName = "offline_reaction")
public class OfflineReaction extends Reaction {
    public OfflineReaction() {
        super();
    }

    public OfflineReaction(Author user, ReactionType destinationType, String destinationId,
                           Author destinationUser, String destinationThumbnailUrl, Object text,
                           Top2Users top2Users, int version) {
        super(user, destinationType, destinationId, destinationUser, destinationThumbnailUrl, text, top2Users, version);
    }

    /**
     * Turns an existing Reaction into an offline row; what gets copied is decided by Reaction's
     * own constructor.
     */
    public OfflineReaction(Reaction reaction) {
        super(reaction);
    }

    //===============================Parcelable===================================================
    public OfflineReaction(Parcel in) {
        super(in);
    }

    /**
     * CREATOR makes unparceling return an OfflineReaction rather than a plain Reaction. It
     * rebuilds through the Parcel constructor, which relies on Reaction reading fields in the same
     * order it writes them.
     */
    public static final Parcelable.Creator<OfflineReaction> CREATOR = new Parcelable.Creator<OfflineReaction>() {
        @Override
        public OfflineReaction createFromParcel(Parcel in) {
            return new OfflineReaction(in);
        }

        @Override
        public OfflineReaction[] newArray(int size) {
            return new OfflineReaction[size];
        }
    };
    //===============================Parcelable===================================================
}
