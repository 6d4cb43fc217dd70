package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the home page by page: page 0 is the home itself, later pages its scroll continuation.
 * Blocks no BlockFragment can show are dropped, and the home-page ads are merged in.
 */
public class HomeBlockCtrl extends UICtrl {

    public final AdCtrl adCtrl;

    public HomeBlockCtrl(VolleyUi ui) {
        super(ui);
        this.adCtrl = new AdCtrl(ui);
    }

    public void getHome(int page, final CoreController.ParsedResponse<Home> callback) {
        CoreDefaultErrorResponseListener<JSONObject> listener = new CoreDefaultErrorResponseListener<JSONObject>(callback) {
            @Override
            public void onSuccess(JSONObject response) throws org.json.JSONException {
                Home home = new Home(response);
                for (Iterator<Block> blocks = home.blocks.iterator(); blocks.hasNext(); ) {
                    if (!BlockFragment.isSupported(blocks.next())) blocks.remove();
                }
                addAds(home, callback);
            }
        };

        List<String> blockList = new ArrayList<>();
        if (page == 0) {
            ((APICtrl) rest).getHomeBlocks(getToken(), blockList, listener);
        } else {
            ((APICtrl) rest).getHomeBlocks(getToken(), blockList, page, listener);
        }
    }

    /**
     * Without ads (a failed ad request included) the home is delivered as it came.
     */
    public final void addAds(final Home home, final CoreController.ParsedResponse<Home> callback) {
        adCtrl.getHome(new CoreController.ParsedResponse<List<AdResponse>>() {
            @Override
            public void onSuccess(List<AdResponse> ads) {
                callback.onSuccess(AdCtrl.mergeBlocks(home, ads));
            }

            @Override
            public void onError(String error) {
                callback.onSuccess(home);
            }
        });
    }
}
