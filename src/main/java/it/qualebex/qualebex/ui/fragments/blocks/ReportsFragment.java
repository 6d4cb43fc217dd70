/*
 * Fills up to three report cards from a block's news items, one per fixed item view, each with an
 * optional author row, an optional zone row, a cover image, title, divider and click binding.
 * Author, zone and attachments come from each item's JSON data object, while title, divider and
 * click are bound even when that object is missing. The image loads asynchronously, and its
 * callback receives the image container, the description view and the item.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.imageview.ShapeableImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import imagelisteners.ReportItemImageCallback;

public class ReportsFragment extends BlockFragment {

    public ArrayList<BlockItemNews> newsItems;
    /**
     * The order fixes which news item goes to which card, and the length caps the cards at three.
     */
    public final int itemIds[] = new int[]{R.id.item_reports_1, R.id.item_reports_2, R.id.item_reports_3};

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_reports;
    }

    @Override
    public void bind(Block block) {

        toolbar.setTitle(block.getTitle());
        // openFeed runs before any item is bound, even when the block has no news items.
        openFeed();

        newsItems = block.getNewsItems();

        // Runs once per item view, but no more times than there are news items, and reads
        // newsItems.get(i).
        for (int i = 0; i < itemIds.length && i < newsItems.size(); i++) {

            BlockItemNews item = newsItems.get(i);

            // The root view does not change between passes, so a missing view ends the bind on the
            // first pass.
            if (getView() == null) {
                return;
            }

            View itemView = getView().findViewById(itemIds[i]);
            View divider = itemView.findViewById(R.id.divider);
            View userRow = itemView.findViewById(R.id.user_row);
            View locationRow = itemView.findViewById(R.id.location_row);
            View imageContainer = itemView.findViewById(R.id.item_article_image_container);
            QualeBexTextView description = itemView.findViewById(R.id.item_article_description);

            // featured_text is looked up on the fragment root, not on the card, so the same view
            // is tinted on every pass.
            QualeBexTextView featuredText = getView().findViewById(R.id.featured_text);
            DrawableCompat.setTint(featuredText.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));

            JSONObject data = item.getData();

            if (data != null) {
                JSONObject user = data.optJSONObject("user");

                if (user != null) {
                    ShapeableImageView userImageView = itemView.findViewById(R.id.item_article_userimage);
                    // Missing "image" or "title" keys fall back to empty strings.
                    String userImage = user.optString("image", "");
                    ImageLoader.load(userImage, userImageView);
                    TextView userName = itemView.findViewById(R.id.item_article_username);
                    userName.setText(user.optString("title", ""));
                    userRow.setVisibility(View.VISIBLE);
                } else {
                    userRow.setVisibility(View.GONE);
                }

                JSONObject location = data.optJSONObject("location");
                // The zone row is considered only for the reports, community reports, event and
                // community event models; every other model hides it.
                if (item.getItemModel().equals(BlockItemNews.ItemModel.REPORTS) || item.getItemModel().equals(BlockItemNews.ItemModel.COMMUNITY_REPORTS) || item.getItemModel().equals(BlockItemNews.ItemModel.EVENT) || item.getItemModel().equals(BlockItemNews.ItemModel.COMMUNITY_EVENT)) {


                    TextView locationTextView = itemView.findViewById(R.id.item_article_location);

                    if (location != null && location.has("zone") && (!location.optString("zone").isEmpty())) {
                        locationTextView.setText(location.optString("zone"));
                        locationRow.setVisibility(View.VISIBLE);

                    } else {
                        locationRow.setVisibility(View.GONE);
                    }
                } else {
                    locationRow.setVisibility(View.GONE);
                }
                JSONArray attachments = data.optJSONArray("attachments");

                ArrayList<NewContentMediaAdapter.NewMedia> newMedia = new ArrayList<>();
                if (attachments != null) {
                    for (int j = 0; j < attachments.length(); j++) {
                        String jMedia = attachments.optString(j);
                        if (jMedia != null) {
                            newMedia.add(new NewContentMediaAdapter.NewMedia(jMedia, 0));
                        }
                    }
                }

                // The cover is added after the attachments, so the first attachment wins:
                // attachments a and b plus cover c give a, b, c and load a; with no attachments
                // the cover is loaded.
                String cover = "";
                if (item.getImage() != null) {
                    cover = item.getImage().getFormatFromServer();
                }
                newMedia.add(new NewContentMediaAdapter.NewMedia(cover, 0));

                if (newMedia.size() != 0) {
                    ImageView imageView = itemView.findViewById(R.id.item_article_image);
                    // The first media path is turned into a mid-quality landscape URL before
                    // loading.
                    ImageLoader.load(
                            new ContentImage(newMedia.get(0).path).getLandscape(ContentImage.Quality.MID),
                            imageView,
                            new ReportItemImageCallback(imageContainer, description, item)
                    );

                } else {
                    imageContainer.setVisibility(View.GONE);
                    description.setText(item.getDescription());
                    description.setVisibility(View.VISIBLE);
                }
            }

            TextView title = itemView.findViewById(R.id.item_article_title);
            title.setText(item.getTitle());

            // Only the card holding the last news item loses its divider: with 2 items the second
            // card does, while with 5 items no shown card reaches index 4, so all three keep it.
            if (i == newsItems.size() - 1) {
                divider.setVisibility(View.GONE);
            }

            bindClick(itemView, item);

        }
    }
}
