/*
 * Binds the headline block. It loads the domain logo, shows the first news item's image with a
 * zoom and its title sliding up, and fills a featured label that shows either the block's
 * "featured" text or the item's category. When the block data has "shortcuts", two quick-access
 * buttons are set up: one for the first shortcut channel and one for a latest channel on the
 * item's base URL. Without that key, the shortcut strip and its strokes are hidden. The whole view
 * then gets the item's click, and showFeatureDiscover runs last.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners3.DossierChannelClickListener;
import app.listeners3.SignInClickListener;

public class HeadlineFragment extends BlockFragment {


    public static final int DEFAULT_VALUE = 0;


    @Override
    public void bind(Block block) throws JSONException {


        // Runs before the view check, so an empty news list throws even when there is no view;
        // block data must also be non-null, because data.has is called unconditionally below.
        BlockItemNews item = block.getNewsItems().get(0);
        JSONObject data = block.getData();

        if (getView() != null) {

            ImageLoader.load(APICtrl.getDomainLogo(), (ImageView) getView().findViewById(R.id.headline_logo));


            ImageView headlineImage = getView().findViewById(R.id.headline_image);
            ImageLoader.load(item.getImage(), headlineImage);
            AnimUtils.zoom(headlineImage);

            TextView headlineTitle = getView().findViewById(R.id.title);
            headlineTitle.setText(item.getTitle());

            AnimUtils.bottomToTop(headlineTitle);

            QualeBexTextView featured = getView().findViewById(R.id.featured_text);
            // optString with an empty fallback leaves the label blank instead of throwing when
            // "featured" is missing.
            featured.setText(data.optString("featured", ""));

            // A category replaces the featured text, and the label background is tinted
            // dossier_ui_03 for premium items and colorPrimary otherwise.
            if(item.getCategory() != null) {

                if(item.isPremium()){
                    DrawableCompat.setTint(featured.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
                } else {
                    DrawableCompat.setTint(featured.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
                }
                featured.setText(item.getCategory());
            }
        }


        if (data.has("shortcuts")) {

            JSONArray shortcuts = data.getJSONArray("shortcuts");

            final String contextUrl = item.getBaseUrl();

            if (getView() != null) {
                View fastAccessView = getView().findViewById(R.id.one_argument);
                // An empty shortcuts array hides only this first button; the second button below
                // is still shown.
                if (shortcuts.length() > DEFAULT_VALUE) {
                    // The channel is built from the first shortcut's JSON, using the item's base
                    // URL as context.
                    Channel channel = new Channel(contextUrl, shortcuts.getJSONObject(DEFAULT_VALUE), false);
                    ((TextView) fastAccessView.findViewById(R.id.text)).setText(channel.getTitle());

                    fastAccessView.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);
                    ImageView icon = fastAccessView.findViewById(R.id.img_icon);
                    // Only latest and events channels get the events icon; every other type keeps
                    // the icon from the layout.
                    switch (channel.getChannelType()) {
                        case LATEST_CHANNEL:
                        case EVENTS_CHANNEL:
                            if (getContext() != null) {
                                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.events));
                            }
                            break;
                        default:
                            break;
                    }
                    fastAccessView.setOnClickListener(new SignInClickListener(this, channel, 3));
                } else {
                    fastAccessView.setVisibility(View.GONE);
                }
            }

            final String lastContextUrl = item.getBaseUrl();
            if (getView() != null) {
                View fastAccessView = getView().findViewById(R.id.two_argument);

                // This button does not read the shortcuts array; it appears whenever the
                // "shortcuts" key exists, even with an empty array, and always opens the latest
                // channel for the item's base URL.
                Channel channel = new Channel(lastContextUrl, Channel.ChannelTypes.LATEST_CHANNEL, getActivity());
                ((TextView) fastAccessView.findViewById(R.id.text)).setText(channel.getTitle());

                fastAccessView.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);
                ImageView icon = fastAccessView.findViewById(R.id.img_icon);
                if (getContext() != null) {
                    icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oval_stroke_white));
                }
                if (getActivity() != null) {
                    icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red_accent));
                }

                // The static icon is a red outlined oval, and the overlay icon blinks on top of it
                // with the infinite fade animation.
                Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out_infinite);
                ImageView icon_animated = fastAccessView.findViewById(R.id.img_icon_animated);
                icon_animated.setVisibility(View.VISIBLE);
                icon_animated.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red_accent));
                icon_animated.startAnimation(blinkAnimation);

                fastAccessView.setOnClickListener(new DossierChannelClickListener(this, channel, 3));
            }
        } else {
            //For Non fast shortcuts
            if (getView() != null) {
                // Without shortcuts, the whole quick-access row and both separator strokes are
                // removed from the layout.
                getView().findViewById(R.id.top_stroke).setVisibility(View.GONE);
                getView().findViewById(R.id.linear_handle).setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_stroke).setVisibility(View.GONE);
            }
        }

        //Bind all click
        this.bindClick(this.getView(), item);
        this.showFeatureDiscover();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_headline;
    }
}
