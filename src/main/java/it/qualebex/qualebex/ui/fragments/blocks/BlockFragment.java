/*
 * Base for every block page: subclasses supply a layout and a bind step, while this class runs the
 * shared setup and binds news, Outbrain ad and like views. onViewCreated reads the Block stored by
 * getInstance, builds the toolbar and AdCtrl, empties pendingAds and then calls bind. Subclasses
 * fill slots through bindSimpleContentItem, which binds news at once but queues ad slots in
 * pendingAds; onShow then requests Outbrain recommendations for each queued slot. createForType
 * maps a block type string to its subclass, and like controllers made while binding are kept in
 * likeCtrls until onDestroyView unbinds them.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import measure.ImageMeasureCallback;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.outbrain.OBCNTextView;
import it.qualebex.qualebex.ui.activities.ChangelogActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import actions.BlogClickListener;
import actions.NewsClickListener;

import app.listeners2.FragmentNavClickListener;
import app.listeners2.MultiActionClickListener2;

import app.listeners3.RecommendationClickListener;
import app.listeners3.SearchDialogClickListener;

public abstract class BlockFragment extends CoreFragment {

    /**
     * Theme codes for setTheme. OUTBRAIN is also one of these codes, and it suppresses the
     * per-item Outbrain logo in bindSimpleContentItemAd.
     */
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;
    public static final int THEME_TODAY = 3;
    public static final int OUTBRAIN = 4;
    /**
     * An ad slot whose content is fetched later: the slot view, its ad item, and whether the slot
     * uses the wide form with a cropped title.
     */
    public static final class PendingAdItem {
        public final View view;
        public final BlockItemAd item;
        public final boolean cropped;

        public PendingAdItem(View view, BlockItemAd item, boolean cropped) {
            this.view = view;
            this.item = item;
            this.cropped = cropped;
        }
    }

    /**
     * Passed to the bottom bar in onScrollFinished; THEME_LIGHT leaves the toolbar unchanged.
     */
    public int theme = THEME_LIGHT;
    public Block data;
    public CNToolbar toolbar;
    /**
     * Filled during bind by bindSimpleContentItem and emptied before each bind call; onShow does
     * not clear it, so every show requests ads again for all queued slots.
     */
    public final ArrayList<PendingAdItem> pendingAds = new ArrayList<>();
    /**
     * Last controller made by bindLike; onSelect and showFeatureDiscover pass it to the tooltips.
     */
    public LikeViewCtrl likeCtrl;
    /**
     * Every like controller made by bindLike, unbound and cleared in onDestroyView.
     */
    public final ArrayList likeCtrls = new ArrayList<>();
    public LikesViewCtrl likesCtrl;
    public AdCtrl adCtrl;

    /**
     * Toolbar colours change only if the toolbar exists, so a call before onViewCreated only
     * records the code; THEME_LIGHT and unknown codes are stored with no visual change.
     */
    public void setTheme(int theme) {
        switch (theme) {
            case BlockFragment.THEME_DARK:
                if (toolbar != null) toolbar.setTitleColor(R.color.color_text_white);
                break;
            case BlockFragment.THEME_TODAY:
                if (toolbar != null) toolbar.setTopLineColor(R.color.todayBlue);
                break;
            case BlockFragment.OUTBRAIN:
                if (toolbar != null) toolbar.setTopLineColor(R.color.outbrain);
                if (toolbar != null) toolbar.seToolbarIcon(R.drawable.recommendedbylarge_toolbar);
                break;
        }
        this.theme = theme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each subclass picks its layout through getLayoutResource; the view is not attached to
        // the container here.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void bind(Block dataModel) throws JSONException;

    public abstract int getLayoutResource();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes from the host activity only when it is a LikesContainer; without it bindLike does
        // nothing.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer) {
            likesCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        }

        // Block placed under this key by getInstance; with no arguments, data stays null and bind
        // receives null.
        if (getArguments() != null) {
            data = getArguments().getParcelable("fragment.headline.data");
        }

        // The toolbar and AdCtrl must exist before bind, since binding can set toolbar actions and
        // onShow uses adCtrl to fetch queued ads.
        toolbar = CNToolbar.build(getActivity(), view);
        adCtrl = new AdCtrl(this);

        // data view
        pendingAds.clear();
        // The queue is emptied just before this, so a rebuilt view never fetches ads for slots of
        // an earlier view; a JSONException from bind is only logged and the rest of the setup
        // continues.
        try {
            bind(data);
        } catch (JSONException e) {
            Log.e("Block JSONException", e.getLocalizedMessage());
        }

        // The padding reserved for the toolbar is removed when the host activity cannot show or
        // hide a toolbar.
        if (!(getActivity() instanceof ToolbarActivity) && view.findViewById(R.id.toolbar_padding) != null) {
            view.findViewById(R.id.toolbar_padding).setVisibility(View.GONE);
        }

        // Hidden when the boolean that getInstance stores under this key is true; INVISIBLE keeps
        // its space in the layout.
        if (toolbar != null && getArguments() != null && getArguments().getBoolean("fragment.no.toolbar"))
            toolbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each like controller is unbound when its view is destroyed, then the list is emptied so
        // the next view starts with none.
        for (LikeViewCtrl likeCtrl : (ArrayList<LikeViewCtrl>) likeCtrls)
            likeCtrl.unbind();
        likeCtrls.clear();
    }

    public void onShow() {
        // Starts the Outbrain request for each ad slot queued during bind, then shows the host
        // toolbar.
        for (PendingAdItem pending : pendingAds) {
            bindSimpleContentItemAd(pending);
        }
        if (getContext() instanceof ToolbarActivity) {
            ((ToolbarActivity) getContext())
                .setToolbarVisibility(true);
        }
    }

    public void onHide() {}

    public void onScrollFinished() {
        // Only MainActivity has a bottom bar; it takes this page's theme once scrolling settles.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getBottomBarHandler().setTheme(theme);
        }
    }

    public void onSelect(int position, int previous) {
        // Feature discovery runs only when the page really changed and a like control was bound;
        // for example, position 2 after 1 triggers it, but 2 after 2 does not.
        if (likeCtrl != null && previous != position && getActivity() instanceof MainActivity) {
            FeatureDiscovery.onBlockPageSelected(position, likeCtrl, (MainActivity) getActivity());
        }

        AppInfo appInfo = new AppInfo(getActivity());
        // Marked as seen before opening, so the changelog opens once per app update.
        if (appInfo.isAppVersionUpdated() && appInfo.shouldShowChangelog()) {
            appInfo.changelogSeen();
            ChangelogActivity.start(getContext());
        }
    }
    public CNToolbar getToolbar() {
        return toolbar;
    }

    public void setAction(@Nullable Channel channel, boolean showText) {
        if (toolbar != null) {
            // A null channel clears the action text; otherwise the text is the channel title or
            // empty, and the action gets a SearchDialogClickListener for that channel.
            if (channel == null) toolbar.setActionText(null);
            else toolbar.setActionText(showText ? channel.getTitle() : "").setAction(new SearchDialogClickListener(this, channel, 5));
        }
    }

    public void openChannel(Channel channel) {
        // Only MainActivity can open a channel; under other hosts the call does nothing.
        if (getContext() instanceof MainActivity && getActivity() != null)
            ((MainActivity) getActivity()).openChannel(channel);
    }

    public void openFeed() {
        // Only under MainActivity with a toolbar: clears the action text and attaches a
        // FragmentNavClickListener.
        if (getContext() instanceof MainActivity && getActivity() != null) {
            if (toolbar != null) {
                toolbar.setActionText("").setAction(new FragmentNavClickListener(this, 5));
            }
        }
    }

    public void showFeatureDiscover() {
        if (getActivity() instanceof MainActivity) {
            FeatureDiscovery.onHomePageTooltip(likeCtrl, (MainActivity) getActivity());
        }
    }

    public void bindClick(View view, BlockItemNews item) {
        // 0 opens the news page, 1 the video
        int type = 0;
        // The model is compared ignoring case, so "Video" or "VIDEO" also give type 1, as does any
        // item carrying a video whatever its model.
        if (item.getModel().equalsIgnoreCase("video") || item.getVideo() != null) {
            type = 1;
        }
        view.setOnClickListener(new NewsClickListener(item, type, view));
    }

    public void bindBlogClick(View view, BlockItemNews item) {
        int type = 0;
        // Same choice of type 0 or 1 as bindClick, but the click goes to BlogClickListener.
        if (item.getModel().equalsIgnoreCase("video") || item.getVideo() != null) {
            type = 1;
        }
        view.setOnClickListener(new BlogClickListener(item, type, view));
    }

    public void bindLike(
        @NonNull View view,
        BlockItemNews item,
        boolean features,
        boolean alwaysVisible
    ) {
        // like buttons in the content footer
        if (view.findViewById(R.id.content_footer) != null) {
            // Needs both a content_footer in the view and a likesCtrl from the activity; each new
            // controller becomes likeCtrl and is also kept for unbinding.
            if (likesCtrl != null) {
                likeCtrl = new LikeViewCtrl(likesCtrl, view, features, alwaysVisible, getActivity());
                likeCtrl.bind(item);
                likeCtrls.add(likeCtrl);
            }
        }
    }

    public void bindSimpleContentItem(@IdRes int resId, List<BlockItem> items, int index) {
        // Narrow form: the title is set in full instead of cropped.
        bindSimpleContentItem(resId, items, index, false);
    }

    public void bindSimpleContentItem(@IdRes int resId, List<BlockItem> items, int index, boolean isItemWide) {
        if (getView() == null)
            return;

        View view = getView().findViewById(resId);
        // Missing slots are skipped; a slot that is found is made visible first and hidden again
        // only when it has no item.
        if (view == null) return;
        view.setVisibility(View.VISIBLE);

        // An index past the end or a null entry hides the slot (two items with index 2 gives
        // GONE); an item that is neither news nor ad leaves the slot visible and unbound.
        if (items.size() > index && items.get(index) != null) {
            BlockItem item = items.get(index);
            if (item instanceof BlockItemNews) {
                bindSimpleContentItemNews(view, (BlockItemNews) item, isItemWide);
            } else if (item instanceof BlockItemAd) {
                // Ads are not bound here but queued with their wide flag, to be fetched in onShow.
                pendingAds.add(new PendingAdItem(view, (BlockItemAd) item, isItemWide));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void bindSimpleContentItemAd(PendingAdItem pending) {
        final View progress = pending.view.findViewById(R.id.progress);
        // A slot layout with no progress view cannot show loading, so the slot is hidden and no
        // request is made.
        if (progress == null) {
            pending.view.setVisibility(View.INVISIBLE);
            return;
        }

        final View containerView = pending.view.findViewById(R.id.item_container);
        // The spinner shows and the content stays hidden until the request ends.
        progress.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.INVISIBLE);

        adCtrl.getOutbrainAds(pending.item, new BlockFragmentListener(this) {
            @Override
            public void onSuccess(List<OBRecommendation> response) {
                // The reply may come after the fragment is detached, so in that case nothing is
                // touched; an empty list also returns, leaving the spinner visible.
                if (!isAdded() || response.size() == 0)
                    return;
                progress.setVisibility(View.INVISIBLE);
                // Only the first recommendation is used, in the slot's wide or narrow form.
                bindOBRecommendation(containerView, response.get(0), pending.cropped);
                // In the OUTBRAIN theme setTheme has already put the Outbrain icon on the toolbar,
                // so the per-item logo is shown only for other themes.
                if (theme != OUTBRAIN) {
                    View outbrainLogo = containerView.findViewById(R.id.outbrain_logo);
                    outbrainLogo.setVisibility(View.VISIBLE);
                    outbrainLogo.setOnClickListener(new MultiActionClickListener2(this, 5));
                    OBCNTextView outbrainLogoTitleId  = containerView.findViewById(R.id.outbrain_logo_title);
                    adCtrl.registerTextView(outbrainLogoTitleId, pending.item.getWidgetId());
                }
            }

            @Override
            public void onError(String error) {
                if (!isAdded())
                    return;
                // On error only the spinner is hidden, and the content stays invisible.
                progress.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void bindSimpleContentItemNews(View view, BlockItemNews itemData, boolean isItemWide) {
        // news
        AppCompatImageView itemImage = view.findViewById(R.id.item_double_image);
        if (itemData.getImage() != null) {
            // Masked image views load the server format with the mask and placeholder drawables;
            // plain ones load from the image object.
            if (itemImage instanceof ImageViewWithMask) {
                ImageLoader.loadUrlWithMask(itemData.getImage().getFormatFromServer(), R.drawable.placeholder_mask_80, R.drawable.img_placeholder, (ImageViewWithMask) itemImage);
            } else {
                ImageLoader.load(itemData.getImage(), itemImage);
            }
        }

        View container = view.findViewById(R.id.picture_container);
        if( container != null){
            // Measures the picture container with an ImageMeasureCallback for the item image;
            // skipped when the layout has no such container.
            MeasureView.measure(container, new ImageMeasureCallback(itemImage));
        }
        if (view.findViewById(R.id.time) != null) {
            ((QualeBexTextView) view.findViewById(R.id.time)).setText(
                DateUtils.getRelativeTimeSpanString(itemData.getDate())
            );
        }
        TextView title = view.findViewById(R.id.title);
        // Wide items get the cropped title when the view supports it, and all others get the full
        // title; the layout must contain a title view.
        if (isItemWide && title instanceof QualeBexTextView) {
            ((QualeBexTextView) title).setCroppedText(itemData.getTitle());
        } else {
            title.setText(itemData.getTitle());
        }
        View description = view.findViewById(R.id.description);
        if (description != null) {
            ((QualeBexTextView) description).setCroppedText(itemData.getDescription());
        }
        if (view.findViewById(R.id.time_news) != null) {
            String time = DateUtils.getRelativeTimeSpanString(itemData.getDate());
            int comments = itemData.getCommentsCount();
            // The count appears only when non-zero: with 3 comments the text is the relative time,
            // three spaces, then "3 " and the lowercased comments string; with 0 it is the time
            // followed by the spaces.
            String countMessage = ((comments != 0) ? comments + " " + getString(R.string.comments).toLowerCase() : "");
            ((TextView) view.findViewById(R.id.time_news)).setText(String.format("%s   %s", time, countMessage));
        }

        // like
        bindLike(view, itemData, false, false);

        // click
        bindClick(view, itemData);
    }

    /**
     * Fills a slot from an Outbrain recommendation; isBig selects the cropped title, as wide news
     * does.
     */
    public void bindOBRecommendation(View view, OBRecommendation adItem, boolean isBig) {
        view.setVisibility(View.VISIBLE);
        TextView title = view.findViewById(R.id.title);
        if (isBig && title instanceof QualeBexTextView) {
            ((QualeBexTextView) title).setCroppedText(adItem.getContent());
        } else if (title != null) {
            title.setText(adItem.getContent());
        }
        // Description text: the powered-content string, a blank line, then the source name styled
        // as a small headline.
        SpannableStringBuilder cs = new SpannableStringBuilder(getString(R.string.powerd_content) + "\n\n");
        SpannableString recommendedBy = new SpannableString(adItem.getSourceName());
        cs.append(TextPresenter.setTypography(getContext(), recommendedBy, ParagraphStyle.HEADLINE_SMALL, 4));

        QualeBexTextView author = view.findViewById(R.id.description);
        if (author != null) {
            author.setText(cs);
        }

        ImageView image = view.findViewById(R.id.item_double_image);
        if (image != null) {
            ImageLoader.load(adItem.getThumbnail().getUrl(), image);
        }
        bindRecommendationClick(view, adItem);
    }

    public void bindRecommendationClick(View view, OBRecommendation item) {
        // Clicks are wired only once the Outbrain SDK is initialized; until then the item shows
        // but does not respond to taps.
        if (Outbrain.SDKInitialized()) {
            view.setOnClickListener(new RecommendationClickListener(this, item, 3));
        }
    }

    /**
     * Returns null for unsupported types, leaving the arguments unused; otherwise the block and
     * the toolbar flag go into the arguments read in onViewCreated.
     */
    public static BlockFragment getInstance(Block data, boolean showToolbar) {
        BlockFragment fragment = createForType(data.getType());
        Bundle args = new Bundle();
        args.putParcelable("fragment.headline.data", data);
        args.putBoolean("fragment.no.toolbar", showToolbar);
        if (fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static BlockFragment createForType(String type) {
        // A null type throws NullPointerException in the string switch, and unknown types give
        // null; both social types share SocialFragment.
        switch (type) {
            default:
                return null;
            case "news-double":
                return new NewsDoubleFragment();
            case "photos":
                return new ImageGalleryFragment();
            case "video-triple":
                return new VideoGalleryFragment();
            case "headlines":
                return new HeadlineFragment();
            case "news-single-light":
                return new NewsSingleFragment();
            case "video-single":
                return new SingleVideoFragment();
            case "social-image":
            case "social-video":
                return new SocialFragment();
            case "dossier-double":
                return new PremiumNewsDoubleFragment();
            case "reports":
                return new ReportsFragment();
            case "blog-double":
                return new BlogFragment();
            case "news-single":
                return new NewsSingleCoverFragment();
            case "news-five":
                return new LatestNewsFragment();
            case "news-triple":
                return new NewsTripleFragment();
            case "films":
                return new FilmsFragment();
            case "custom-html":
                return new CustomWebViewFragment();
            case "native-ad":
                return new OBAdvertBlockFragment();
            case "news-double-native-ad":
                return new OBNewsFragment();
            case "ADVERT":
                return new AdvertFragment();
            case "events":
                return new EventsFragment();
        }
    }

    public static boolean isSupported(Block data) {
        // Builds a throwaway fragment only to test the type, so on a null type it fails the same
        // way createForType does.
        return createForType(data.getType()) != null;
    }

    /**
     * Implemented by host activities whose toolbar a block can show or hide; BlockFragment.onShow
     * shows it, and AdvertFragment hides it while the ad is visible.
     */
    public interface ToolbarActivity {
        void setToolbarVisibility(boolean visible);
    }
}
