/*
 * Converts a list of UserMention objects to a JSON string with Gson and back, passing null through
 * unchanged in both directions.
 */
package com.selvaria.holopix.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvaria.holopix.model.UserMention;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserMentionsListConverterUtils {
  public static String fromMentionsList(ArrayList<UserMention> mentions) {
    if (mentions == null) {
      return (null);
    }
    Gson gson = new Gson();
    Type type = new TypeToken<ArrayList<UserMention>>() {}.getType();
    return gson.toJson(mentions, type);
  }

  public static ArrayList<UserMention> toMentionsList(String mentionsList) {
    if (mentionsList == null) {
      return (null);
    }
    Gson gson = new Gson();
    // The anonymous TypeToken keeps the generic element type, so Gson builds UserMention elements
    // rather than untyped maps.
    Type type = new TypeToken<ArrayList<UserMention>>() {}.getType();
    return gson.fromJson(mentionsList, type);
  }
}
