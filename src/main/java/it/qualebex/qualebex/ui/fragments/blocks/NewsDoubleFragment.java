/*
 * Binds a block of two news items side by side, only when the Outbrain SDK is initialized;
 * otherwise getLayoutResource picks an empty layout and bind returns at once. bind also requires a
 * non-empty item list and at least two news items. Today blocks hide the standard toolbar; other
 * blocks hide the today toolbar and take the block's action and title. The dossier toolbar is
 * always hidden. Each of the two positions goes through the id-and-position overload, which checks
 * the entry and hands the article to the view overload that fills image, dates, title,
 * description, like and click.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.outbrain.OBSDK.Outbrain;

import measure.ImageMeasureCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

public class NewsDoubleFragment extends BlockFragment {


    public static final int DEFAULT_VALUE = 0;

    @Override
    public void bind(Block b) {

        // The same SDK flag chooses the layout in getLayoutResource, so binding is skipped
        // whenever the empty layout is in use.
        if (!Outbrain.SDKInitialized()){
            return;
        }
        if (b == null || b.getItems() == null || b.getItems().isEmpty()) return;

        List<BlockItemNews> newsItems = b.getNewsItems();

        // With a single news item, nothing is bound and the views keep their layout state.
        if (newsItems.size() < 2) return; //TODO: handle block where there is exactly 1 item

        if (b.isToday()) {
            this.toolbar.hide();
        }else{
            if(this.getView() != null) {
                View todayToolbar = this.getView().findViewById(R.id.today_toolbar);
                if (todayToolbar != null) {
                    todayToolbar.setVisibility(View.GONE);
                }
            }
            if(b.getAction() != null){
                setAction(b.getAction(), false);
            }
            this.toolbar.setTitle(b.getTitle());
        }

        if(this.getView() != null) {
            View dossierToolbar = this.getView().findViewById(R.id.dossier_toolbar);
            if (dossierToolbar != null) {
                dossierToolbar.setVisibility(View.GONE);
            }
        }

        // Position 0 fills first_item and position 1 fills second_item.
        this.bindSimpleContentItemNews(R.id.first_item, newsItems, 0);// Binding All the item of 0
        this.bindSimpleContentItemNews(R.id.second_item, newsItems, 1);// Binding All the item of 1
    }

    /**
     * Method: bindSimpleContentItemNews
     * Desc: binds the news at the given position to the item view with the given id, hiding the view when there is none
     */
    public void bindSimpleContentItemNews(@IdRes int itemId, List<BlockItemNews> newsItems, int position) {
        if (this.getView() != null) {
            View itemView = this.getView().findViewById(itemId);

            if (itemView == null) return;

            // A position past the end of the list, or a null entry, hides that item view instead
            // of binding it.
            if (newsItems.size() <= position || newsItems.get(position) == null) {
                itemView.setVisibility(View.GONE);
            } else {
                //Init All the object, Images, Title, Subtitle
                BlockItemNews newsArticle = newsItems.get(position);
                itemView.setVisibility(View.VISIBLE);
                // The background color is set on the whole fragment view, not just the item, each
                // time an item is shown.
                this.getView().setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.background));
                this.bindSimpleContentItemNews(itemView, newsArticle);
            }
        }
    }


    /**
     * Method: bindSimpleContentItemNews
     * Desc: fill the item view
     */
    public void bindSimpleContentItemNews(View view, BlockItemNews newsArticle) {


        /* Case: image
         *********************************************************************************************************/
        AppCompatImageView imageView = view.findViewById(R.id.item_double_image);
        // Masked image views get the server-format URL with the mask and placeholder drawables;
        // plain views use the default loader. When there is no image, nothing is loaded into the
        // view.
        if (newsArticle.getImage() != null) {

            if (imageView instanceof ImageViewWithMask) {
                ImageLoader.loadUrlWithMask(newsArticle.getImage().getFormatFromServer(),
                        R.drawable.placeholder_mask_80,
                        R.drawable.img_placeholder,
                        (ImageViewWithMask) imageView);
            } else {
                ImageLoader.load(newsArticle.getImage(), imageView);
            }
        }

        View container = view.findViewById(R.id.picture_container);
        if (container != null) {
            // The picture container is measured, and the result is passed to an
            // ImageMeasureCallback that holds the image view.
            MeasureView.measure(container, new ImageMeasureCallback(imageView));
        }

        /* Case: time
         *********************************************************************************************************/
        if (view.findViewById(R.id.time) != null) {
            ((QualeBexTextView) view.findViewById(R.id.time)).setText(DateUtils.getRelativeTimeSpanString(newsArticle.getDate()));
        }

        /* Case: title
         *********************************************************************************************************/
        TextView title = view.findViewById(R.id.title);

        if (title != null) {
            title.setText(newsArticle.getTitle());
        }

        /* Case: subtitle
         *********************************************************************************************************/
        View subTitle = view.findViewById(R.id.description);
        if (subTitle != null) {
            ((QualeBexTextView) subTitle).setCroppedText(newsArticle.getDescription());
        }

        if (view.findViewById(R.id.time_news) != null) {
            // DateUtils here is the app's own ui.utils class. For example, 12 comments give
            // "<time>   12 comments" with the label lowercased, while zero comments leave only the
            // time followed by three spaces.
            String stringTime = DateUtils.getRelativeTimeSpanString(newsArticle.getDate());
            int numberOfComments = newsArticle.getCommentsCount();
            String comments = numberOfComments != 0 ? numberOfComments + " " + getString(R.string.comments).toLowerCase() : "";
            ((TextView) view.findViewById(R.id.time_news)).setText(String.format("%s   %s", stringTime, comments));
        }

        this.bindLike(view, newsArticle, false, false);
        this.bindClick(view, newsArticle);

    }

    @Override
    public int getLayoutResource() {
        // Read when the view is inflated, so the SDK state at that moment decides between the
        // two-item layout and the empty one.
        return Outbrain.SDKInitialized() ? R.layout.fragment_block_two : R.layout.fragment_block_empty_ob;
    }
}
