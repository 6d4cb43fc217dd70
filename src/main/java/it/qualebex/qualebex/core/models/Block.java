package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Block} is a section which contains {@link BlockItem}'s
 */
public class Block implements Parcelable {

	/**
	 * Compared against a block's "type". The advert constructor sets TYPE_ADVERT or TYPE_ADVERT_OB
	 * itself.
	 */
	final public static String TYPE_SINGLE_VIDEO = "video-single";
	final public static String TYPE_EVENTS = "events";
	final public static String TYPE_BLOG = "blog-double";
	final public static String TYPE_LATEST_VIEW = "news-five";
	final public static String TYPE_FILMS = "films";
	final public static String TYPE_ADVERT = "ADVERT";
	final public static String TYPE_REPORTS = "reports";
	final public static String TYPE_HEADLINES = "headlines";
	final public static String TYPE_NEWS_DOUBLE = "news-double";
	final public static String TYPE_SOCIAL_IMAGE = "social-image";
	final public static String TYPE_VIDEO_GALLERY = "video-triple";
	final public static String TYPE_ADVERT_OB = "native-ad";
	final public static String TYPE_NEWS_PREMIUM_DOUBLE = "dossier-double";
	final public static String TYPE_NEWS_TRIPLE = "news-triple";
	final public static String TYPE_NEWS_OB = "news-double-native-ad";
	final public static String TYPE_NEWS_SINGLE_COVER = "news-single";
	final public static String TYPE_SOCIAL_VIDEO = "social-video";
	final public static String TYPE_CUSTOM_HTML = "custom-html";
	final public static String TYPE_PHOTO_GALLERY = "photos";
	final public static String TYPE_NEWS_SINGLE = "news-single-light";

	public AdResponse advertData;
	public String baseUrl;
	public Channel action;
	public ArrayList<BlockItem> items;
	public String title;
	public String type;
	public String html = "";
	public JSONObject data;

	public Block(final AdResponse advertData) {

		// An advert block gets no title or baseUrl and starts with an empty item list.
		this.type = advertData.isOutbrain() ? TYPE_ADVERT_OB : TYPE_ADVERT;
		this.advertData = advertData;
		this.items = new ArrayList<>();
	}

	public Block(final String type, final BlockItemNews newsData) {

		this.type = type;
		this.title = newsData.getTitle();
		this.baseUrl = newsData.getBaseUrl();
		this.items = new ArrayList<>();
		this.items.add(newsData);
	}

	public Block(final JSONObject jsonObject) {

		try {

			// "type" and "items" are required and throw if missing. "title" defaults to an empty
			// string.
			this.type = jsonObject.getString("type");
			this.title = jsonObject.optString("title", "");
			// A source containing "today", in any case, selects the national base URL. Anything
			// else, including a missing source, selects the local one. isToday compares against
			// this host.
			this.baseUrl = jsonObject.optString("source", "").toLowerCase()
				.contains("today") ? "https://www.national-portal.example/~shared/do/api/mobile-app/" : "https://www.local-portal.example/~shared/do/api/mobile-app/";

			this.items = new ArrayList<>();
			final JSONArray jsonItems = jsonObject.getJSONArray("items");

			for (int i = 0; i < jsonItems.length(); i++) {

				// Items are parsed with baseUrl, so baseUrl must be set before this loop.
				this.items.add(BlockItem.parse(baseUrl, jsonItems.getJSONObject(i)));
			}

			// Reorders the items so all news comes first, then all ads, each keeping its original
			// order. Items of any other kind are dropped. getNewsItems may also change type here,
			// so type must already be set.
			final ArrayList<BlockItem> sortedItems = new ArrayList<BlockItem>(getNewsItems());
			sortedItems.addAll(getAdItems());
			this.items = sortedItems;

			this.html = jsonObject.optString("html");
			this.data = jsonObject.optJSONObject("data");

			// action stays null when the key is absent.
			if (jsonObject.has("action")) {

				this.action = new Channel(baseUrl, jsonObject.getJSONObject("action"), false);
			}

			if (type.equals(TYPE_FILMS) && this.action != null) this.action.setChannelType(Channel.ChannelTypes.FILMS_CHANNEL);

		} catch (JSONException e) {

			// Rethrown unchecked, so a malformed block fails construction instead of being
			// skipped.
			throw sneakyThrow(e);
		}

	}

	// Parcelable contract

	/**
	 * Constructor by Parcel
	 */
	public Block(final Parcel in) {

		// Read order must mirror writeToParcel exactly: type, title, item count and items, data
		// flag and string, action, baseUrl, then advert flag and advert. html is not parceled and
		// stays empty after restoring.
		this.type = in.readString();
		this.title = in.readString();

		// Note: a Block can contain news or adverts
		this.items = new ArrayList<>();
		final int itemsSize = in.readInt();

		for (int i = 0; i < itemsSize; i++) this.items.add(BlockItem.parse(in));

		// Data is stored as a JSON object but parceled out as a string
		if (in.readInt() != 0) {

			try {
				this.data = new JSONObject(in.readString());
			} catch (final JSONException e) {
				Log.d(getClass().getSimpleName(),
					String.format("Failed to deserialize Block response %s", e.getLocalizedMessage()));
			}
		}

		this.action = in.readParcelable(Channel.class.getClassLoader());
		this.baseUrl = in.readString();

		// The advert parcel follows only when the flag is nonzero.
		if (in.readInt() != 0)
			advertData = in.readParcelable(AdResponse.class.getClassLoader());
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {

		out.writeString(this.type);
		out.writeString(this.title);
		out.writeInt(this.items.size());

		for (final BlockItem item : items) {

			item.write(out, flags);
		}

		// The 0/1 flag tells the reader whether a data string follows.
		out.writeInt(this.data == null ? 0 : 1);
		if (this.data != null) out.writeString(this.data.toString());

		out.writeParcelable(this.action, flags);
		out.writeString(this.baseUrl);
		// The flag lets a block without advertData round-trip as non-advert.
		out.writeInt(this.advertData == null ? 0 : 1);

		if (advertData != null) {

			out.writeParcelable(this.advertData, flags);
		}
	}

	/**
	 * {@link Creator} implementation needed to allow
	 * {@link Block} to be parceled
	 */
	public static final Creator<Block> CREATOR = new Creator<Block>() {

		@Override
		public Block createFromParcel(final Parcel source) {

			return new Block(source);
		}

		@Override
		public Block[] newArray(final int size) {

			return new Block[size];
		}

	};

	// Public methods

	/**
	 * Gets the items of this block
	 *
	 * @return Block items
	 */
	public ArrayList<BlockItem> getItems() {

		return this.items;
	}

	/**
	 * Gets the title of this block or empty if not present
	 *
	 * @return Block title
	 */
	public String getTitle() {

		return this.title;
	}

	/**
	 * Gets the type of this block
	 *
	 * @return Block type
	 */
	public String getType() {

		return this.type;
	}

	/**
	 * Gets the ad data of this block
	 *
	 * @return Advert data
	 */
	public AdResponse getAdvertData() {

		return this.advertData;
	}

	/**
	 * Gets the block items as {@link BlockItemNews}
	 *
	 * @return Block item news
	 */
	public ArrayList<BlockItemNews> getNewsItems() {

		// Not a pure getter: calling it can overwrite type, as described below. The JSON
		// constructor relies on this running during parsing.
		final ArrayList<BlockItemNews> newsItems = new ArrayList<>();

		for (final BlockItem item : items) {

			if (item instanceof BlockItemNews) {

				final BlockItemNews blockItemNews = (BlockItemNews) item;

				// Premium items switch double and native-ad blocks to the single layout
				if (blockItemNews.isPremium() && !isAdvert()) {

					// Compared ignoring case, so a type in upper case also switches.
					if (type.equalsIgnoreCase(TYPE_NEWS_OB) || type.equalsIgnoreCase(TYPE_ADVERT_OB) || type.equalsIgnoreCase(TYPE_NEWS_DOUBLE)) {

						this.type = TYPE_NEWS_SINGLE;
					}
				}

				newsItems.add(blockItemNews);
			}
		}

		return newsItems;
	}

	/**
	 * Gets the block items as {@link BlockItemAd}
	 *
	 * @return Block item ad
	 */
	public ArrayList<BlockItemAd> getAdItems() {

		final ArrayList<BlockItemAd> adItems = new ArrayList<>();

		for (final BlockItem item : items) {

			if (item instanceof BlockItemAd) {

				adItems.add((BlockItemAd) item);
			}
		}

		return adItems;
	}

	/**
	 * True only when baseUrl's host equals the national portal host. A malformed baseUrl is logged
	 * and gives false.
	 */
	public boolean isToday() {

		try {

			final URI todayUri = new URI("https://www.national-portal.example");
			if (baseUrl == null) return false;
			final URI currentUri = new URI(baseUrl);
			return currentUri.getHost().equals(todayUri.getHost());

		} catch (final URISyntaxException e) {

			Log.d(getClass().getSimpleName(),
				String.format("Failed to get URI %s", e.getLocalizedMessage()));
		}

		return false;
	}


	/**
	 * Gets the action channel for this block
	 *
	 * @return Block channel
	 */
	public Channel getAction() {

		return this.action;
	}

	public String getHtml() {

		return this.html;
	}

	/**
	 * Gets the advertData status of this block
	 *
	 * @return True if is an advertData block
	 */
	public boolean isAdvert() {

		// Based only on advertData being set; type is not checked.
		return advertData != null;
	}

	/**
	 * Gets the block data
	 *
	 * @return Data
	 */
	public JSONObject getData() {
		return data;
	}

	// Rethrows a checked exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {

		throw (T) thrown;
	}

}
