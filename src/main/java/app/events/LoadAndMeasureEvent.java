/*
 * Acts as a ListenerSet event that reports a load start to each AnalyticsListener, and as a
 * measure listener that crops a text view's content to its measured size. Fields are reused per
 * role: owner is the event time or the view, loadInfo is the load info or the text, and
 * mediaLoadData is the media data or an optional crop listener.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class LoadAndMeasureEvent implements ListenerSet.Event, MeasureView.OnMeasureListener {

    public final Object owner;
    public final Object loadInfo;
    public final Object mediaLoadData;

    @Override
    public void invoke(Object t) {
        AnalyticsListener listener = (AnalyticsListener) t;
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
        LoadEventInfo e = (LoadEventInfo) loadInfo;
        MediaLoadData d = (MediaLoadData) mediaLoadData;
        listener.onLoadStarted(eventTime, e, d);
    }

    public LoadAndMeasureEvent(Object owner, Object loadInfo, Object mediaLoadData) {
        this.owner = owner;
        this.loadInfo = loadInfo;
        this.mediaLoadData = mediaLoadData;
    }


    /*** FROM QualeBexTextView ***/

    @Override
    public void onMeasure(int width, int height) {
        QualeBexTextView view            = (QualeBexTextView) owner;
        CharSequence text                = (CharSequence) loadInfo;
        QualeBexTextView.OnCroppedListener listener = (QualeBexTextView.OnCroppedListener) mediaLoadData;

        // The crop uses the width and height passed in, so this must run once the view has been
        // measured.
        CharSequence textClone = view.cropText(text, width, height);
        // Cropping is detected only by length, so a crop that returns text of the same length
        // counts as not cropped.
        boolean isCropped = textClone.length() != text.length();

        view.setText(textClone);

        // The crop listener is optional; null skips the notification.
        if (listener != null) {
            listener.onCrop(isCropped, textClone);
        }
    }

}
