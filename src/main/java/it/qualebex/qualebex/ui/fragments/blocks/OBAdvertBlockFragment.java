/*
 * Shows up to two Outbrain recommendations in a two-item block, or an empty layout when the
 * Outbrain SDK is not initialised. bind sets up the toolbars and stores the loading spinner and
 * content container, while onShow requests the ads through AdCtrl and fills the item views once
 * they arrive. setLoadingVisible swaps the spinner and the container, so a loading state is only
 * visible after bind has found those views. The early return on an uninitialised SDK in both bind
 * and onShow keeps them away from the item views.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.outbrain.OBCNTextView;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.List;

import app.listeners2.NavigationClickListener2;

public class OBAdvertBlockFragment extends BlockFragment {

    public static final int DEFAULT_VALUE = 0;
    public ProgressBar loadingBar;
    public View containerView;
    /**
     * Created in onCreate with this fragment, so onShow relies on onCreate having run first.
     */
    public AdCtrl adController;

    @Override
    public int getLayoutResource() {
        // The layout is chosen at inflation time; bind and onShow repeat the same SDK check.
        return Outbrain.SDKInitialized() ? R.layout.fragment_block_two : R.layout.fragment_block_empty_ob;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adController = new AdCtrl(this);
    }

    @Override
    public void onShow() {
        super.onShow();

        if (! Outbrain.SDKInitialized()) {
            return;
        }

        // The spinner is hidden when the request succeeds or fails while the view still exists.
        setLoadingVisible(true);

        // The slot key "SDK_2" is used both for this request and for registering the logo text
        // view below, so the two must match.
        adController.<OBRecommendation>getOutbrainAds(new BlockItemAd("SDK_2"), new CoreController.ParsedResponse<List<OBRecommendation>>() {
            @Override
            public void onSuccess(List<OBRecommendation> response) {

                // The response can arrive after the view is destroyed; then nothing is bound and
                // the spinner is left as it was.
                if (getView() != null) {

                    List<OBRecommendation> recommendationList = response;

                    OBCNTextView obcnTextView;
                    // The first recommendation goes into first_item and the second into
                    // second_item; further ones are ignored, and with none both slots keep their
                    // layout state.
                    if (recommendationList.size() > 0) {
                        View firstItemView = getView().findViewById(R.id.first_item);
                        bindOBRecommendation(firstItemView, recommendationList.get(DEFAULT_VALUE), false);

                        if (recommendationList.size() > 1) {

                            View secondItemView = getView().findViewById(R.id.second_item);
                            bindOBRecommendation(secondItemView, recommendationList.get(1), false);

                        }
                    }

                    // recupero i view da registrare
                    View view = getView();
                    View firstItem = view.findViewById(R.id.first_item);
                    View outbrainLogoTitle = firstItem.findViewById(R.id.outbrain_logo_title);
                    obcnTextView = (OBCNTextView) outbrainLogoTitle;

                    // Registration happens even for an empty list, using the logo title found
                    // inside first_item.
                    adController.registerTextView(obcnTextView, "SDK_2");

                    setLoadingVisible(false);
                }
            }

            @Override
            public void onError(String message) {
                // Errors are only logged; hiding the spinner reveals the container with whatever
                // it already held.
                Log.d("OBrecomdantion", message);
                if (getView() != null) {
                    setLoadingVisible(false);
                }
            }
        });

    }

    @Override
    public void bind(Block block) {

        if (! Outbrain.SDKInitialized()) {
            return;
        }

        setTheme(4);

        if (getView() != null) {

            // Both the today and the dossier toolbars are hidden when present, so only the
            // inherited toolbar remains.
            View todayToolbar = getView().findViewById(R.id.today_toolbar);
            if (todayToolbar != null) {
                todayToolbar.setVisibility(View.GONE);
            }

            if (block.getAction() != null) {
                setAction(block.getAction(), true);
            }

            View dossierToolbar = getView().findViewById(R.id.dossier_toolbar);
            if (dossierToolbar != null) {
                dossierToolbar.setVisibility(View.GONE);
            }

            // Stored for setLoadingVisible; until bind runs these stay null and setLoadingVisible
            // changes nothing.
            loadingBar = getView().findViewById(R.id.loading);
            containerView = getView().findViewById(R.id.container);

        }

        // These calls use the inherited toolbar outside the view check, so they run even when
        // getView() is null.
        toolbar.setActionText(null);
        toolbar.setOnIconClickListener(new NavigationClickListener2(this, 4));

    }

    public final void setLoadingVisible(boolean loadingVisible) {

        if (loadingBar != null) {
            // When both views exist they always show opposite states: true shows the spinner and
            // hides the container, false does the reverse.
            loadingBar.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }

        if (containerView != null) {
            containerView.setVisibility(loadingVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindOBRecommendation(View view, OBRecommendation recommendation, boolean compactCard) {

        if (view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        TextView title = view.findViewById(R.id.title);

        // Only compact cards crop the title, and only when it is a QualeBexTextView.
        if (compactCard && title instanceof QualeBexTextView) {
            ((QualeBexTextView) title).setCroppedText(recommendation.getContent());
        } else {
            title.setText(recommendation.getContent());
        }

        QualeBexTextView descriptionTxt = (QualeBexTextView) view.findViewById(R.id.description);

        // The description reads the powered-by string, a blank line, then the source name styled
        // as a small headline.
        SpannableStringBuilder built1 = new SpannableStringBuilder(getString(R.string.powerd_content) + "\n\n");
        SpannableString builtSrenaned = new SpannableString(recommendation.getSourceName());

        built1.append(TextPresenter.setTypography(getContext(), builtSrenaned, ParagraphStyle.HEADLINE_SMALL, Integer.valueOf(4)));

        descriptionTxt.setText(built1);

        ImageView imageView = view.findViewById(R.id.item_double_image);

        // Every recommendation passed here needs a thumbnail, since its URL is read without a
        // check.
        ImageLoader.load(recommendation.getThumbnail().getUrl(), imageView);

        // Click handling is delegated to BlockFragment's recommendation binding.
        bindRecommendationClick(view, recommendation);

    }
}
