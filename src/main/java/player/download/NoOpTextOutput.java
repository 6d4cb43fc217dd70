/*
 * TextOutput that discards CueGroup events and hands the List overload, with this instance, to
 * TextOutputDefaults.onCues. It holds no state, so one shared INSTANCE serves every caller.
 */
package player.download;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.text.TextOutputDefaults;

import java.util.List;

public final class NoOpTextOutput implements TextOutput {

    public static final NoOpTextOutput INSTANCE = new NoOpTextOutput();

    @Override
    public final void onCues(CueGroup cueGroup) {

        DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT;
    }

    @Override
    public final void onCues(List list) {

        TextOutputDefaults.onCues(this, list);
    }
}
