/*
 * Pairs a list item view with the page indicator the caller supplies.
 */
package com.outbrain.OBSDK.SmartFeed.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.PageIndicatorView;

/** Stand-in for the Outbrain SDK's branded carousel holder (see com.outbrain.OBSDK.Outbrain). */
public class BrandedCarouselContainerViewHolder extends RecyclerView.ViewHolder {

    public final PageIndicatorView pageIndicatorView;

    public BrandedCarouselContainerViewHolder(View itemView, PageIndicatorView pageIndicatorView) {
        super(itemView);
        this.pageIndicatorView = pageIndicatorView;
    }
}
