/*
 * Converts the JSON payloads of pub/sub events into the app's model objects, one static method per
 * topic, called by SocketManager.parseEvent. Routing fields such as postId and userId sit at the
 * top level, while the content sits under data, usually in a second nested data object. Required
 * keys are read with get calls that throw JSONException when absent, and optional ones are checked
 * with has first. Nested author, owner and mention objects are handed to Gson.
 */
package com.selvaria.holopix.pubsub;

import com.google.gson.Gson;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.PostInfo;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.type.ReactionType;
import com.selvaria.holopix.util.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketParseManager {
    public static Post parsePostDetailEvent(JSONObject jsonObject) throws JSONException {
        Post post = new Post();
        // The post id picks the listener subscribed for it, as the comment feed's postId does.
        post.setId(jsonObject.getString("postId"));
        PostInfo postInfo = new PostInfo();
        // The counts arrive as strings and must hold integers, or parseInt throws
        // NumberFormatException. Only the like and comment counts are filled in.
        String likeCount = jsonObject.getJSONObject("data").getJSONObject("data").getString("likeCount");
        postInfo.setPostLikesCount(Integer.parseInt(likeCount));
        String commentCount = jsonObject.getJSONObject("data").getJSONObject("data").getString("commentCount");
        postInfo.setPostCommentsCount(Integer.parseInt(commentCount));
        post.setPostInfo(postInfo);
        return post;
    }

    public static Person parseUserProfileEvent(JSONObject jsonObject) throws JSONException {
        // An OfflineUser is built to stand in for the Person; only the fields present in the
        // payload are set.
        Person person = new OfflineUser();
        person.setId(jsonObject.getString("userId"));
        JSONObject jsonData = jsonObject.getJSONObject("data").getJSONObject("data");
        if (jsonData.has("firstName")) {
            person.setFirstName(jsonData.getString("firstName"));
        }

        if (jsonData.has("lastName")) {
            person.setLastName(jsonData.getString("lastName"));
        }

        if (jsonData.has("bio")) {
            person.setBio(jsonData.getString("bio"));
        }

        if (jsonData.has("displayName")) {
            person.setDisplayName(jsonData.getString("displayName"));
        }

        if (jsonData.has("coverPhoto")) {
            JSONObject coverPhoto = jsonData.getJSONObject("coverPhoto");
            person.setCover_photo_url(coverPhoto.getString("url"));
        }

        if (jsonData.has("coverPhotoQuad")) {
            JSONObject coverPhotoQuad = jsonData.getJSONObject("coverPhotoQuad");
            person.setCover_photo_quad_url(coverPhotoQuad.getString("url"));
        }

        // The profile photo is required: the build flavor picks which object is read, and if it is
        // missing getJSONObject throws and the whole profile update is lost.
        if (Constants.BUILD_FLAVOR_2D) {
            JSONObject profilePhotoH4V = jsonData.getJSONObject("profilePhotoH4V");
            person.setProfile_url(profilePhotoH4V.getString("url"));
        } else {
            JSONObject profilePhotoQuad = jsonData.getJSONObject("profilePhotoQuad");
            person.setProfile_url(profilePhotoQuad.getString("url"));
        }

        if (jsonData.has("stats")) {
            JSONObject stats = jsonData.getJSONObject("stats");
            // When stats is present both counts must be present, or getInt throws.
            person.setNumFollowers(stats.getInt("numFollowers"));
            person.setNumFollowing(stats.getInt("numFollowing"));
        }

        return person;
    }

    public static Comment parseCommentFeedEvent(JSONObject jsonObject) throws JSONException {
        Comment comment = new Comment();
        comment.setPostId(jsonObject.getString("postId"));
        JSONObject data = jsonObject.getJSONObject("data");

        comment.setId(data.getString("id"));
        // A null or absent inner data object returns a comment that has only its postId and id
        // set.
        if (data.isNull("data")) {
            return comment;
        }

        JSONObject newObject = data.getJSONObject("data");

        comment.setText(newObject.getString("text"));
        comment.setReactionKey(newObject.getString("reactionKey"));
        comment.setTimestamp(new BigDecimal(newObject.getLong("timestamp")));
        // The event timestamp is used as the server time too, so the comment's time is measured
        // against itself rather than the device clock.
        comment.setCurrentServerTime(new BigDecimal(newObject.getLong("timestamp")));
        Gson gson = new Gson();
        // getString returns the author value as JSON text, which Gson then parses into an Author.
        comment.setAuthor(gson.fromJson(newObject.getString("author"), Author.class));
        // mentions is required; an empty array yields an empty list, not null.
        JSONArray mentionsArray = newObject.getJSONArray("mentions");
        List<UserMention> mentions = new ArrayList<>();
        for (int i = 0; i < mentionsArray.length(); i++) {
            JSONObject jsonMention = mentionsArray.getJSONObject(i);
            UserMention userMention = gson.fromJson(jsonMention.toString(), UserMention.class);
            mentions.add(userMention);
        }
        comment.setUserMentions(mentions);
        return comment;
    }


    public static Reaction parseReactionEvent(JSONObject jsonObject) throws JSONException {
        Reaction reaction = new Reaction();
        JSONObject data = jsonObject.getJSONObject("data");
        reaction.setId(data.getString("id"));
        // As with comments, a null inner data object returns a reaction with only its id set.
        if (data.isNull("data")) {
            return reaction;
        }

        JSONObject newObject = data.getJSONObject("data");

        reaction.setObject(newObject.getString("object"));
        reaction.setReferenceId(newObject.getString("referenceId"));
        reaction.setSeen(newObject.getBoolean("seen"));
        reaction.setTimestamp(new BigDecimal(newObject.getLong("timestamp")));
        // The type is matched by exact constant name; if no ReactionType matches, the loop ends
        // without setting it and the type is left unset.
        for (ReactionType type : ReactionType.values()) {
            if (type.name().equals(newObject.getString("type"))) {
                reaction.setType(type);
                break;
            }
        }
        Gson gson = new Gson();
        Author author = gson.fromJson(newObject.getString("author"), Author.class);
        // objectOwner is required and parsed like author, from its JSON text.
        Author objectOwner = gson.fromJson(newObject.getString("objectOwner"), Author.class);
        reaction.setAuthor(author);
        reaction.setObjectOwner(objectOwner);
        return reaction;
    }


}
