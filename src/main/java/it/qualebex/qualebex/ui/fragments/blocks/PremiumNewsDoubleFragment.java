/*
 * Shows two premium news items side by side in dossier style: the default toolbars are hidden, the
 * dossier toolbar gets a click listener, and each slot is filled with image, title, category,
 * description, relative time, like and click bindings. bind goes on only when the Outbrain SDK is
 * initialised and the block has at least two news items, then hands each slot to
 * bindSimpleContentItemNews, which calls bindSimplePremiumContentItemNews for the item it finds.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

import app.listeners2.SwitchClickListener;

public class PremiumNewsDoubleFragment extends BlockFragment {

    public final static int DEFAULT_POSITION = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_two;
    }

    @Override
    public void bind(Block block) {

        if (! Outbrain.SDKInitialized()) {
            return;
        }

        // The emptiness check is on getItems, while the count check below is on getNewsItems; both
        // must pass.
        if (block == null || block.getItems() == null || block.getItems().isEmpty()) {
            return;
        }


        List<BlockItemNews> items = block.getNewsItems();

        // A single news item is not enough, so the block stays as inflated rather than showing
        // half a pair.
        if (items.size() < 2) {
            return;
        }

        if (getView() != null) {
            // nascondo la toolbar di default
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            View todayToolbar = getView().findViewById(R.id.today_toolbar);
            if (todayToolbar != null) {
                todayToolbar.setVisibility(View.GONE);
            }

            View dossierToolbar = getView().findViewById(R.id.dossier_toolbar);
            if (dossierToolbar != null) {
                dossierToolbar.setVisibility(View.VISIBLE);
                dossierToolbar.setOnClickListener(new SwitchClickListener(this, 3));
            }
        }

        bindSimpleContentItemNews(R.id.first_premium_item, items, DEFAULT_POSITION);
        bindSimpleContentItemNews(R.id.second_premium_item, items, DEFAULT_POSITION + 1);

    }

    public void bindSimpleContentItemNews(@IdRes int newsViewId, List<BlockItemNews> itemsNews, int position) {

        if (getView() != null) {
            View view = getView().findViewById(newsViewId);

            if (view == null) {
                return;
            }

            // A position past the end of the list or a null entry hides that slot; with a list of
            // 2, position 2 is hidden.
            if (itemsNews.size() > position && itemsNews.get(position) != null) {
                BlockItemNews itemNews = itemsNews.get(position);
                view.setVisibility(View.VISIBLE);

                // The dossier background is applied to the fragment's root view, not the slot,
                // each time a slot is bound.
                getView().setBackgroundColor(
                        ContextCompat.getColor(view.getContext(), R.color.dossier_background)
                );
                bindSimplePremiumContentItemNews(view, itemNews);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void bindSimplePremiumContentItemNews(View itemView, BlockItemNews itemNews) {
        AppCompatImageView image = itemView.findViewById(R.id.item_double_image);

        if (itemNews.getImage() != null) {
            ImageLoader.load(itemNews.getImage(), image);
        }

        TextView title = (QualeBexTextView) itemView.findViewById(R.id.title);
        if (title != null) {
            title.setText(itemNews.getTitle());
        }

        TextView premiumInfo = (QualeBexTextView) itemView.findViewById(R.id.block_single_premium_info);

        // A null category or description leaves the matching text view as it was, while the title
        // is set even when null.
        if (itemNews.getCategory() != null) {
            premiumInfo.setText(itemNews.getCategory());

        }

        TextView description = (QualeBexTextView) itemView.findViewById(R.id.description);

        if (itemNews.getDescription() != null) {
            description.setText(itemNews.getDescription());
        }

        TextView time = (QualeBexTextView) itemView.findViewById(R.id.time_news);

        // Uses Android's relative time formatter on the date's millisecond value, so the item's
        // date must be non-null.
        time.setText(DateUtils.getRelativeTimeSpanString(itemNews.getDate().getTime()));

        bindLike(itemView, itemNews, false, false);
        bindClick(itemView, itemNews);
    }
}
