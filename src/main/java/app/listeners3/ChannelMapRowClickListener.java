/*
 * Passes the channel bound at construction to the holder's holderListener on each click; the
 * clicked view itself is never read.
 */
package app.listeners3;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;

public final class ChannelMapRowClickListener implements View.OnClickListener {
	public final Channel channel;
	public final ChannelMapHolder holder;

	public ChannelMapRowClickListener(ChannelMapHolder channelMapHolder, Channel channel) {
		this.holder = channelMapHolder;
		this.channel = channel;
	}

	@Override
	public final void onClick(View v) {
		holder.holderListener.onChannelClick(this.channel);
	}
}
