package com.selvaria.holopix.pubsub;

/**
 * The server's answer to a subscribe or unsubscribe message of the pub/sub channel, mapped by
 * Gson: the messageId of the request, its result ("success" or not), the reason of a failure and
 * the subscribed user or post.
 */
public class Acknowledge {
    private String messageId;
    private String type;
    private String result;
    private String reason;
    private String userId;
    private String postId;

    public String getMessageId() {
        return messageId;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getUserId() {
        return userId;
    }

    public String getPostId() {
        return postId;
    }
}
