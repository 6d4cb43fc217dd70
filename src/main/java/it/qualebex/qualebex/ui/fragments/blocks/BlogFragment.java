/*
 * Fills an opinion block with one or two blog entries taken from the block's news items. It sets
 * the toolbar title and attaches a fixed action channel that opens the blog item list. When the
 * fragment view exists, it writes title, abstract, author, author image and a relative date into
 * the first item view, and does the same for the second view when a second item exists. Author
 * name and image URL come from each item's data JSON, so a missing key throws JSONException out of
 * bind.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONException;

public class BlogFragment extends BlockFragment {

    @Override
    public void bind(Block block) throws JSONException {

        View firstItemView;
        View secondItemView;
        View divider;

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        // The action is built from fixed URLs rather than from the block, so the header action
        // always opens the item list filtered by the parameter model=Blog, whatever the block
        // contains.
        Channel action = new Channel("https://www.portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.NORMAL_CHANNEL, getContext());
        action.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
        ApiURL api = new ApiURL("https://www.portal.example/~shared/do/api/mobile-app//item/list/",
                new ApiURL.Parameter("model", "Blog"));
        action.setContentUrl(api);
        action.setName("blog");
        action.setTitle("Opinioni");

        setAction(action, false);

        if (getView() != null) {
            firstItemView = getView().findViewById(R.id.first_item_opinion);
            secondItemView = getView().findViewById(R.id.second_item_opinion);
            divider = getView().findViewById(R.id.second_item_divider);

            // get(0) requires at least one news item; an empty list throws
            // IndexOutOfBoundsException here.
            BlockItemNews first = block.getNewsItems().get(0);
            ((QualeBexTextView) firstItemView.findViewById(R.id.blog_article_title)).setText(first.getTitle());
            ((QualeBexTextView) firstItemView.findViewById(R.id.blog_article_abstract)).setText(first.getDescription());
            ((QualeBexTextView) firstItemView.findViewById(R.id.blog_author_name)).setText(first.getData().getString("author"));
            // DiskCacheStrategy.NONE tells Glide not to keep the author image in its disk cache.
            ImageLoader.load(first.getData().getString("image"), ((ImageView) firstItemView.findViewById(R.id.blog_author_image)), DiskCacheStrategy.NONE);

            try {
                // The span is relative to now, for example "3 hours ago", with the typographic
                // apostrophe replaced by a plain one; a failing date, such as a null one, is only
                // logged, and the item's click is still bound below.
                String date = DateUtils.getRelativeTimeSpanString(first.getDate().getTime()).toString().replaceAll("’", "\'");
                ((QualeBexTextView) firstItemView.findViewById(R.id.blog_article_info)).setText(date);
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage());
            }
            this.bindBlogClick(firstItemView, first);

            // Only the first two items are used; both branches set visibility explicitly, so the
            // result does not depend on the layout's defaults.
            if (block.getNewsItems().size() >= 2) {
                divider.setVisibility(View.VISIBLE);
                secondItemView.setVisibility(View.VISIBLE);

                BlockItemNews second = block.getNewsItems().get(1);

                ((QualeBexTextView) secondItemView.findViewById(R.id.blog_article_title)).setText(second.getTitle());
                ((QualeBexTextView) secondItemView.findViewById(R.id.blog_article_abstract)).setText(second.getDescription());
                ((QualeBexTextView) secondItemView.findViewById(R.id.blog_author_name)).setText(second.getData().getString("author"));
                ImageLoader.load(second.getData().getString("image"), ((ImageView) secondItemView.findViewById(R.id.blog_author_image)), DiskCacheStrategy.NONE);

                try {
                    String date = DateUtils.getRelativeTimeSpanString(second.getDate().getTime()).toString().replaceAll("’", "\'");
                    ((QualeBexTextView) secondItemView.findViewById(R.id.blog_article_info)).setText(date);
                } catch (Exception e) {
                    Log.e(getClass().getName(), e.getMessage());
                }
                this.bindBlogClick(secondItemView, second);

            } else {
                secondItemView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_opinion;
    }
}
