package it.qualebex.qualebex.core.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel of the explorer, a block's action or a shortcut: a title and the API URL of its items.
 * keys: id, type ("latest", "events", "films", "map", "dossier" pick the channel type, anything
 * else, e.g. "category" or "neighborhood", is a normal channel), domain, name, title, image,
 * api ({@link ApiURL}: url, parameters[{name, value}]), subchannels (URL of its sub-channel list),
 * last_item{title}.
 */
public class Channel implements Parcelable {

    public enum ChannelTypes {
        NORMAL_CHANNEL, LATEST_CHANNEL, EVENTS_CHANNEL, FILMS_CHANNEL, MAP_CHANNEL, DOSSIER_CHANNEL;

        public static ChannelTypes from(final String type) {
            switch (type.toLowerCase(Locale.ROOT)) {
                case "latest": return LATEST_CHANNEL;
                case "events": return EVENTS_CHANNEL;
                case "films": return FILMS_CHANNEL;
                case "map": return MAP_CHANNEL;
                case "dossier": return DOSSIER_CHANNEL;
                default: return NORMAL_CHANNEL;
            }
        }
    }

    public static final String LATEST_TITLE = "Ultime notizie";

    public String baseUrl;
    public String id;
    public String type;
    public String domain;
    public String name;
    public String title;
    public String imageUrl;
    public String subChannelsUrl;
    public String lastItemTitle;
    public ApiURL contentUrl;
    public ChannelTypes channelType;

    /**
     * A featured entry is an item rather than a channel: its content URL is the item's own.
     */
    public Channel(final String baseUrl, final JSONObject json, final boolean featured) throws JSONException {
        this.baseUrl = baseUrl;
        id = json.optString("id");
        type = json.optString("type");
        domain = json.optString("domain");
        name = json.optString("name");
        title = json.optString("title");
        imageUrl = json.optString("image");
        subChannelsUrl = json.optString("subchannels", null);
        final JSONObject lastItem = json.optJSONObject("last_item");
        lastItemTitle = lastItem == null ? "" : lastItem.optString("title");
        channelType = ChannelTypes.from(type);
        if (featured) {
            contentUrl = ApiURL.getArticleUrl(id, baseUrl);
        } else if (json.has("api")) {
            contentUrl = new ApiURL(json.getJSONObject("api"));
        }
    }

    /**
     * A channel the app makes itself. The latest-news channel gets its title and the latest items
     * URL; the others get type and base only and are set up by the caller.
     */
    public Channel(final String baseUrl, final ChannelTypes channelType, final Context context) {
        this.baseUrl = baseUrl;
        this.channelType = channelType;
        type = "";
        if (channelType == ChannelTypes.LATEST_CHANNEL) {
            name = "latest";
            title = LATEST_TITLE;
            contentUrl = new ApiURL(APICtrl.getLatestUrl(baseUrl));
        }
    }

    public Channel(final Parcel in) {
        baseUrl = in.readString();
        id = in.readString();
        type = in.readString();
        domain = in.readString();
        name = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        subChannelsUrl = in.readString();
        lastItemTitle = in.readString();
        contentUrl = in.readParcelable(ApiURL.class.getClassLoader());
        channelType = ChannelTypes.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(baseUrl);
        out.writeString(id);
        out.writeString(type);
        out.writeString(domain);
        out.writeString(name);
        out.writeString(title);
        out.writeString(imageUrl);
        out.writeString(subChannelsUrl);
        out.writeString(lastItemTitle);
        out.writeParcelable(contentUrl, flags);
        out.writeInt(channelType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(final Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(final int size) {
            return new Channel[size];
        }
    };

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubChannelsUrl() {
        return subChannelsUrl;
    }

    public String getLastItemTitle() {
        return lastItemTitle;
    }

    public ApiURL getContentUrl() {
        return contentUrl;
    }

    public ChannelTypes getChannelType() {
        return channelType;
    }

    public boolean isToday() {
        return APICtrl.TODAY_DOMAIN.equalsIgnoreCase(domain);
    }

    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setContentUrl(final ApiURL contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setChannelType(final ChannelTypes channelType) {
        this.channelType = channelType;
    }
}
