/*
 * Maps app types to values SQLite can store, for Room: BigDecimal timestamps and Dates to long
 * milliseconds, ReactionType to its raw string, mention lists to Gson JSON, Uri to its string
 * form, and suggestion types to enum ordinals. The static methods and the instance methods are
 * both registered; Room creates an instance of this class for the instance ones.
 */
package com.selvaria.holopix.local.database;

import android.net.Uri;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.type.ReactionType;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Converters {

    /**
     * The value must be a BigDecimal, or the cast throws ClassCastException. longValue drops any
     * fraction, so 1700.9 is stored as 1700.
     */
    @TypeConverter
    public static Long fromTimestamp(Object value) {
        // Timestamp values arrive as BigDecimal and are stored as long
        BigDecimal firestoreObj = (BigDecimal) value;
        return firestoreObj.longValue();
    }

    @TypeConverter
    public static Object toTimestamp(Long date) {
        return new BigDecimal(date);
    }

    @TypeConverter
    public static Date toDate(Long timestamp) {
        // A null column stays null; otherwise the long is taken as epoch milliseconds.
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static String fromReactionType(ReactionType reactionType) {
        return reactionType.rawValue();
    }

    @TypeConverter
    public static ReactionType toReactionType(String rawValue) {
        return ReactionType.safeValueOf(rawValue);
    }

    @TypeConverter
    public String fromUserMentionList(List<UserMention> list) {
        if(list == null) {
            return null;
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    @TypeConverter
    public List<UserMention> toUserMentionList(String json) {
        if(json == null) {
            return null;
        }
        Gson gson = new Gson();
        // The TypeToken keeps the ArrayList<UserMention> element type, so Gson builds UserMention
        // objects and not generic maps.
        Type type = new TypeToken<ArrayList<UserMention>>() {}.getType();
        return gson.fromJson(json, type);
    }

    @TypeConverter
    public String fromUri(Uri uri) {
        return uri.toString();
    }
    @TypeConverter
    public Uri toUri(String uri) {
        return Uri.parse(uri);
    }

    /**
     * Stores the enum position, so reordering or inserting SuggestionType constants changes what
     * existing rows mean. toSuggestion indexes values() directly, so a stored number past the last
     * constant throws ArrayIndexOutOfBoundsException.
     */
    @TypeConverter
    public int fromString(SearchSuggestion.SuggestionType suggestionType) {
        return suggestionType.ordinal();
    }
    @TypeConverter
    public SearchSuggestion.SuggestionType toSuggestion(int value) {
        return SearchSuggestion.SuggestionType.values()[value];
    }
}
