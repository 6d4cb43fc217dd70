/*
 * Fetches ad descriptions from the backend and splices them into home blocks, channel blocks,
 * article detail items and page lists. loadAds is the single network path: it returns an empty
 * list at once when the session carries a no-ads entitlement, otherwise it sends the stored ad
 * cookies, saves the cookies that come back, parses the JSON array into AdResponse objects and
 * passes the list to the callback. The static merge methods insert each ad at its own index plus
 * its position in the ad list. The Outbrain methods do nothing unless the Outbrain SDK is
 * initialized.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.Outbrain;
import com.outbrain.OBSDK.Viewability.OBTextView;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.core.rest.AdCookiesManager;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdCtrl extends UICtrl {
    /**
     * Sends stored cookies with each ad request and saves the ones from each response, so the ad
     * cookies carry over between calls.
     */
    public final AdCookiesManager cookiesManager;
    public final Context context;

    public AdCtrl(VolleyUi ui) {
        super(ui);
        this.cookiesManager = new AdCookiesManager(ui.getContext());
        this.context = ui.getContext();
    }

    /**
     * Every argument except the callback may be null. getHome, getChannel and getItem each fill a
     * different subset of these arguments and then call this method.
     */
    public final void loadAds(
            @Nullable String content_id, @Nullable String content_type, @Nullable String content_sub_type, @Nullable String content_sub_sub_type,
            @Nullable String ad_channels, final CoreController.ParsedResponse<List<AdResponse>> callback) {
        QualeBexSession session = QualeBexSession.getInstance(this.context);
        // With a no-ads entitlement the callback gets an empty list and no request is sent, so the
        // merge methods then add nothing.
        if (session.getPremiumEntitlements() != null && session.getPremiumEntitlements().getNoAdvContent() != null) {
            callback.onSuccess(new ArrayList<>());
            return;
        }

        ((APICtrl) rest).getAdDetails(
                content_id, content_type, content_sub_type, content_sub_sub_type,
                ad_channels, getToken(), cookiesManager.getCookies(),
                new CoreDefaultErrorResponseListener(callback) {

                    @Override
                    public void onSuccess(Object object) {
                        final String response = (String) object;

                        // Cookies are saved before parsing, so they are stored even when the body
                        // turns out not to be valid JSON.
                        cookiesManager.saveCookies(getResultHeaders());

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            ArrayList<AdResponse> modelList = new ArrayList<>();
                            AdResponse model;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A bad element is logged and skipped on its own, so one broken ad
                                // does not drop the rest of the list.
                                try {
                                    model = new AdResponse(jsonArray.getJSONObject(i));
                                    modelList.add(model);
                                } catch (JSONException e) {
                                    Log.d("AD_CTRL", "skipping malformed ad ...");
                                }
                            }
                            callback.onSuccess(modelList);
                        } catch (JSONException e) {
                            Log.e("AdCtrl", e.getLocalizedMessage());
                            callback.onError(e.getLocalizedMessage());
                        }
                    }
                },
                session.getDmp(this.context)
        );
    }

    public void getHome(CoreController.ParsedResponse<List<AdResponse>> callback) {
        loadAds(null,"home-page", null,null, null,callback);
    }

    public void getChannel(Integer channelId, CoreController.ParsedResponse<List<AdResponse>> callback) {
        loadAds(null,"channel", null,null, Integer.toString(channelId),callback);
    }

    public void getItem(String contentId, String ad_channels, CoreController.ParsedResponse<List<AdResponse>> callback) {
        loadAds(contentId,"item", "item",ad_channels, null,callback);
    }

    /**
     * Returns the first AdMob entry in list order, or null when there is none or the list is
     * empty.
     */
    public static AdResponse getAdmobItem(List<AdResponse> data) {
        AdResponse admobRes = null;

        for (AdResponse response : data) {
            if (response.isAdmob()) {
                admobRes = response;
                break;
            }
        }
        return admobRes;
    }

    /**
     * Adding i offsets each target index by the number of blocks already inserted. For example,
     * ads with indexes 2 and 5 land at 2 and 6, and 6 is the original position 5. AdMob entries
     * are never inserted, and Outbrain entries are dropped when the SDK is not initialized.
     * Skipped entries still advance i. Indexes below 1 become 1, so the first block is never
     * displaced. Indexes past the end are clamped to the size, which appends the ad.
     */
    public static Home mergeBlocks(Home home, List<AdResponse> ads) {
        AdResponse item;
        for (int i=0; i < ads.size(); i++) {
            item = ads.get(i);
            if (!item.isAdmob()) {

                if (item.isOutbrain() && !Outbrain.SDKInitialized()) {
                    continue;
                }

                home.blocks.add(
                    Math.min(Math.max(ads.get(i).getIndex(), 1) + i, home.blocks.size()),
                    new Block(ads.get(i))
                );
            }
        } return home;
    }

    /**
     * Same placement rule as the Home overload, but every ad is inserted, including AdMob and
     * Outbrain entries.
     */
    public static List<Block> mergeBlocks(List<Block> blocks, List<AdResponse> ads) {
        for (int i=0; i < ads.size(); i++) {
            blocks.add(
                    Math.min(Math.max(ads.get(i).getIndex(), 1) + i, blocks.size()),
                    new Block(ads.get(i))
                );
        } return blocks;
    }

    /**
     * Positions are offset by the start of the body. With a body start of 4 and an ad index of 2
     * at i = 0, globalIndex is 4 + 3 + 1 = 8.
     */
    public static ScrollPresenter.ScrollItems mergeDetails(ScrollPresenter.ScrollItems details
            , List<AdResponse> ads) {
        for(int i=0; i < ads.size(); i++) {
            final int index = java.lang.Math.max(ads.get(i).getIndex(), 1) + i;
            final int globalIndex = details.getBodyStartsIndex() + index + 1;
            // Placement stops at the first Outbrain or AdMob entry, or at the first ad that would
            // fall past the end of the body. Later ads are ignored even if they would fit.
            if(ads.get(i).isOutbrain() || globalIndex > details.getBodyEndsIndex()) {
              break;
            } else {
                if (ads.get(i).isAdmob()) break;
                details.addAd(globalIndex, ads.get(i));
            }
        }

        return details;
    }

    /**
     * Works on a copy, so the caller's page list is left unchanged. An index equal to the size
     * appends the ad. The first index greater than the size ends the loop.
     */
    public static List<Object> mergeDetails(
            List<PageFragment.Page> details, List<AdResponse> ads
    ) {
        List<Object> merged = new ArrayList<>(details);

        for(int i=0; i < ads.size(); i++) {
            final int index = Math.max(ads.get(i).getIndex(), 1) + i;
            if(index > merged.size()) {
              break;
            } else {
                merged.add(index, ads.get(i));
            }
        }

        return merged;
    }

    /** Outbrain */
    public void getOutbrainAds(BlockItemAd ad, CoreController.ParsedResponse<List<OBRecommendation>> callback) {
        // When the SDK is not initialized the callback is never invoked, so a caller waiting on it
        // gets neither success nor error.
        if (!Outbrain.SDKInitialized()) {
            return;
        }

        OBRequest request = new OBRequest("https://www.portal.example", ad.getWidgetId());

        Outbrain.fetchRecommendations(request, new AdOutbrainListener(callback));
    }

    public void registerTextView(OBTextView obTextView, String widgetId) {
        if (!Outbrain.SDKInitialized()) {
            return;
        }

        // Registration uses the same fixed URL as getOutbrainAds, together with the given widget
        // id.
        OBRequest request = new OBRequest("https://www.portal.example", widgetId);
        Outbrain.registerOBTextView(obTextView, request);
    }
}
