/*
 * Fills one large news card from the first news item of a block: title, tinted category badge,
 * cropped HTML body, an image loaded on layout, event date, rating and place rows, a relative date
 * with comment count, and like and click bindings from BlockFragment. bind looks up its views
 * through getView() on every call and keeps several of them in fields, which adjustLayouts then
 * reuses to give the image the room a missing body leaves. The date formatter is built in
 * onCreate, so event dates need onCreate to have run before bind.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.events.SeekAndCropHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import imagelisteners.ImageLayoutChangeListener;

public class NewsSingleFragment extends BlockFragment {

    /**
     * Index of the only news item shown; any further items in the block are ignored.
     */
    public static final int DEFAULT_INDEX = 0;

    public View infoContainer;
    public View imagePercentContainer;
    public ConstraintLayout imagePercentLayout;
    public AppCompatImageView image;
    public QualeBexTextView body;

    /**
     * Cleared at the top of each bind, before the view check, so even a bind without a view leaves
     * it null.
     */
    public String boundItemKey;
    /**
     * Used both to parse the event's date strings and to print them back, so the input must
     * already follow the day/month/year pattern with slashes.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Italian locale fixes how the pattern is read whatever the device language is.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    @Override
    public void bind(Block block) {
        boundItemKey = null;

        // Without a root view there is nothing to look up, so the bind stops here.
        if (getView() == null) {
            return;
        }

        image = getView().findViewById(R.id.block_single_image);
        final TextView title = getView().findViewById(R.id.block_single_title);
        final TextView category = getView().findViewById(R.id.block_single_category);
        final TextView info = getView().findViewById(R.id.block_single_info);
        body = getView().findViewById(R.id.block_single_body);
        infoContainer = getView().findViewById(R.id.info_container);
        imagePercentContainer = getView().findViewById(R.id.image_percent_container);
        imagePercentLayout = getView().findViewById(R.id.image_percent_layout);

        ConstraintLayout eventContainer = getView().findViewById(R.id.block_single_event_container);
        RatingBar ratingBar = getView().findViewById(R.id.block_single_rating_bar);
        QualeBexTextView eventDate = getView().findViewById(R.id.block_single_event_date);
        AppCompatImageView dateIcon = getView().findViewById(R.id.block_single_date_icon);
        AppCompatImageView positionIcon = getView().findViewById(R.id.block_single_position_icon);
        QualeBexTextView eventPosition = getView().findViewById(R.id.block_event_position);
        View eventContainerFree = getView().findViewById(R.id.block_free_event_container);

        // An empty news list leaves the card as inflated, but the view fields above have already
        // been assigned.
        if (block.getNewsItems().size() == 0) {
            return;
        }

        BlockItemNews item = block.getNewsItems().get(DEFAULT_INDEX);

        if (item.getTitle() != null) {
            title.setText(item.getTitle());
        }

        if (item.getCategory() != null) {
            // Premium items tint the badge background with the dossier colour and others with the
            // primary colour; the badge text is set only when a category exists.
            if (item.isPremium()) {
                DrawableCompat.setTint(category.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
            } else {
                DrawableCompat.setTint(category.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
            }
            category.setText(item.getCategory());
        }

        // A missing or empty description hides the body and calls adjustLayouts, which needs body,
        // infoContainer and the two image-percent views found above.
        if (item.getDescription() == null || item.getDescription().isEmpty()) {
            body.setVisibility(View.GONE);

            adjustLayouts();
        } else {
            // The description is HTML, rendered to styled text and cropped by the view with a
            // handler built from this fragment.
            body.setCroppedText(Html.fromHtml(item.getDescription()), new SeekAndCropHandler(this));
            body.setVisibility(View.VISIBLE);
        }

        // This runs after the tint step, so for today's blocks the tinted background is replaced
        // by the today drawable, even when the item has no category.
        if (block.isToday() && getContext() != null) {
            category.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_today_radius));
        }

        ContentImage i = item.getImage();

        if (i != null) {
            // The image is not loaded here; the listener gets this fragment and the image and acts
            // when the image view's layout changes.
            image.addOnLayoutChangeListener(new ImageLayoutChangeListener(this, i));
        }

        if (getView() != null) {
            bindClick(getView(), item);
        }

        // Only items whose model is "event" in any letter case and that carry event info reach the
        // event rows; every other item hides the event container, date icon and date text.
        if (item.getModel().equalsIgnoreCase("event") && item.getEventInfo() != null) {

            EventInfo eventInfo = item.getEventInfo();

            // If both dates are null nothing in this branch runs, and the event views keep the
            // visibility they have in the layout.
            if (eventInfo.getDateFrom() != null || eventInfo.getDateTo() != null) {
                eventContainer.setVisibility(View.VISIBLE);
                dateIcon.setVisibility(View.VISIBLE);
                eventDate.setVisibility(View.VISIBLE);

                // The rating is scaled by 5 for the bar, so a value of 0.8 shows 4 stars.
                ratingBar.setRating((float) eventInfo.getRating() * 5);
                ratingBar.setVisibility(View.VISIBLE);

                try {
                    String startDate;
                    // When both dates are non-empty the text is a span built from the from and to
                    // strings; when only one is present, that date is shown alone.
                    if (eventInfo.getDateFrom() != null && !eventInfo.getDateFrom().isEmpty()
                            && eventInfo.getDateTo() != null && !eventInfo.getDateTo().isEmpty()) {
                        // Parsing and formatting with the same pattern normalises the text;
                        // SimpleDateFormat is lenient by default, so an out-of-range day rolls
                        // into the next month instead of failing.
                        startDate = dateFormat.format(dateFormat.parse(eventInfo.getDateFrom()));
                        String endDate = dateFormat.format(dateFormat.parse(eventInfo.getDateTo()));

                        String dateSpan;

                        if (startDate != null && endDate != null) {
                            dateSpan = String.format("%s %s %s %s", getView().getContext().getString(R.string.from), startDate, getView().getContext().getString(R.string.to), endDate);

                            if (!dateSpan.isEmpty()) {
                                eventDate.setText(dateSpan);
                            }
                        }

                    } else if (eventInfo.getDateFrom() != null && !eventInfo.getDateFrom().isEmpty()) {
                        startDate = dateFormat.format(dateFormat.parse(eventInfo.getDateFrom()));
                        if (startDate != null) {
                            if (!startDate.isEmpty()) {
                                eventDate.setText(startDate);
                            }
                        }
                    } else if (eventInfo.getDateTo() != null && !eventInfo.getDateTo().isEmpty()) {
                        startDate = dateFormat.format(dateFormat.parse(eventInfo.getDateTo()));
                        if (startDate != null) {
                            if (!startDate.isEmpty()) {
                                eventDate.setText(startDate);
                            }
                        }

                    }
                } catch (ParseException pe) {
                    // A date that does not match the pattern throws and hides the whole date area,
                    // while the location and free-entry logic below still runs.
                    eventContainer.setVisibility(View.GONE);
                    dateIcon.setVisibility(View.GONE);
                    eventDate.setVisibility(View.GONE);
                }

                // The row appears when either location or street is non-empty; its text is set
                // from the street.
                if ((eventInfo.getLocation() != null && !eventInfo.getLocation().isEmpty()) || (eventInfo.getStreet() != null && !eventInfo.getStreet().isEmpty())) {
                    positionIcon.setVisibility(View.VISIBLE);
                    eventPosition.setVisibility(View.VISIBLE);
                    eventPosition.setText(eventInfo.getStreet());
                } else {
                    positionIcon.setVisibility(View.GONE);
                    eventPosition.setVisibility(View.GONE);
                }

                // The free badge shows only when the free field equals "si", ignoring case.
                if (eventInfo.getFree() != null && !eventInfo.getFree().isEmpty() && eventInfo.getFree().equalsIgnoreCase("si")) {
                    eventContainerFree.setVisibility(View.VISIBLE);
                } else {
                    eventContainerFree.setVisibility(View.GONE);
                }

            }
        } else {
            eventContainer.setVisibility(View.GONE);
            dateIcon.setVisibility(View.GONE);
            eventDate.setVisibility(View.GONE);
        }

        // With 3 comments the info reads the relative date, three spaces, then "3" and the
        // comments string in lower case; with 0 the trailing spaces are trimmed, leaving only the
        // date.
        String dateString = DateUtils.getRelativeTimeSpanString(item.getDate());
        int commentCount = item.getCommentsCount();
        String infoString = String.format("%s   %s", dateString, commentCount != 0 ? commentCount + " " + getString(R.string.comments).toLowerCase() : "");
        info.setText(infoString.trim());

        // Like binding runs last with both flags false, for the same item that received the click
        // binding.
        bindLike(getView(), item, false, false);
    }

    // Without a body the image area takes up the remaining space
    public final void adjustLayouts() {
        // The casts expect body and infoContainer inside a LinearLayout and imagePercentContainer
        // inside a ConstraintLayout; any other parent throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) body.getLayoutParams();
        params.weight = 0;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        body.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) infoContainer.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        infoContainer.setLayoutParams(params);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imagePercentContainer.getLayoutParams();
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        imagePercentContainer.setLayoutParams(layoutParams);

        // Dropping the body's weight to 0 and giving the image layout weight 1 is what hands the
        // freed height to the image.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imagePercentLayout.getLayoutParams();
        params2.weight = 1;
        params2.height = LinearLayout.LayoutParams.MATCH_PARENT;
        imagePercentLayout.setLayoutParams(params2);
    }
}
