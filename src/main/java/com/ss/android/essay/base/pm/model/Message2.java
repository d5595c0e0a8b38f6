/*
 * Models one private message, built either by createLocal for text written here or by parseJson
 * from a server reply. Both decide the direction by comparing fromId with the signed-in user, whom
 * me reads fresh from SpipeData on every call, and getPeer applies the same test to pick the other
 * end. mergeFrom overwrites all content from another message yet keeps messageId and createTime,
 * so the message stays findable by the ids it already had.
 */
package com.ss.android.essay.base.pm.model;

import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

/**
 * One private message. type 1 is text and 2 an image; status 1 means sent or received, 4 sending
 * and 5 failed. A message written here keeps its creation time (ms) as a local id, and as its
 * messageId until the server gives it one. sortTime is the server's create time in seconds.
 */
public class Message2 {
    public long messageId;
    public int type;
    public String text;
    public long sortTime;
    public long modifyTime;
    public long createTime;
    public int fromType;
    public long fromId;
    public int toType;
    public long toId;
    public MessageSender sender;
    public MessageSender receiver;
    public int status;
    /** The "content" object as the server sent it, kept for the database. */
    public String rawContent;
    public String url;
    public ImageInfo largeImage;
    public ImageInfo thumbImage;
    public boolean isGif;
    /** The uri of an uploaded picture, posted as image_uri when the image message is sent. */
    public String extra;
    /** The local picture of an image message being sent (mUri is its file path). */
    public ImageInfo image;

    /** A user at one end of a message. */
    public static class MessageSender {
        public long userId;
        public String name;
        public String avatarUrl;
    }

    /** A text message from the signed-in user to the peer, not yet sent. */
    public static Message2 createLocal(MessageSender peer, String text) {
        Message2 message = new Message2();
        MessageSender me = me();
        message.createTime = System.currentTimeMillis();
        // Doubling createTime as messageId makes the message findable before the server assigns an
        // id; created at 5000 ms, both fields hold 5000.
        message.messageId = message.createTime;
        message.type = 1;
        message.text = text;
        message.status = 4;
        message.fromType = 1;
        message.fromId = me.userId;
        message.sender = me;
        message.toType = 1;
        message.toId = peer.userId;
        message.receiver = peer;
        return message;
    }

    /** The signed-in user as a message's end (an avatar url is never null: rows show it). */
    static MessageSender me() {
        SpipeData account = SpipeData.getInstance();
        MessageSender me = new MessageSender();
        me.userId = account.getUserId();
        me.name = account.getUserName();
        // Only the avatar url is replaced when null; the name passes through as SpipeData gives
        // it.
        me.avatarUrl = account.getAvatarUrl() != null ? account.getAvatarUrl() : "";
        return me;
    }

    /** Reads a message of /message/get/v1/. */
    public void parseJson(JSONObject json) {
        messageId = json.optLong("id");
        type = json.optInt("type", 1);
        fromType = json.optInt("from_type", 1);
        fromId = json.optLong("from_id");
        toType = json.optInt("to_type", 1);
        toId = json.optLong("to_id");
        sortTime = json.optLong("create_time");
        modifyTime = sortTime;
        status = 1;
        JSONObject content = json.optJSONObject("content");
        // Top-level text is the fallback: a text key inside content wins, and without content text
        // stays what the top level gave, possibly null.
        text = json.optString("text", null);
        if (content != null) {
            rawContent = content.toString();
            if (content.has("text")) {
                text = content.optString("text");
            }
            // optString gives an empty string for a missing key, so url is never null after a
            // parse that had content.
            url = content.optString("url");
            // Image fields are touched only for type 2; a text message leaves them as they were.
            if (type == 2) {
                largeImage = ImageInfo.fromJson(content.optJSONObject("large_image"), false);
                thumbImage = ImageInfo.fromJson(content.optJSONObject("thumb_image"), false);
                isGif = content.optBoolean("is_gif");
            }
        }
        // "user" is the other end of the conversation; the signed-in user is the other.
        MessageSender other = new MessageSender();
        JSONObject user = json.optJSONObject("user");
        // Without a user object the peer comes from the flat related_user_id, user_name and
        // avatar_url fields.
        other.userId = user != null ? user.optLong("user_id") : json.optLong("related_user_id");
        other.name = user != null ? user.optString("name") : json.optString("user_name");
        other.avatarUrl = user != null ? user.optString("avatar_url") : json.optString("avatar_url");
        MessageSender me = me();
        // me is a new object on each call, so the sender or receiver set here belongs to this
        // message alone.
        boolean self = fromId == me.userId;
        sender = self ? me : other;
        receiver = self ? other : me;
        // The ids end up as from_id and to_id, overriding the user object's user_id. E.g. from_id
        // 7 with signed-in user 7 makes sender the me object and receiver the parsed user, whose
        // userId becomes to_id.
        sender.userId = fromId;
        receiver.userId = toId;
    }

    /** Copies everything but the ids from another message. */
    public void mergeFrom(Message2 other) {
        type = other.type;
        text = other.text;
        sortTime = other.sortTime;
        modifyTime = other.modifyTime;
        fromType = other.fromType;
        fromId = other.fromId;
        toType = other.toType;
        toId = other.toId;
        // Sender, receiver and image objects are shared, not copied, so later changes to them show
        // in both messages.
        sender = other.sender;
        receiver = other.receiver;
        status = other.status;
        rawContent = other.rawContent;
        url = other.url;
        largeImage = other.largeImage;
        thumbImage = other.thumbImage;
        isGif = other.isGif;
        extra = other.extra;
        image = other.image;
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        // Compares against whoever is signed in now, so the answer follows an account change.
        return fromId == SpipeData.getInstance().getUserId();
    }

    /** The other end of the conversation, seen from the signed-in user. */
    public MessageSender getPeer() {
        return isSelf() ? receiver : sender;
    }
}
