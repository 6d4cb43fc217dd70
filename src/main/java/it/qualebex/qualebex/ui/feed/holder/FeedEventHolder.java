/*
 * Shows an event's where, when and website sections, each with its divider, and a static map of
 * its location. bind stores the FeedEventItem in item. onMapReady later reads item to place the
 * marker and camera, so bind must run before the map callback fires. openDirections launches a
 * maps view aimed at the coordinates or, failing those, at the address text. FeedEventItem bundles
 * the EventInfo and LatLng and moves through a Parcel in a fixed field order.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import feed.CompositeUiListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import callbacks.EventButtonClickListener;

import app.listeners3.MapEventClickListener;

public class FeedEventHolder extends ItemHolder implements OnMapReadyCallback {

    public static final int FEED_EVENT_TYPE = newType();
    public final LinkRedirectCtrl linkRedirectCtrl;
    public final QualeBexTextView whereText;
    public final View labelContainer;
    public final QualeBexTextView labelText;
    public final View mapButton;
    public final Typeface typeface;
    public final QualeBexTextView whenText;
    public final View whereDivider;
    public final View whenDivider;
    public final View labelDivider;
    /**
     * One formatter both parses and reprints the event dates, so values come out normalised; a
     * single-digit day or month is reprinted zero-padded.
     */
    public final SimpleDateFormat simpleDateFormat;
    public final View whereContainer;
    public final View whenContainer;
    /**
     * Written by bind and read by onMapReady; it is null until the first bind.
     */
    public FeedEventItem item;


    public FeedEventHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, R.layout.item_feed_content_event);
        this.linkRedirectCtrl = linkRedirectCtrl;
        whereContainer = itemView.findViewById(R.id.feed_content_event_where_container);
        whereText = itemView.findViewById(R.id.feed_content_event_where);
        whenContainer = itemView.findViewById(R.id.feed_content_event_when_container);
        whenText = itemView.findViewById(R.id.feed_content_event_when);
        labelContainer = itemView.findViewById(R.id.feed_content_event_label_container);
        labelText = itemView.findViewById(R.id.feed_content_event_label);
        mapButton = itemView.findViewById(R.id.feed_content_event_map_btn);
        whereDivider = itemView.findViewById(R.id.feed_content_event_where_divider);
        whenDivider = itemView.findViewById(R.id.feed_content_event_when_divider);
        labelDivider = itemView.findViewById(R.id.feed_content_event_label_divider);
        // Loaded once per holder, unlike the per-bind font loading in FeedCommentHolder.
        typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Avenir-Heavy.otf");
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the location of the last bound item; with gestures off the map is static, and taps
        // go to the composite listener instead.
        googleMap.addMarker(new MarkerOptions().position(item.location));

        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(new CompositeUiListener(this));

        // Centres on the same location at zoom 14 and jumps there with moveCamera rather than
        // animating.
        CameraPosition googlePlex = new CameraPosition.Builder()
                .target(item.location)
                .zoom(14)
                .build();

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
    }

    public void bind(FeedEventItem feedEventItem) {
        this.item = feedEventItem;
        EventInfo eventInfo = feedEventItem.eventInfo;
        LatLng location = feedEventItem.location;

        // The section appears if coordinates or either text exists; the street is preferred over
        // the place name. With coordinates but both texts empty, the label is blank while the
        // section still shows.
        if (location != null || !eventInfo.getLocation().isEmpty() || !eventInfo.getStreet().isEmpty()) {
            whereText.setText(!eventInfo.getStreet().isEmpty()
                    ? eventInfo.getStreet()
                    : eventInfo.getLocation());

            whereContainer.setVisibility(View.VISIBLE);
            whereDivider.setVisibility(View.VISIBLE);

            // Both the where row and the map button are wired only when there is something to
            // locate.
            whereContainer.setOnClickListener(new EventButtonClickListener(this, feedEventItem, eventInfo));
            mapButton.setOnClickListener(new MultiActionClickListener(this, 2));
        } else {
            whereContainer.setVisibility(View.GONE);
            whereDivider.setVisibility(View.GONE);
        }

        // The section opens if any of from-date, to-date or hours is non-empty; a failure while
        // parsing a date hides it below.
        if (!eventInfo.getDateFrom().isEmpty() || !eventInfo.getDateTo().isEmpty() || !eventInfo.getHours().isEmpty()) {
            String dates = "";
            SpannableStringBuilder builder = new SpannableStringBuilder();

            try {
                // With both dates the text becomes the from label, the from date, the to label and
                // the to date; with only one, just that date is shown.
                if(!eventInfo.getDateFrom().isEmpty() && !eventInfo.getDateTo().isEmpty()){
                    Date dateFrom = simpleDateFormat.parse(eventInfo.getDateFrom());
                    Date dateTo = simpleDateFormat.parse(eventInfo.getDateTo());
                    if(dateFrom != null && dateTo != null){
                        dates = String.format("%s %s %s %s", itemView.getContext().getString(R.string.from), simpleDateFormat.format(dateFrom), itemView.getContext().getString(R.string.to), simpleDateFormat.format(dateTo));
                    }
                }else if(!eventInfo.getDateFrom().isEmpty()){
                    Date dateFrom = simpleDateFormat.parse(eventInfo.getDateFrom());
                    if(dateFrom != null) dates = simpleDateFormat.format(dateFrom);
                }else if(!eventInfo.getDateTo().isEmpty()){
                    Date dateTo = simpleDateFormat.parse(eventInfo.getDateTo());
                    if(dateTo != null) dates = simpleDateFormat.format(dateTo);
                }

                // Only the date text takes the heavy typeface; the hours are appended plain on a
                // new line.
                if(!dates.isEmpty()){
                    SpannableString spannableString = new SpannableString(dates);
                    CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(typeface);
                    spannableString.setSpan(customTypefaceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                }
                if (eventInfo.getHours() != null && !eventInfo.getHours().isEmpty()) {
                    builder.append("\n");
                    builder.append(eventInfo.getHours());
                }
                whenText.setText(builder);
                whenContainer.setVisibility(View.VISIBLE);
                whenDivider.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                whenContainer.setVisibility(View.GONE);
                whenDivider.setVisibility(View.GONE);
            }
        } else {
            whenContainer.setVisibility(View.GONE);
            whenDivider.setVisibility(View.GONE);
        }

        // The website text is shown as a tappable label only when non-empty.
        if (!eventInfo.getWebSite().isEmpty()) {
            labelText.setText(eventInfo.getWebSite());
            labelText.setOnClickListener(new MapEventClickListener(this, eventInfo, 2));
            labelContainer.setVisibility(View.VISIBLE);
            labelDivider.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
            labelDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Coordinates win over text: latitude 45.1 and longitude 9.2 give the query "45.1,9.2";
     * otherwise the street, then the place name, are used.
     */
    public final void openDirections(LatLng location, EventInfo eventInfo) {
        String query;
        if (location != null) {
            query = location.latitude + "," + location.longitude;
        } else {
            query = !eventInfo.getStreet().isEmpty() ? eventInfo.getStreet() : eventInfo.getLocation();
        }

        // An empty query starts nothing, so a tap with no location data has no effect.
        if (!query.isEmpty()) {
            // Uri.encode leaves commas unescaped so the coordinate pair stays readable in the
            // destination parameter.
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(query, ",")));
            itemView.getContext().startActivity(mapIntent);
        }
    }

    /**
     * Scroll item carrying the event's details and optional map position to FeedEventHolder.bind.
     */
    public static class FeedEventItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<FeedEventItem> CREATOR = new Creator<FeedEventItem>() {
            @Override
            public FeedEventItem createFromParcel(Parcel in) {
                return new FeedEventItem(in);
            }

            @Override
            public FeedEventItem[] newArray(int size) {
                return new FeedEventItem[size];
            }
        };

        public final EventInfo eventInfo;
        public final LatLng location;

        public FeedEventItem(EventInfo eventInfo, LatLng location) {
            this.eventInfo = eventInfo;
            this.location = location;
        }

        /**
         * Fields are read in the same order writeToParcel writes them, event info first and
         * location second.
         */
        public FeedEventItem(Parcel in) {
            eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
            location = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0 is returned.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(eventInfo, flags);
            dest.writeParcelable(location, flags);
        }
    }
}
