package it.qualebex.qualebex.dataModels;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.details.Author;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * An entry of the feed, or a topic (channel, tag, zone, user) the user can follow.
 * keys: id, type ({@link FeedType} in any case, e.g. "ub_user"; default "item"), action
 * ({@link FeedAction}; default "item"), object_id, object_domain (the content), model (the
 * content's model), label, title, description, image, video, date (unix seconds), subscribed,
 * data{id} (the followed user), user ({@link User}), source{object_id, title, data{user}} (the
 * user who acted), destination{object_id, description} (the comment), object{id, user}.
 */
public class FeedModel {

    public enum FeedType {
        ITEM, UB_USER, CHANNEL, TAG, ZONE
    }

    /**
     * What the entry is about: a content (ITEM), a post or a follow of a person, a comment
     * (COMMENT; COMMENT_SUBSCRIBE is what the entry's menu calls a comment that answers a user).
     */
    public enum FeedAction {
        ITEM, PUBLISH, SUBSCRIBE, COMMENT_SUBSCRIBE, COMMENT
    }

    /**
     * The object an entry is about, with its author.
     */
    public static class FeedObject {

        public final String id;
        public final User user;

        public FeedObject(final JSONObject json) {
            id = json.optString("id");
            user = json.optJSONObject("user") == null ? null : new User(json.optJSONObject("user"));
        }

        public String getId() {
            return id;
        }

        public User getUser() {
            return user;
        }
    }

    public final String id;
    public final FeedType feedType;
    public final FeedAction feedAction;
    public final ContentId contentId;
    public final String model;
    public final String label;
    public final String title;
    public final String description;
    public final String image;
    public final String video;
    public final Date date;
    public final String dataId;
    public final User user;
    public final User sourceUser;
    public final String sourceUserId;
    public final String sourceUserName;
    public final String destinationCommentId;
    public final String destinationDescription;
    public final FeedObject object;
    public final Author author;
    public final CommentAuthor authorUser;
    public boolean subscribe;

    public FeedModel(final JSONObject json) {
        id = json.optString("id");
        feedType = valueOf(FeedType.class, json.optString("type"), FeedType.ITEM);
        feedAction = valueOf(FeedAction.class, json.optString("action"), FeedAction.ITEM);
        contentId = new ContentId(json.optString("object_id"), json.optString("object_domain"));
        model = json.optString("model");
        label = json.optString("label");
        title = json.optString("title");
        description = json.optString("description");
        image = json.optString("image");
        video = json.optString("video");
        date = new Date(json.optLong("date") * 1000);
        subscribe = json.optBoolean("subscribed");
        final JSONObject data = json.optJSONObject("data");
        dataId = data == null ? null : data.optString("id");
        user = json.optJSONObject("user") == null ? null : new User(json.optJSONObject("user"));

        final JSONObject source = json.optJSONObject("source");
        final JSONObject sourceData = source == null ? null : source.optJSONObject("data");
        sourceUserId = source == null ? null : source.optString("object_id");
        sourceUserName = source == null ? "" : source.optString("title");
        sourceUser = sourceData == null || sourceData.optJSONObject("user") == null ? null
                : new User(sourceData.optJSONObject("user"));

        final JSONObject destination = json.optJSONObject("destination");
        destinationCommentId = destination == null ? null : destination.optString("object_id");
        destinationDescription = destination == null ? "" : destination.optString("description");
        object = json.optJSONObject("object") == null ? null : new FeedObject(json.optJSONObject("object"));
        final JSONObject authorJson = json.optJSONObject("author");
        author = authorJson == null ? null : new Author(authorJson);
        authorUser = authorJson == null || authorJson.optJSONObject("user") == null ? null
                : new CommentAuthor(authorJson.optJSONObject("user"));
    }

    /**
     * The constant named by value in any case, or fallback for an empty or unknown value.
     */
    public static <E extends Enum<E>> E valueOf(final Class<E> type, final String value, final E fallback) {
        try {
            return Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
        } catch (final IllegalArgumentException e) {
            return fallback;
        }
    }

    public String getId() {
        return id;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    /**
     * The name the API gives a feed type, e.g. "tag" for TAG.
     */
    public static String getFeedType(final FeedType type) {
        return type.name().toLowerCase(Locale.ROOT);
    }

    public FeedAction getFeedAction() {
        return feedAction;
    }

    /**
     * The same action as {@link #getFeedAction()}, under the name the comment and menu callers use.
     */
    public FeedAction getFeedApi() {
        return feedAction;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public String getDomain() {
        return contentId.getDomain();
    }

    public String getFeedModel() {
        return model;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public Date getDate() {
        return date;
    }

    public String getDataId() {
        return dataId;
    }

    public User getUser() {
        return user;
    }

    public User getSourceUser() {
        return sourceUser;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public String getDestinationDescription() {
        return destinationDescription;
    }

    public FeedObject getObject() {
        return object;
    }

    public Author getAuthor() {
        return author;
    }

    public CommentAuthor getAuthorUser() {
        return authorUser;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setIsSubscribe(final boolean subscribe) {
        this.subscribe = subscribe;
    }
}
