/*
 * Builds and sends the app's calls to its mobile API, on top of CoreRest's requestJSONObject,
 * requestText, requestJsonArray and request helpers, plus multipart uploads through the upload
 * service library. A typical method assembles a query string with buildQuery, picks a base with
 * url() or getBaseUrlFromDomain, attaches buildHeaders and hands the result to a listener. Some
 * methods pass a bare relative path or a fixed absolute URL instead. Bases that go through url()
 * or getBaseUrlProtocol can be redirected to another server by a system property. Guest requests
 * the server rejects are recovered in onRefreshToken, which fetches a new guest token, stores it
 * in the shared session and reissues the request with the new token in its URL.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APICtrl extends CoreRest {

    /**
     * Domain name compared case-insensitively by the subscription and dislike methods. A match
     * sends the call to the national portal's absolute URL; any other domain uses the relative
     * path or the metro portal base. It is public, static and not final, so a reassignment changes
     * the routing of all later calls.
     */
    public static String TODAY_DOMAIN = "qualebex-today";

    /**
     * Kept so onRefreshToken can reach the context for the device id and the session's token
     * store. The same object is also passed to the superclass constructor.
     */
    public final VolleyUi volleyUi;

    /**
     * Error handler given to the guest-token listener that onRefreshToken creates. One instance is
     * shared by every refresh this controller performs.
     */
    public final ErrorCallback errorCallback = new ErrorCallback();

    /**
     * Session singleton looked up from the context in the constructor. onRefreshToken reads login
     * state and the local guest token from it and writes the refreshed token back to it.
     */
    public QualeBexSession session;

    /**
     * The superclass gets the same VolleyUi. The session is fetched only afterwards, so it is
     * unset while the superclass constructor runs.
     */
    public APICtrl(VolleyUi volleyUi) {
        super(volleyUi);
        this.volleyUi = volleyUi;
        session = QualeBexSession.getInstance(volleyUi.getContext());
    }

    /**
     * Every base URL passes through here. With the system property qualebex.api.server set (for
     * example http://127.0.0.1:43210), an absolute URL https://HOST/path?q becomes
     * http://127.0.0.1:43210/HOST/path?q, keeping the original host as the first path segment; a
     * URL already on that server is left as it is. Unset, it returns its input unchanged.
     */
    public static String getBaseUrlProtocol(String url) {
        // Read on every call rather than cached, so changing the property takes effect for the
        // next URL built.
        String server = System.getProperty("qualebex.api.server");
        // The prefix check stops a URL that was already rewritten from gaining a second server
        // prefix. That can happen when a base built by url() is passed back in.
        if (server == null || url.startsWith(server + "/")) return url;
        return url.replaceFirst("(?i)^https?://", Matcher.quoteReplacement(server + "/"));
    }

    /**
     * Joins endpoint to the default API base. Several callers pass a bare query here, so
     * url("?_=cities") gives the base followed directly by "?_=cities".
     */
    public static String url(String endpoint) {
        return url("https://www.metro-portal.example/~shared/do/api/mobile-app/", endpoint);
    }

    /**
     * A null baseUrl falls back to the default API base. An endpoint starting with "/" loses that
     * slash after the base's trailing "/", so "/user/…" gives ".../mobile-app/user/…".
     */
    public static String url(String baseUrl, String endpoint) {
        if (baseUrl == null) {
            baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        }
        // Only one slash is dropped, and only when both sides carry one. A base without a trailing
        // slash and an endpoint without a leading slash are concatenated as they are, with no
        // separator added. endpoint must not be null, or startsWith throws.
        if (baseUrl.endsWith("/") && endpoint.startsWith("/")) endpoint = endpoint.substring(1);

        // The rewrite applies to the base only; the endpoint is appended after it, so a redirected
        // server still receives the original path and query.
        return getBaseUrlProtocol(baseUrl) + endpoint;
    }

    /**
     * Takes alternating key and value arguments and returns "?k1=v1&k2=v2…", or "" when nothing is
     * kept. Keys go in raw and values are URL-encoded as UTF-8. Values of a type other than
     * String, List or HashMap add nothing. Example: ("pag", "2", "token", null, "type[_index_]",
     * ["a", null, "b"]) gives "?pag=2&type[0]=a&type[2]=b".
     */
    public static String buildQuery(Object... params) {
        ArrayList<List<String>> keysValuesEncoded = new ArrayList<>();

        // Steps by two, so the argument count must be even. With an odd count, the read of
        // params[i + 1] on the last key throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i = i + 2) {
            // A null value drops its key entirely. This is how optional arguments such as pin or
            // object_id are left out of the query.
            if (params[i + 1] == null) continue;
            if (params[i + 1] instanceof String) {
                // The String branch casts the key to String, so here a key of another type throws
                // ClassCastException. The List and HashMap branches use toString() instead.
                keysValuesEncoded.add(Arrays.asList((String) params[i], (String) params[i + 1]));
            }
            // Each list item becomes its own pair, with "_index_" in the key replaced by the
            // item's position in the list. For example, "model[_index_]" with ["a", "b"] gives
            // model[0]=a and model[1]=b.
            if (params[i + 1] instanceof List) {
                List<String> items = (List) params[i + 1];
                for (int j = 0; j < items.size(); j++) {
                    // Null items are skipped, but j still advances. The remaining items keep their
                    // original positions, so ["a", null, "b"] yields indices 0 and 2, not 0 and 1.
                    if (items.get(j) == null) continue;
                    keysValuesEncoded.add(Arrays.asList(
                            params[i].toString().replace("_index_", "" + (j)),
                            items.get(j)
                    ));
                }
            } else if (params[i + 1] instanceof HashMap) {
                // In the map branch, roles are swapped. Each entry's value replaces "_key_" in the
                // key template, and the entry's key becomes the sent value. The counter runs
                // across the whole map and is never reset.
                int key_index = 0;
                Set<Map.Entry<String, String>> items = ((HashMap<String, String>) params[i + 1]).entrySet();
                for (Map.Entry<String, String> pair : items) {
                    // The counter grows when the previously added key contains the current entry's
                    // value. This reads the last pair already in the list, so at least one pair
                    // must precede the map. With "tags[_key_][_index_]" and entries red→color,
                    // blue→color, the result is tags[color][0]=red then tags[color][1]=blue.
                    // HashMap iteration order decides which entry comes first.
                    if (!keysValuesEncoded.get(keysValuesEncoded.size() - 1).isEmpty() &&
                            keysValuesEncoded.get(keysValuesEncoded.size() - 1).get(0).contains(pair.getValue().toString()))
                        key_index++;
                    // Map values go through toString() and keys are added as they are. A null map
                    // value throws, and a null map key later fails in URLEncoder.encode.
                    keysValuesEncoded.add(Arrays.asList(
                            params[i].toString().replace("_key_", pair.getValue().toString()).replace("_index_", String.valueOf(key_index)),
                            pair.getKey()
                    ));
                }

            }
        }

        // The first pair gets "?" and each later pair gets "&". An empty pair list therefore
        // produces "", with no bare "?".
        String separator = "?";
        String output = "";
        for (List<String> keyValueEncoded : keysValuesEncoded) {
            output += separator;
            String key = keyValueEncoded.get(0);
            String value = keyValueEncoded.get(1);
            try {
                // URLEncoder produces form encoding: spaces become '+', and '&', '=', ',' and '/'
                // become %-escapes, so a value such as "a b&c" becomes "a+b%26c".
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is unsupported, the value is sent empty but the key is kept.
                value = "";
            }
            output += (key + "=" + value);
            separator = "&";
        }

        return output;
    }

    /**
     * Token and ids are appended without encoding, and duplicates are kept. Ids ["7", "9"] with
     * token t give "?token=t&&id[]=7&id[]=9": a "&" follows the token and another precedes each
     * id. An empty id list gives "?token=t&".
     */
    public static String buildIdsQuery(List<String> ids, String token) {
        StringBuilder output = new StringBuilder("?");
        output.append("token=").append(token).append("&");

        for (String id : ids) {
            output.append("&");
            output.append("id[]=").append(id);
        }

        return output.toString();
    }

    /**
     * Returns a new mutable map on each call, so a caller may add entries without affecting other
     * requests. The form content type matches the key=value bodies most POST calls send.
     */
    public static Map<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("User-Agent", getUserAgent());
        return headers;
    }

    /**
     * A non-null url is used as given and does not pass through url(), so the server override does
     * not apply to it.
     */
    public void getChannels(@Nullable String url, CoreResponseListener<JSONObject> listener) {
        String channelsUrl = url != null ? url : url("channels/");
        requestJSONObject(Method.GET, channelsUrl, buildHeaders(), listener);
    }

    public void getCities(CoreResponseListener<JSONObject> listener) {
        // The endpoint is only a query, so the request goes to the default base itself with
        // "_=cities".
        requestJSONObject(Method.GET, url("?_=cities"), buildHeaders(), listener);
    }

    public void getDossierList(CoreResponseListener<JSONObject> listener) {
        // Absolute URL used directly, without url(). It is therefore never redirected by the
        // qualebex.api.server property, and its limit of 2 is fixed.
        String url = "https://www.metro-portal.example/~shared/do/api/mobile-app/item/list?model=approfondimento&limit=2";
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void getFeaturedList(CoreResponseListener<JSONObject> listener) {
        // Like getDossierList, this address is fixed on the national portal and bypasses
        // getBaseUrlProtocol.
        String url = "https://www.national-portal.example/~shared/do/api/mobile-app/item/featured/list?limit=2";
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void getGuestToken(String deviceId, CoreResponseListener<JSONObject> listener) {
        // device_type and device_id go in the URL query. A null deviceId is dropped by buildQuery
        // rather than sent as a blank value.
        String query = buildQuery("device_type", "android", "device_id", deviceId);
        // Path passed relative, with no base prepended here, exactly as the request helper
        // receives it.
        requestJSONObject(Method.GET, "user/signup/guest/" + query, buildHeaders(), listener);
    }

    @Override
    public boolean isGuestTokenExpired(JSONObject response) {
        // A response with no "code" field reads as "", so only an explicit LOGIN_ERROR, in any
        // letter case, counts as an expired guest token.
        String errorCode = response.optString("code", "");
        return errorCode.equalsIgnoreCase("LOGIN_ERROR");
    }

    @Override
    public void onRefreshToken(final Request<?> request) {
        // Guest sessions recover silently. A logged-in user's request is not cancelled here, and
        // the intro screen is shown instead.
        if (!this.session.isLoggedIn()) {
            // Cancel the request and issue a new one with an active guest token
            request.cancel();

            // The old token is needed later to find and replace it in the request URL. When it is
            // null, the cancelled request is not reissued and no guest-token call is made.
            String guestTokenLocal = session.getLocalGuestToken(volleyUi);
            if (guestTokenLocal != null) {
                // The new token is requested for the stored device id. On failure the shared
                // errorCallback receives the error, and the original request stays cancelled.
                getGuestToken(session.getDeviceId(volleyUi.getContext()), new CoreDefaultErrorResponseListener<JSONObject>(errorCallback) {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        // getJSONObject and getString throw JSONException when "response" or
                        // "token" is missing. The throws clause hands that exception to the
                        // listener, and the reissue below is skipped.
                        String responseToken = response.getJSONObject("response").getString("token");
                        // Replaces every occurrence of the old token string in the URL. If the
                        // token travelled only in the body, the URL comes out unchanged and the
                        // reissued call carries the old token.
                        String newUrl = request.getUrl().replace(guestTokenLocal, responseToken);
                        // The session is updated before the reissue, so calls built afterwards
                        // read the new token.
                        session.refreshToken(responseToken, volleyUi.getContext());
                        // The first argument is this anonymous listener, not the controller, so
                        // the reissued request's response is handled here as well. The original
                        // error listener is carried over unchanged.
                        RefreshRequest refreshRequest = new RefreshRequest(
                                this,
                                request.getMethod(),
                                newUrl,
                                request.getErrorListener()
                        );
                        request(refreshRequest);
                    }
                });
            }
        } else {
            // Logged-in users whose request triggers a refresh are sent back to the intro flow
            // rather than getting a new token.
            session.showIntroFragment(volleyUi.getContext());
        }
    }

    @Override
    public Map<String, String> getDefaultHeaders() {
        // Starts from the superclass defaults and overwrites two keys, so these values win over
        // any the superclass set. This agent string is built differently from getUserAgent's,
        // which buildHeaders uses.
        Map<String, String> headers = super.getDefaultHeaders();
        headers.put("User-Agent", "MilanoToday/7.0.5 (" + Build.MANUFACTURER + "; Android " + Build.VERSION.RELEASE + ")");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public RetryPolicy getDefaultRetryPolicy() {
        // 60 000 ms per attempt. Retry count and backoff multiplier stay at Volley's
        // DefaultRetryPolicy defaults.
        int timeout = 60 * 1000;
        return new DefaultRetryPolicy(
                timeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
    }

    public static String getLatestUrl(String baseUrl) {
        // Plain concatenation, so baseUrl must end with "/"; a null base yields the text "null"
        // before the path.
        return baseUrl + "item/list/latest/";
    }

    public void getChannelItems(String baseUrl, String token, int page, CoreResponseListener<JSONObject> listener) {
        String tail;
        // A base that already has a query gets raw "&page=…&token=…" with no encoding. A null
        // token appears there as the text "null".
        if (baseUrl.contains("?")) {
            tail = "";
            tail = tail.concat("&page=" + page);
            tail = tail.concat("&token=" + token);
        } else {
            // Without an existing query, buildQuery is used: the page key becomes "pag" and a null
            // token is dropped. Example: page 3, token T gives "?pag=3&token=T".
            tail = buildQuery("pag", "" + page, "token", token);
        }
        requestJSONObject(Method.GET, baseUrl + tail, buildHeaders(), listener);
    }


    public void getStart(@Nullable String token, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String appName, CoreResponseListener<String> listener) {
        // A null token is dropped from the URL query, while the body below still carries it as
        // "token=null".
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "token", token);

        String url = url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "start/" + query);

        // The token is sent twice: in the query and as the form body of the POST. The reply is
        // read as plain text rather than JSON.
        String post = "token=" + token;
        requestText(Method.POST, url, buildHeaders(), post, listener);
    }

    public void disableNotifications(String token, String notificationToken, CoreResponseListener<JSONObject> listener) {
        // The whole call is a query on the default base, selected by "_". Build.MODEL identifies
        // the device alongside the notification token.
        String query = buildQuery("_", "notification_off", "token", token, "notification_token", notificationToken, "notification_device", Build.MODEL, "service", "gcm");
        String url = url(query);
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void enableNotifications(String token, String notificationToken, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("_", "notification_on", "token", token, "notification_token", notificationToken, "notification_device", Build.MODEL, "service", "gcm");
        String url = url(query);
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public static String getArticleUrl(@Nullable String baseUrl, String id) {
        // No encoding and no base check: a null baseUrl yields "nullitem/show/?id=…", and the id
        // is inserted raw. getId reads the id back out of this shape.
        return baseUrl + "item/show/?id=" + id;
    }

    public void getArticle(String url, CoreResponseListener<JSONObject> listener) {
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    /**
     * Does a HEAD request to the given article URL.
     */
    public void getArticleId(String articleUrl, CoreResponseListener<String> listener) {
        // The null body is cast to String to choose the text-body overload; the reply reaches the
        // listener as text.
        requestText(Method.HEAD, articleUrl, buildHeaders(), (String) null, listener);
    }

    public void uploadNewContent(
            Context context, LifecycleOwner owner,
            String token,
            ArrayList<NewContentMediaAdapter.NewMedia> mediaPaths,
            HashMap<String, String> params,
            UploadNotificationConfig uploadNotificationConfig,
            RequestObserverDelegate requestObserver) {
        // The leading slash is dropped by url(), and the token travels only in the URL query, not
        // among the form fields.
        String url = url("/user/content/post/") + buildQuery("token", token);

        String geo_visibility = params.get("geo_visibility");
        String type = params.get("type");
        String title = params.get("title");
        String description = params.get("description");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");
        try {
            //creating a multipart request
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            request.addParameter("object_type", "notifications");
            // Absent map keys are sent as empty strings, so the form always carries the full set
            // of fields this method lists.
            request.addParameter("geo_visibility", geo_visibility == null ? "" : geo_visibility);
            request.addParameter("type", type == null ? "" : type);
            request.addParameter("title", title == null ? "" : title);
            request.addParameter("description", description == null ? "" : description);
            request.addParameter("address_street_name", address_street_name == null ? "" : address_street_name);
            request.addParameter("address_street_number", address_street_number == null ? "" : address_street_number);
            request.addParameter("address_province", address_province == null ? "" : address_province);
            request.addParameter("address_city", address_city == null ? "" : address_city);
            request.addParameter("address_latitude", address_latitude == null ? "" : address_latitude);
            request.addParameter("address_longitude", address_longitude == null ? "" : address_longitude);
            // Video items (type 1) go under "video" and all others under "media_gallery[]". Items
            // with an empty path are skipped rather than failing the upload.
            for(NewContentMediaAdapter.NewMedia file : mediaPaths) {
                String key;
                String path;
                // type 1 is a video
                if (file.type == 1) {
                    if (file.path.isEmpty())
                        continue;
                    key = "video";
                    path = file.path;
                } else {
                    if (file.path.isEmpty())
                        continue;
                    key = "media_gallery[]";
                    path = file.path;
                }
                request
                        .addFileToUpload(path, key);
            }

            // The lambda ignores the upload id and returns the caller's config for every upload
            // this request starts.
            request.setNotificationConfig((ctx, uploadId) -> uploadNotificationConfig);

            //Starting the upload
            request.subscribe(context, owner, requestObserver);
        } catch (FileNotFoundException e) {
            // addFileToUpload throws this when a path cannot be opened. subscribe is never
            // reached, so no file from this request is uploaded, including the ones added earlier.
            e.printStackTrace();
            // The observer still gets onError and onCompleted, so screens waiting on it can close.
            notifyUploadFailed(context, requestObserver, e);
        }
    }

    public void uploadNewEvent(
            Context context, LifecycleOwner owner,
            String token,
            ArrayList<NewContentMediaAdapter.NewMedia> mediaPaths,
            HashMap<String, String> params,
            UploadNotificationConfig uploadNotificationConfig,
            RequestObserverDelegate requestObserver) {
        // Same endpoint as uploadNewContent; only object_type and the field set change what the
        // server stores.
        String url = url("/user/content/post/") + buildQuery("token", token);

        String title = params.get("title");
        String description = params.get("description");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String date_from = params.get("date_from");
        String date_to = params.get("date_to");
        String date_hours = params.get("date_hours");
        String price = params.get("price");
        String price_free = params.get("free");
        String website = params.get("website");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");
        try {
            //creating a multipart request
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            // Event uploads add dates, hours, price, "free" and website fields. The "free" field
            // comes from the map key "free", not "price_free".
            request.addParameter("object_type", "events");
            request.addParameter("title", title == null ? "" : title);
            request.addParameter("description", description == null ? "" : description);
            request.addParameter("address_street_name", address_street_name == null ? "" : address_street_name);
            request.addParameter("address_street_number", address_street_number == null ? "" :  address_street_number);
            request.addParameter("address_province", address_province == null ? "" : address_province);
            request.addParameter("address_city", address_city == null ? "" : address_city);
            request.addParameter("date_from", date_from == null ? "" : date_from);
            request.addParameter("date_to", date_to == null ? "" : date_to);
            request.addParameter("date_hours", date_hours == null ? "" : date_hours);
            request.addParameter("price", price == null ? "" : price);
            request.addParameter("free", price_free == null ? "" : price_free);
            request.addParameter("website", website == null ? "" : website);
            request.addParameter("address_latitude", address_latitude == null ? "" : address_latitude);
            request.addParameter("address_longitude", address_longitude == null ? "" : address_longitude);
            for(NewContentMediaAdapter.NewMedia file : mediaPaths) {
                String key;
                String path;
                // type 1 is a video
                if (file.type == 1) {
                    if (file.path.isEmpty())
                        continue;
                    key = "video";
                    path = file.path;
                } else {
                    if (file.path.isEmpty())
                        continue;
                    key = "media_gallery[]";
                    path = file.path;
                }
                // Media handling matches uploadNewContent: type 1 goes to "video", the rest to the
                // gallery, and empty paths are skipped.
                request
                        .addFileToUpload(path, key);
            }

            request.setNotificationConfig((ctx, uploadId) -> uploadNotificationConfig);

            //Starting the upload
            request.subscribe(context, owner, requestObserver);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyUploadFailed(context, requestObserver, e);
        }
    }

    public void uploadNewDiscussion(
            Context context, LifecycleOwner owner,
            String token,
            ArrayList<NewContentMediaAdapter.NewMedia> mediaPaths,
            HashMap<String, String> params,
            UploadNotificationConfig uploadNotificationConfig,
            RequestObserverDelegate requestObserver) {
        // Discussions use the same post endpoint and token query as the other content uploads.
        String url = url("/user/content/post/") + buildQuery("token", token);

        String geo_visibility = params.get("geo_visibility");
        String title = params.get("title");
        String description = params.get("description");
        String tags = params.get("tags");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");
        try {
            //creating a multipart request
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            request.addParameter("object_type", "discussions");
            request.addParameter("geo_visibility", geo_visibility == null ? "" : geo_visibility);
            request.addParameter("title", title == null ? "" : title);
            request.addParameter("description", description == null ? "" : description);
            // Tags come from one map value and are sent once under "tags[]". Splitting into
            // several values, if needed, must happen before the map is built.
            request.addParameter("tags[]", tags == null ? "" : tags);
            request.addParameter("address_street_name", address_street_name == null ? "" : address_street_name);
            request.addParameter("address_street_number", address_street_number == null ? "" : address_street_number);
            request.addParameter("address_province", address_province == null ? "" : address_province);
            request.addParameter("address_city", address_city == null ? "" : address_city);
            request.addParameter("address_latitude", address_latitude == null ? "" : address_latitude);
            request.addParameter("address_longitude", address_longitude == null ? "" : address_longitude);
            for(NewContentMediaAdapter.NewMedia file : mediaPaths) {
                String key;
                String path;
                // type 1 is a video
                if (file.type == 1) {
                    if (file.path.isEmpty())
                        continue;
                    key = "video";
                    path = file.path;
                } else {
                    if (file.path.isEmpty())
                        continue;
                    key = "media_gallery[]";
                    path = file.path;
                }
                request.addFileToUpload(path, key);
            }

            request.setNotificationConfig((ctx, uploadId) -> uploadNotificationConfig);

            //Starting the upload
            request.subscribe(context, owner, requestObserver);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyUploadFailed(context, requestObserver, e);
        }
    }

    public void uploadNewProduct(
            Context context, LifecycleOwner owner,
            String token,
            ArrayList<NewContentMediaAdapter.NewMedia> mediaPaths,
            HashMap<String, String> params,
            UploadNotificationConfig uploadNotificationConfig,
            RequestObserverDelegate requestObserver) {
        // Products share the post endpoint, with object_type "ads-and-deals" below.
        String url = url("/user/content/post/") + buildQuery("token", token);

        String type = params.get("type");
        String title = params.get("title");
        String description = params.get("description");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String price = params.get("price");
        String free = params.get("free");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");
        try {
            //creating a multipart request
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            request.addParameter("object_type", "ads-and-deals");
            request.addParameter("type", type == null ? "" : type);
            request.addParameter("title", title == null ? "" : title);
            request.addParameter("description", description == null ? "" : description);
            request.addParameter("address_street_name", address_street_name == null ? "" : address_street_name);
            request.addParameter("address_street_number", address_street_number == null ? "" : address_street_number);
            request.addParameter("address_province", address_province == null ? "" : address_province);
            request.addParameter("address_city", address_city == null ? "" : address_city);
            request.addParameter("price", price == null ? "" : price);
            request.addParameter("free", free == null ? "" : free);
            request.addParameter("address_latitude", address_latitude == null ? "" : address_latitude);
            request.addParameter("address_longitude", address_longitude == null ? "" : address_longitude);
            // Unlike the other uploads, there is no video branch: each non-empty path goes to the
            // gallery whatever its type.
            for(NewContentMediaAdapter.NewMedia file : mediaPaths) {
                if (file.path.isEmpty())
                    continue;
                request
                        .addFileToUpload(file.path, "media_gallery[]");
            }

            request.setNotificationConfig((ctx, uploadId) -> uploadNotificationConfig);

            //Starting the upload
            request.subscribe(context, owner, requestObserver);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyUploadFailed(context, requestObserver, e);
        }
    }

    /**
     * Reports an upload that could not be started to the observer, as an error then completion.
     */
    public static void notifyUploadFailed(Context context, RequestObserverDelegate requestObserver, Exception e) {
        // The random id matches no real upload, and both counters start at zero. onError comes
        // before onCompleted, in that order, so completion handling runs after the error is seen.
        UploadInfo info = new UploadInfo(UUID.randomUUID().toString(), 0, 0);
        requestObserver.onError(context, info, e);
        requestObserver.onCompleted(context, info);
    }

    public void check(@Nullable String token, @NonNull String objectId, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String phase, @NonNull String type, @NonNull String value, String pin, CoreResponseListener<JSONObject> listener) {
        // Every argument goes into the query. A null pin is dropped, and phase and type choose
        // what the server checks.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "phase", phase, "type", type, "value", value, "pin", pin);

        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        // objectId becomes a path segment without encoding, so a value containing "/" or "?"
        // changes the path.
        String url = url(baseUrl, "user/" + objectId + "/" + query);

        String post = "token=" + token;
        requestJSONObject(Method.POST, url, buildHeaders(), post, listener);
    }
    public void start(@Nullable String token, @NonNull String objectId, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, CoreResponseListener<JSONObject> listener) {
        // Same request as check, with the phase fixed to "start" and no pin.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "phase", "start", "type", type, "value", value);

        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        String url = url(baseUrl, "user/" + objectId + "/" + query);

        String post = "token=" + token;
        requestJSONObject(Method.POST, url, buildHeaders(), post, listener);
    }

    public void getUserData(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        // The query is appended inside the endpoint, so the URL becomes base +
        // "user/profile/show?token=…" with the leading slash removed.
        requestJSONObject(Method.GET, url("/user/profile/show" + query), buildHeaders(), listener);
    }

    public void updateUserData(String token, HashMap<String, String> parameters, CoreResponseListener<String> listener) {
        // The body is form-encoded from the map by encodeMap, and the token rides in the URL. The
        // reply is read as text.
        String post = encodeMap(parameters);
        String url = url("/user/profile/edit") + buildQuery("token", token);
        requestText(Method.POST, url, buildHeaders(), post,listener);
    }

    public void getBadges(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        requestJSONObject(Method.GET, url("/user/badge/list" + query), buildHeaders(), listener);
    }

    public void getBadges(String token, CoreResponseListener<JSONObject> listener, String author_id) {
        // A null author_id is dropped, which makes this call identical to the one-argument
        // overload.
        String query = buildQuery("token", token, "id", author_id);
        requestJSONObject(Method.GET, url("/user/badge/list" + query), buildHeaders(), listener);
    }

    public void updateAndUploadUserData(Context context, LifecycleOwner owner, String token, HashMap<String, String> params, RequestObserverDelegate requestObserverDelegate) {
        String url = url("/user/profile/edit") + buildQuery("token", token);

        // Field values come from the map; absent ones are sent as empty strings below.
        String image = params.get("image");
        String first_name = params.get("first_name");
        String last_name = params.get("last_name");
        String gender = params.get("gender");
        String year = params.get("year");
        String street = params.get("street");
        String street_number = params.get("street_number");
        String city = params.get("city");
        String province = params.get("province");
        String biography = params.get("biography");
        String show_last_name = params.get("show_last_name");
        String show_year = params.get("show_year");
        String hide_zone = params.get("hide_zone");
        String has_password = params.get("has_password");
        try {
            //creating a multipart request
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            // A missing image becomes an empty path. If the library rejects a path, the
            // FileNotFoundException skips every parameter after it and the upload never starts.
            request.addFileToUpload((image == null ? "" : image), "image");
            request.addParameter("first_name", first_name == null ? "" : first_name);
            request.addParameter("last_name", last_name == null ? "" : last_name);
            request.addParameter("gender", gender == null ? "" : gender);
            request.addParameter("year", year == null ? "" : year);
            request.addParameter("street", street == null ? "" : street);
            request.addParameter("street_number", street_number == null ? "" : street_number);
            request.addParameter("city", city == null ? "" : city);
            request.addParameter("province", province == null ? "" : province);
            request.addParameter("biography", biography == null ? "" : biography);
            request.addParameter("show_year", show_year == null ? "" : show_year);
            request.addParameter("show_last_name", show_last_name == null ? "" : show_last_name);
            request.addParameter("hide_zone", hide_zone == null ? "" : hide_zone);
            request.addParameter("has_password", has_password == null ? "" : has_password);

            //Starting the upload
            request.subscribe(context, owner, requestObserverDelegate);
        } catch (FileNotFoundException e) {
            // Failure is only logged. Unlike the content uploads, notifyUploadFailed is not
            // called, so the observer is never told.
            Log.d("APICtrl", String.format("Failed to upload user data %s", e.getLocalizedMessage()));
        }
    }

    public void signUp(
            @Nullable String token,
            @NonNull String osName,
            @NonNull String osVersion,
            @NonNull String appVersion,
            @NonNull String deviceId,
            @NonNull String type,
            @NonNull String value,
            String pin,
            @NonNull String firstName,
            @NonNull String lastName,
            @NonNull String province,
            @NonNull String city,
            @NonNull String street,
            @NonNull String streetNumber,
            @NonNull String password,
            @NonNull String imagePath,
            CoreResponseListener<JSONObject> listener
    ) {

        // Every profile field travels in the URL query, including the image path as text. osName
        // is sent under "app_name". Null values are dropped.
        String query = buildQuery(
                "os_name", "android",
                "app_name", osName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", "commit",
                "type", type,
                "value", value,
                "pin", pin,
                "first_name", firstName,
                "last_name", lastName,
                "province", province,
                "city", city,
                "street", street,
                "image", imagePath,
                "street_number", streetNumber
        );
        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";

        String url = url(baseUrl, "user/authenticate/" + query);

        // The password is kept out of the URL and goes in the form body after the token, encoded
        // by encodePasswordParam.
        String post = "token=" + token + encodePasswordParam(password);
        requestJSONObject(Method.POST, url, buildHeaders(), post, listener);
    }

    public void signUpAndUpload(Context context, LifecycleOwner owner,
                                @Nullable String token,
                                @NonNull String osName,
                                @NonNull String osVersion,
                                @NonNull String appVersion,
                                @NonNull String deviceId,
                                HashMap<String, String> params,
                                RequestObserverDelegate requestObserver) {
        // Here only the token is in the query; the sign-up fields, password included, travel as
        // multipart form fields.
        String url = url("/user/authenticate/") + buildQuery("token", token);

        String image = params.get("image");
        String type = params.get("type");
        String value = params.get("value");
        String pin = params.get("pin");
        String first_name = params.get("first_name");
        String last_name = params.get("last_name");
        String province = params.get("province");
        String city = params.get("city");
        String street = params.get("street");
        String street_number = params.get("street_number");
        String password = params.get("password");
        try {
            //creating a multipart request
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            // Multipart requests do not use buildHeaders, so the agent is set explicitly on the
            // request.
            request.addHeader("User-Agent", getUserAgent());
            // The image is added first. A path the library cannot open throws before any parameter
            // is added, and the upload is skipped.
            request.addFileToUpload((image == null ? "" : image), "image");
            request.addParameter("os_name", "android");
            request.addParameter("app_name", osName);
            request.addParameter("os_version", osVersion);
            request.addParameter("app_version", appVersion);
            request.addParameter("device_id", deviceId);
            request.addParameter("phase", "commit");
            request.addParameter("type", type == null ? "" : type);
            request.addParameter("value", value == null ? "" : value);
            request.addParameter("pin", pin == null ? "" : pin);
            request.addParameter("first_name", first_name == null ? "" : first_name);
            request.addParameter("last_name", last_name == null ? "" : last_name);
            request.addParameter("province", province == null ? "" : province);
            request.addParameter("city", city == null ? "" : city);
            request.addParameter("street", street == null ? "" : street);
            request.addParameter("street_number", street_number == null ? "" : street_number);
            request.addParameter("password", password == null ? "" : password);

            //Starting the upload
            request.subscribe(context, owner, requestObserver);
        } catch (FileNotFoundException e) {
            // Only logged, as in updateAndUploadUserData; the observer receives no callback.
            Log.d("APICtrl", String.format("Failed to upload user data %s", e.getLocalizedMessage()));
        }
    }


    public void signIn(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, @NonNull String password, CoreResponseListener<JSONObject> listener) {
        // Phase "login" with identifier type and value in the query; the password goes in the
        // body.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "phase", "login", "type", type, "value", value);
        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";

        String url = url(baseUrl, "user/authenticate/" + query);

        String post = "token=" + token + encodePasswordParam(password);
        requestJSONObject(Method.POST, url, buildHeaders(), post, listener);
    }

    public void recoverPassword(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, @NonNull String pin, @NonNull String password, CoreResponseListener<JSONObject> listener) {
        // Phase "commit" on the recover path, with pin in the query and the new password in the
        // body.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "phase", "commit", "type", type, "value", value, "pin", pin);
        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";

        String url = url(baseUrl, "user/recover/" + query);

        String post = "token=" + token + encodePasswordParam(password);
        requestJSONObject(Method.POST, url, buildHeaders(), post, listener);
    }

    public void deleteUser(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, @NonNull String password, CoreResponseListener<JSONObject> listener) {
        // Phase "delete" on the profile delete path. The password in the body confirms the action.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "phase", "delete", "type", type, "value", value);

        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        String url = url(baseUrl, "user/profile/edit/delete/" + query);

        String post = "token=" + token + encodePasswordParam(password);
        requestJSONObject(Method.POST, url, buildHeaders(), post, listener);
    }

    private static String encodePasswordParam(String password) {
        // A null password adds nothing, so the body is just "token=…".
        if (password == null) return "";
        try {
            // The leading "&" lets the result follow "token=…" directly. "a b&c" becomes
            // "&password=a+b%26c".
            return "&password=" + URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "&password=";
        }
    }

    public void getPremiumProductList(@Nullable String token, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String appName, CoreResponseListener<JSONObject> listener) {
        // This query string, including its leading "?", is sent as the POST body; the URL itself
        // has no query.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/product/list"), buildHeaders(), query, listener);
    }

    public void getPremiumProductList(@Nullable String token, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String appName, HashMap<String, String> fullTags, CoreResponseListener<JSONObject> listener) {
        // fullTags goes through the map branch of buildQuery, which needs pairs before it in the
        // list; os_name and the rest come first here. With entries x→cat, y→cat, this yields
        // tags[cat][0]=x and tags[cat][1]=y, in HashMap iteration order.
        String query = buildQuery("os_name", "android", "app_name", appName, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "tags[_key_][_index_]", fullTags, "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/product/list"), buildHeaders(), query, listener);
    }

    public void getPremiumEntitlements(@Nullable String token, @Nullable String object_type, @Nullable String object_id, CoreResponseListener<JSONObject> listener) {
        // Null object_type or object_id are dropped, which leaves only os_name, refresh and token.
        String query = buildQuery("os_name", "android", "object_type", object_type, "object_id", object_id, "refresh", "1", "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/entitlements"), buildHeaders(), query, listener);
    }

    public void getPremiumPurchaseList(@Nullable String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("os_name", "android", "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/purchase/list"), buildHeaders(), query, listener);
    }

    public void getPremiumBought(@Nullable String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("os_name", "android", "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/product/bought"), buildHeaders(), query, listener);
    }

    public void getPremiumUserToken(@Nullable String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("os_name", "android", "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/user"), buildHeaders(), query, listener);
    }

    public void onBuyPremiumProduct(@Nullable String token, @NonNull String receipt, @NonNull String object_id, String tag, CoreResponseListener<JSONObject> listener) {
        // object_id is sent under "product", and a null tag is dropped.
        String query = buildQuery("os_name", "android", "receipt", receipt, "product", object_id, "tag", tag,  "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/product/buy"), buildHeaders(), query, listener);
    }

    public void onPremiumRestore(@Nullable String token, @NonNull String uuid, String receipt, CoreResponseListener<JSONObject> listener) {
        // uuid and receipt go in the body. A null receipt is dropped.
        String query = buildQuery("os_name", "android", "uuid", uuid, "receipt", receipt, "token", token);

        requestJSONObject(Method.POST, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/product/restore"), buildHeaders(), query, listener);
    }

    public void getNewsletterShow(@Nullable String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("os_name", "android", "token", token);
        // Unlike the other premium calls, this is a GET with the query in the URL and no body.
        requestJSONObject(Method.GET, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/newsletter/show" + query), buildHeaders(), listener);
    }

    public void onEditNewsletter(@Nullable String token, String email, boolean enabled, CoreResponseListener<JSONObject> listener) {
        // The boolean is sent as "1" or "0". A null email drops the e_mail field.
        String query = buildQuery("os_name", "android", "e_mail", email, "enabled", enabled ? "1" : "0", "token", token);
        requestJSONObject(Method.GET, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "premium/newsletter/edit" + query), buildHeaders(), listener);
    }

    public void getNewsLetter(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        // Newsletter settings under the profile privacy path, on the default base.
        requestJSONObject(Method.GET, url("/user/profile/privacy/newsletter/show" + query), buildHeaders(), listener);

    }

    public void setNewsLetter(String token, HashMap<String, String> parameters, CoreResponseListener<String> listener) {
        // Form body from encodeMap; the token rides in the URL query.
        String post = encodeMap(parameters);
        String url = url("/user/profile/privacy/newsletter/edit") + buildQuery("token", token);
        requestText(Method.POST, url, buildHeaders(), post, listener);

    }

    public void changePassword(String token, HashMap<String, String> parameters, CoreResponseListener<String> listener) {
        String post = encodeMap(parameters);
        // Password fields come from the caller's map as the form body; nothing here adds or
        // encodes a password field itself.
        String url = url("/user/profile/edit/password/") + buildQuery("token", token);
        requestText(Method.POST, url, buildHeaders(), post, listener);
    }

    public final String encodeMap(Map<?,?> params) {
        // Pairs are joined by "&" in map iteration order. An empty map gives "". A null key or
        // value throws NullPointerException.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            try {
                // Both key and value are encoded, so {"a b": "1&2"} gives "a+b=1%262".
                stringBuilder.append(String.format("%s=%s",
                        URLEncoder.encode(entry.getKey().toString(), "UTF-8"),
                        URLEncoder.encode(entry.getValue().toString(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // Unlike buildQuery, an unsupported encoding fails the call instead of sending a
                // blank value.
                throw new UnsupportedOperationException(e);
            }
        }
        return stringBuilder.toString();
    }

    public void getUserActivity(String user, CoreResponseListener<JSONObject> listener) {
        // user is the only query parameter; no token is sent.
        String query = buildQuery("user", user);

        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        String url = url(baseUrl, "user/activity/" + query);
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void getUserComments(String url, String user, Integer limit, CoreResponseListener<JSONObject> listener) {
        String query;
        // -1 means no limit parameter. limit is an Integer, so a null argument throws when unboxed
        // here.
        if (limit == -1) {
            query = buildQuery("user", user);
        } else {
            query = buildQuery("user", user, "limit", limit.toString());
        }
        // The logged string is built with url() on the default base, while the request below uses
        // the url argument as its base.
        Log.d("APICtrl", url("comment/list/" + query));
        requestJSONObject(Method.GET, url + "comment/list/" + query, buildHeaders(), listener);
    }

    public void getUserArticles(String token, @Nullable String user, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("_", "list", "token", token);
        String query_user = buildQuery("user", user);
        // With a user, the query becomes "item/list/?user=…" and no token is sent. Without one, it
        // is "?_=list&token=…" on the default base.
        query = user != null ? "item/list/" + query_user : query;
        String url = url(query);
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void getUserProfile(String userId, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("id", userId);
        // The same URL is built twice, once for the log and once for the request.
        Log.d("APICtrl", url("user/show/" + query));
        requestJSONObject(Method.GET, url("user/show/" + query), buildHeaders(), listener);
    }

    public void getLikes(Integer page, String token, CoreResponseListener<JSONObject> listener) {
        // page is an Integer, so a null page throws in toString().
        String query = buildQuery("token", token, "page", page.toString());
        String url = url("user/like/list/" + query);
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void getLike(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "object_type", "item", "object_id", id, "object_domain", domain);
        // The domain chooses the base host, and is also sent as object_domain.
        String baseUrl = getBaseUrlFromDomain(domain);
        requestJSONObject(Method.GET, baseUrl + "user/like/status/" + query, buildHeaders(), listener);
    }

    public void getLikes(List<String> ids, String domain, String token, CoreResponseListener<JSONObject> listener) {
        // Builds two lists the same length as ids, so one "_index_" value lines up across the
        // three groups.
        List<String> types = new ArrayList<>();
        List<String> domains = new ArrayList<>();
        for (String id : ids) {
            types.add("item");
            domains.add(domain);
        }
        // Pairs are grouped by field, not by object. ids [5, 8] give object[0][type]=item,
        // object[1][type]=item, object[0][id]=5, object[1][id]=8, then the two domains. A null id
        // drops only its id pair; its type and domain stay.
        String query = buildQuery("token", token, "object[_index_][type]", types, "object[_index_][id]", ids, "object[_index_][domain]", domains);
        // Relative path, with no base taken from the domain, unlike the single-item getLike.
        requestJSONObject(Method.GET, "user/like/status/" + query, buildHeaders(), listener);
    }

    public void addLike(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        // Query shared with removeLike and getDislikes: token plus the object triple with type
        // "item".
        String query = buildItemParams(id, domain, token);
        String baseUrl = getBaseUrlFromDomain(domain);
        requestJSONObject(Method.GET, baseUrl + "user/like/add/" + query, buildHeaders(), listener);
    }

    public void removeLike(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        String query = buildItemParams(id, domain, token);
        String baseUrl = getBaseUrlFromDomain(domain);
        requestJSONObject(Method.GET, baseUrl + "user/like/remove/" + query, buildHeaders(), listener);
    }

    public void getDislikes(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        String query = buildItemParams(id, domain, token);
        String baseUrl = getBaseUrlFromDomain(domain);
        requestJSONObject(Method.GET, baseUrl + "user/dislike/status/" + query, buildHeaders(), listener);
    }

    public void addDislike(String domain, String objectId, String objectType, String id, String name, String type, String token, CoreResponseListener<JSONObject> listener) {
        // The parameter order differs from this method's own signature, with token first. Each
        // value goes to its own key, and null ones are dropped.
        String query = buildObjectParams(token, domain, objectId, objectType, id, name, type);
        String baseUrl = getBaseUrlFromDomain(domain);
        // POST with all data in the URL query and a null body.
        requestJSONObject(Method.POST, baseUrl + "user/dislike/add/" + query, buildHeaders(), (String) null, listener);
    }

    public void removeDislike(String domain, String objectId, String objectType, String id, String name, String type, String token, CoreResponseListener<JSONObject> listener) {
        String query = buildObjectParams(token, domain, objectId, objectType, id, name, type);
        String baseUrl = getBaseUrlFromDomain(domain);
        requestJSONObject(Method.POST, baseUrl + "user/dislike/remove/" + query, buildHeaders(), (String) null, listener);
    }

    public void addFollow(String domain, String objectId, String objectType, String id, String name, String type, String token, CoreResponseListener<JSONObject> listener) {
        String query = buildObjectParams(token, domain, objectId, objectType, id, name, type);
        String baseUrl = getBaseUrlFromDomain(domain);
        requestJSONObject(Method.POST, baseUrl + "user/follow/add/" + query, buildHeaders(), (String) null, listener);
    }

    public final String buildObjectParams(String token, String domain, String objectId, String objectType, String id, String name, String type) {
        // objectType and objectId go under object_type and object_id; id, name and type are sent
        // separately.
        return buildQuery("token", token, "object_domain", domain, "object_type", objectType, "object_id", objectId, "name", name, "id", id, "type", type);
    }

    public final String buildItemParams(String id, String domain, String token) {
        return buildQuery("token", token, "object_type", "item", "object_id", id, "object_domain", domain);
    }

    public void addReaction(String domain, String token, String objectId, String id, CoreResponseListener<JSONObject> listener) {
        String baseUrl = getBaseUrlFromDomain(domain);
        // objectId and id are both sent, and a null one is dropped.
        String query = buildQuery("token", token, "object_id", objectId, "id", id);

        requestJSONObject(Method.GET, baseUrl + "comment/reaction/add/" + query, buildHeaders(), listener);
    }

    public void removeReaction(String domain, String token, String objectId, String id, CoreDefaultErrorResponseListener<JSONObject> listener) {
        String baseUrl = getBaseUrlFromDomain(domain);
        String query = buildQuery("token", token, "object_id", objectId, "id", id);

        requestJSONObject(Method.GET, baseUrl + "comment/reaction/remove/" + query, buildHeaders(), listener);
    }

    public void getReactions(String domain, List<String> ids, String token, CoreResponseListener<JSONObject> listener) {
        // The domain base passes through url(), so the server override applies. buildIdsQuery
        // leaves ids unencoded.
        requestJSONObject(Method.GET, url(getBaseUrlFromDomain(domain), "comment" + "/reaction/status/" + buildIdsQuery(ids, token)), buildHeaders(), listener);
    }

    public void getReactions(List<String> ids, String token, CoreResponseListener<JSONObject> listener) {
        // Same as the domain overload but always on the default base.
        requestJSONObject(Method.GET, url("comment" + "/reaction/status/" + buildIdsQuery(ids, token)), buildHeaders(), listener);
    }

    public void getIgnoreUserList(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);

        // The query is sent twice: appended to the relative path and as the POST body, leading "?"
        // included.
        requestJSONObject(Method.POST, "user/ignore/list/" + query, buildHeaders(), query, listener);
    }

    public void addIgnoreUserList(String token, String id, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", id);

        requestJSONObject(Method.POST, "user/ignore/add/" + query, buildHeaders(), query, listener);
    }

    public void removeIgnoreUserList(String token, String id, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", id);

        requestJSONObject(Method.POST, "user/ignore/remove/" + query, buildHeaders(), query, listener);
    }
    public void getReaction(String token, String id, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", id);

        // Same pattern as the ignore-list calls: relative path with the query in both the URL and
        // the body.
        requestJSONObject(Method.POST, "item/reaction/status/" + query, buildHeaders(), query, listener);
    }

    public void addItemReaction(String token, String id, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", id);

        requestJSONObject(Method.POST, "item/reaction/add/" + query, buildHeaders(), query, listener);
    }

    public void removeItemReaction(String token, String id, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", id);

        requestJSONObject(Method.POST, "item/reaction/remove/" + query, buildHeaders(), query, listener);
    }

    static public String getUserAgent() {
        // Built from a fixed app id, the device model and the numeric SDK level. buildHeaders and
        // signUpAndUpload send it.
        return "it.qualebex.milanotoday/7.0.5" + " " + "Device/" + Build.MODEL + " " + "OS/Android_" + Build.VERSION.SDK_INT;
    }

    public void getEvents(int page, String range, List<String> types, boolean children, CoreResponseListener<JSONObject> listener) {
        // Each type becomes type[0], type[1] and so on. children is sent as "1" or "0". A null
        // range is dropped.
        String query = buildQuery("pag", Integer.toString(page), "range", range, "type[_index_]", types, "children", children ? "1" : "0");
        // No slash before the query, so the path ends "events?pag=…".
        requestJSONObject(Method.GET, "item/list/events" + query, buildHeaders(), listener);
    }

    public void getFilms(int page, String theater, List<String> types, CoreResponseListener<JSONObject> listener) {
        // A null theater is dropped; types are indexed as in getEvents.
        String query = buildQuery("pag", Integer.toString(page), "theater", theater, "type[_index_]", types);
        requestJSONObject(Method.GET, "item/list/films" + query, buildHeaders(), listener);
    }

    public void getRelated(String baseUrl, String id, CoreResponseListener<JSONObject> listener) {
        // id goes in raw, and baseUrl must end with "/".
        String query = "item/list?related_by_item=" + id;
        requestJSONObject(Method.GET, baseUrl + query, buildHeaders(), listener);
    }

    public void getContentsFilters(CoreResponseListener<JSONObject> listener) {
        // The endpoint already carries "?adda", which url() keeps as part of the path string.
        requestJSONObject(Method.GET, url("item/list/search/filters/?adda"), buildHeaders(), listener);
    }

    public void getEventsFilters(CoreResponseListener<JSONObject> listener) {
        requestJSONObject(Method.GET, url("item/list/events/filters/?adda"), buildHeaders(), listener);
    }

    public void getFilmsFilters(CoreResponseListener<JSONObject> listener) {
        requestJSONObject(Method.GET, url("item/list/films/filters/?adda"), buildHeaders(), listener);
    }

    public void removeSubscription(String token, String subscriptionDomain, String model, String subscriptionId, String subscriptionName, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "type", model, "id", subscriptionId, "name", subscriptionName);
        // Case-insensitive match on TODAY_DOMAIN picks the national portal's absolute URL. A null
        // domain throws here.
        boolean isToday = subscriptionDomain.equalsIgnoreCase(TODAY_DOMAIN);
        String url = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/unsubscribe/" + query
                : "subscription/unsubscribe/" + query;
        // Query sent in both the URL and the body, as with the other subscription calls.
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void addSubscription(String token, String subscriptionDomain, String model, String subscriptionId, String subscriptionName, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "type", model, "id", subscriptionId, "name", subscriptionName);
        boolean isToday = subscriptionDomain.equalsIgnoreCase(TODAY_DOMAIN);
        String url = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/subscribe/" + query
                : "subscription/subscribe/" + query;

        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void trackSubscription(String token, String domain, String subscriptionId, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", subscriptionId);
        // Same domain routing as add and remove; only token and id are sent.
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String url = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/track/" + query
                : "subscription/track/" + query;
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void getListForObject(String token, String domain, String objectType, String objectId, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "object_type", objectType, "object_id", objectId);
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/list_for_object/" + query
                : "subscription/list_for_object/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(), query, listener);
    }

    public void getCommentsOption(String url, String id, CoreResponseListener<JSONObject> listener) {
        // id is inserted without encoding after a fixed object_type of "item".
        requestJSONObject(Method.GET, url + "comment/options?object_type=item&object_id=" + id, buildHeaders(), listener);
    }

    public void getComments(String token, String url, String id, int limit, CoreResponseListener<JSONObject> listener) {
        // limit is an int and always present, unlike getUserComments' optional limit.
        String query = buildQuery("token", token, "type", "item", "type_id", id, "limit", Integer.toString(limit));
        requestJSONObject(Method.GET, url + "comment/list/" + query, buildHeaders(), listener);
    }

    public void postComment(String url, String token, String id, @Nullable String parentId, String text, CoreResponseListener<JSONObject> listener) {
        // A null parentId is sent as "0". The comment text goes in the URL query, encoded by
        // buildQuery.
        String query = buildQuery("token", token, "object_type", "item", "object_id", id, "parent_id", parentId == null ? "0" : parentId, "content", text);
        // Passes neither a headers map nor a body, unlike the calls that use buildHeaders.
        requestJSONObject(Method.POST, url + "comment/post/" + query, (Map<String, String>) null, (String) null, listener);
    }

    public void updateComment(String url, String commentId, String token, String id, @Nullable String parentId, String text, CoreResponseListener<JSONObject> listener) {
        // Same fields as postComment plus the comment's own id, on the edit path.
        String query = buildQuery("token", token, "object_type", "item", "object_id", id, "parent_id", parentId == null ? "0" : parentId, "id", commentId, "content", text);
        requestJSONObject(Method.POST, url + "comment/edit/" + query, (Map<String, String>) null, (String) null, listener);
    }

    public void reportContent(String url, String token, String id, String reason, CoreDefaultErrorResponseListener<JSONObject> listener) {
        // Flags an item with a reason. A null reason is dropped from the query.
        String query = buildQuery("token", token, "id", id, "object_type", "item", "reason", reason);
        requestJSONObject(Method.POST, url + "item/flag/" + query, (Map<String, String>) null, (String) null, listener);
    }

    public void getMap(double latitude, double longitude, CoreResponseListener<JSONObject> listener) {
        // Double.toString switches to exponent form below 10^-3 or from 10^7 up, so 0.0001 is sent
        // as "1.0E-4".
        String query = buildQuery("latitude", Double.toString(latitude), "longitude", Double.toString(longitude));
        requestJSONObject(Method.GET, url("item/list/map" + query), buildHeaders(), listener);
    }

    public void searchContents(int page, String sort, List<String> models, String query, CoreResponseListener<JSONObject> listener) {
        // Each model becomes model[0], model[1] and so on. The search text is encoded like any
        // other value.
        String params = buildQuery("pag", Integer.toString(page), "sort", sort, "model[_index_]", models, "query", query);
        requestJSONObject(Method.GET, "item/list/search/" + params, buildHeaders(), listener);
    }

    public void completeSubscriptionWizard(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        // Relative path; the query goes in both the URL and the body.
        String url = "subscription/welcome/wizard/completed/" + query;
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void getSubscriptionWizard(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        String url = "subscription/welcome/wizard/" + query;
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void getSubscriptionWelcome(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        String url = "subscription/welcome/" + query;
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void getSubscriptionOptions(String token, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        String url = "subscription/options/sort/" + query;
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void getSubscriptionNews(int page, String sort, String token, CoreResponseListener<JSONObject> listener)  {
        // page is converted with Integer.toString, so it is always sent.
        String query = buildQuery("token", token, "sort", sort, "pag", Integer.toString(page));
        String url = "subscription/news/" + query;
        requestJSONObject(Method.POST, url, buildHeaders(), query, listener);
    }

    public void getUserSubscriptionList(String token, String domain, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        // Today domains hit the national portal's subscription list; all others use the relative
        // path.
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/list/" + query
                : "subscription/list/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(),query, listener);
    }

    public void getUserWizardSubscriptionList(String token, String domain, CoreResponseListener<JSONObject> listener) {
        // wizard=1 marks the wizard variant of the list call.
        String query = buildQuery("token", token, "wizard", "1");
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/list/" + query
                : "subscription/list/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(),query, listener);
    }

    public void searchSubscription(String token, String domain, String type, String item, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "type", type, "query", item);
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query
                : "subscription/search/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(),query, listener);
    }

    public void searchWizardSubscription(String token, String domain, String type, String item, CoreResponseListener<JSONObject> listener) {
        // Same search as searchSubscription with wizard=1 added.
        String query = buildQuery("token", token, "type", type, "query", item, "wizard", "1");
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query
                : "subscription/search/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(),query, listener);
    }

    public void getWizardSubscriptionSuggested(String token, String domain, String type, CoreResponseListener<JSONObject> listener) {
        // Suggestions reuse the search path with no query text, so a null item is not involved
        // here.
        String query = buildQuery("token", token, "type", type, "wizard", "1");
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query
                : "subscription/search/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(),query, listener);
    }

    public void getSubscriptionSuggested(String token, String domain, String type, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "type", type);
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/subscription/search/" + query
                : "subscription/search/" + query;
        requestJSONObject(Method.POST, baseUrl, buildHeaders(),query, listener);
    }

    public void deleteUserItem(String token, String itemId, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", itemId);
        // Query in both the URL and the body, on a relative path.
        requestJSONObject(Method.POST, "item/delete/" + query, buildHeaders(), query, listener);
    }

    public void getEditorialPrefs(String token, CoreResponseListener<JSONArray> listener) {
        String query = buildQuery("token", token);
        // The reply is a JSON array, hence the array listener. No slash before the query.
        requestJsonArray(Method.GET, "user/dislike/wizard" + query, buildHeaders(), listener);
    }

    public void getFollowPrefs(String token, CoreResponseListener<JSONArray> listener) {
        String query = buildQuery("token", token);
        requestJsonArray(Method.GET, "user/follow/wizard" + query, buildHeaders(), listener);
    }

    public void sendUserMessage(String token, String itemId, String userId, String message, CoreResponseListener<JSONObject> listener) {
        // The message text travels in the URL query and again in the body.
        String query = buildQuery("token", token, "id", itemId, "object_id", userId, "text", message);
        requestJSONObject(Method.POST, "user/message/send/" + query, buildHeaders(), query, listener);
    }

    public void editNotificationPreference(String token, String notificationToken, String type, boolean enable, CoreResponseListener<JSONObject> listener) {
        // The type name goes into the key raw, as preference[type]. The value is "0" when enable
        // is true and "1" when it is false.
        String query = buildQuery("token", token, "notification_token", notificationToken, "notification_device", Build.MODEL, "preference[" + type + "]", enable ? "0" : "1");
        requestJSONObject(Method.POST, "user/notification/preferences/edit" + query, buildHeaders(), (String) null, listener);
    }

    public void getNotificationPreferences(String token, String notificationToken, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "notification_token", notificationToken, "notification_device", Build.MODEL);
        requestJSONObject(Method.GET, "user/notification/preferences" + query, buildHeaders(), listener);
    }

    public void getNotifications(int page, int limit, String token, CoreResponseListener<JSONObject> listener) {
        // "" + token turns a null token into the text "null", so buildQuery does not drop it.
        String query = buildQuery("page", "" + page, "limit", "" + limit, "token", "" + token);
        requestJSONObject(Method.GET, "user/notification/list/" + query, buildHeaders(), listener);
    }

    public void getCurrentUserDetails(String token, CoreResponseListener<JSONObject> listener) {
        // The whole call is a query on the default base, selected by "_".
        String query = buildQuery("_", "show", "token", token);
        requestJSONObject(Method.GET, url(query), buildHeaders(), listener);
    }

    public void getContentTypes(String typeQuery, CoreResponseListener<JSONObject> listener) {
        String query = buildQuery("type", typeQuery);
        // A null typeQuery is dropped, which requests the types path with no query.
        requestJSONObject(Method.GET, url("https://www.metro-portal.example/~shared/do/api/mobile-app/", "user/content/types/" + query), buildHeaders(), listener);
    }

    public void getUserDislikes(String token, String domain, CoreResponseListener<JSONObject> listener) {

        String query = buildQuery("token", token);
        boolean isToday = domain.equalsIgnoreCase(TODAY_DOMAIN);

        // Both branches pick GET; only the base URL depends on the domain.
        Method method = isToday ? Method.GET : Method.GET;
        String baseUrl = isToday
                ? "https://www.national-portal.example/~shared/do/api/mobile-app/"
                : "https://www.metro-portal.example/~shared/do/api/mobile-app/";

        // The chosen base passes through url(), so the server override applies to both portals.
        String url = url(baseUrl, "user/dislike/list/" + query);

        requestJSONObject(method, url, buildHeaders(), listener);
    }

    public void reportComment(String url, String token, String commentId, String contentId, String reason, CoreDefaultErrorResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token, "id", commentId, "object_type", "item", "object_id", contentId, "reason", reason);
        // Like reportContent but for a comment, with the content id sent as object_id.
        requestJSONObject(Method.POST, url + "comment/flag/" + query, (Map<String, String>) null, (String) null, listener);
    }

    public void getAdDetails(String adUnit, String section, @Nullable String objectType, @Nullable String objectId, @Nullable String pagDive, @Nullable String token, Map<String, String> headers, CoreResponseListener<String> listener, String android_id) {
        // Null objectType, objectId and pagDive are dropped from the query.
        String query = buildQuery("section", section, "object_type", objectType, "object_id", objectId, "pag", pagDive);
        // A different base from the default API, still routed through url() and the server
        // override.
        String url = url("https://metro-portal.example/~vda/~shared/do/api/mobile-app/", "ad/v2/" + query);
        String post = "";
        String encodedDeviceId = "";
        // A null device id leaves env empty, so the body reads "token=…&env=".
        if (android_id != null) {
            try {
                encodedDeviceId = URLEncoder.encode(android_id, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // This fallback uses the platform's default encoding instead of the UTF-8
                // requested above.
                encodedDeviceId = URLEncoder.encode(android_id);
            }
        }
        // The token is not encoded, and a null token appears as "token=null".
        post += "token=" + token + "&env=" + encodedDeviceId;
        // The caller's headers map is modified in place, so it must be mutable. Its earlier
        // entries for these two keys are overwritten.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("User-Agent", getUserAgent());
        requestText(Method.POST, url, headers, post, listener);
    }

    public void getUsersFromArea(String token, CoreResponseListener<JSONObject> listener) {
        // The limit is fixed at 250, and the query follows url() rather than passing through it.
        String query = buildQuery("token", token, "limit", "250");
        String url = url("user/list/by_zone/") + query;

        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    public void getAvatars(String token, CoreDefaultErrorResponseListener<JSONObject> listener) {
        String query = buildQuery("token", token);
        String baseUrl = "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        // Built by plain concatenation, not url(), so the server override does not apply.
        String url = baseUrl + "user/profile/avatar/" + query;
        requestJSONObject(Method.GET, url, buildHeaders(), listener);
    }

    /**
     * Maps a domain name of the form "qualebex-<name>" to its API base URL, as the inverse of
     * getDomain. The checks run in a fixed order. A value that already contains the API path is
     * returned as is. Next come null or empty and the two fixed portals. Only after those is the
     * name parsed.
     */
    public static String getBaseUrlFromDomain(String domain) {

        // A value that already holds the API path counts as a base URL and is returned as is.
        if (domain != null && domain.contains("it/~shared/do/api/mobile-app/")) {
            return domain;
        } else if ((domain == null || domain.isEmpty()) || domain.equals(getDomain("https://www.metro-portal.example/~shared/do/api/mobile-app/"))) {
            return "https://www.metro-portal.example/~shared/do/api/mobile-app/";
        } else if (domain.equals(getDomain("https://www.national-portal.example/~shared/do/api/mobile-app/"))) {
            return "https://www.national-portal.example/~shared/do/api/mobile-app/";
        } else {
            return "https://www." + domain.split("qualebex-")[1] + ".it/~shared/do/api/mobile-app/";
        }
    }

    public static String getId(String articleUrl) {
        // Returns everything after the first "id=" and before any second one, so "?id=42" gives
        // "42" and "?id=42&x=1" gives "42&x=1". A URL without "id=" throws.
        return articleUrl.split("id=")[1];
    }

    public static String getDomainLogo() {
        // The logo host passes through getBaseUrlProtocol, so the server override also redirects
        // image loads.
        return getBaseUrlProtocol("https://www.metro-portal.example") + "/images/v2015/brand/logo-inverse.png";
    }

    public static String getDomain(String baseUrl) {
        String url1;
        if (baseUrl.contains("www2")) {
            String[] parts1 = baseUrl.split("www2\\.");
            if (parts1.length < 2) {
                return null;
            }
            url1 = parts1[1];
        } else {
            String[] parts1 = baseUrl.split("www\\.");
            if (parts1.length < 2) {
                return null;
            }
            url1 = parts1[1] ;
        }

        // Keeps everything before the first ".it". For a host without ".it", the rest of the URL,
        // path included, ends up after "qualebex-".
        String[] parts2 = url1.split("\\.it");
        // String.split drops trailing empty strings, so this is null only when the rest is empty
        // or made only of ".it" runs.
        if (parts2.length < 1) {
            return null;
        }
        String country = parts2[0];

        return "qualebex-" + country;
    }

    public static String getBaseUrl(String articleUrl) {

        // Exactly one occurrence with text after it is required. A URL ending in "api/mobile-app"
        // splits into one part, and two occurrences give three, so both return null.
        if (articleUrl.split("api/mobile-app").length == 2) {
            return articleUrl.split("api/mobile-app")[0] + "api/mobile-app/";
        }
        else {
            return null;
        }
    }

    public void getHomeBlocks(@Nullable String token, List<String> blockList, CoreResponseListener<JSONObject> listener) {
        // Joins the block names with commas and no trailing comma, so ["a", "b", "c"] gives
        // "a,b,c", sent encoded as "a%2Cb%2Cc".
        StringBuilder blocks = new StringBuilder();
        for (int i = 0; i < blockList.size(); i++) {
            blocks.append(blockList.get(i));
            blocks.append(i < blockList.size() - 1 ? "," : "");
        }
        // An empty block list still sends "time_stamp=" because "" is a String. A null token is
        // dropped.
        String query = buildQuery("token", token, "time_stamp", blocks.toString());
        requestJSONObject(Method.GET, url("home_page/v3.0/" + query), buildHeaders(), listener);
    }


    public void getHomeBlocks(@Nullable String token, List<String> blockList, Integer page, CoreResponseListener<JSONObject> listener) {
        StringBuilder blocks = new StringBuilder();
        for (int i = 0; i < blockList.size(); i++) {
            blocks.append(blockList.get(i));
            blocks.append(i < blockList.size() - 1 ? "," : "");
        }
        // Same blocks query on the scroll path with a page number. A null page throws in
        // toString().
        String query = buildQuery("pag", page.toString(), "token", token, "time_stamp", blocks.toString());
        requestJSONObject(Method.GET, url("home_page/v3.0/scroll/" + query), buildHeaders(), listener);
    }
}
