package com.outbrain.OBSDK.SmartFeed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the Outbrain SDK's "read more" helper (see com.outbrain.OBSDK.Outbrain). */
public class SFReadMoreModuleHelper {

    /** One step of the read-more animation: the item takes the given height in pixels. */
    public void d(RecyclerView.ViewHolder holder, int height) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = height;
        holder.itemView.setLayoutParams(params);
    }
}
