/*
 * Shows the result of a report request as a long toast, either the server's returned text on
 * success or the error message on failure, and changes nothing else in the fragment.
 */
package app.comments;

import android.widget.Toast;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.CoreController;

public final class ReportResponse implements CoreController.ParsedResponse<String> {
    public final ScrollContentAndCommentsFragment fragment;

    public ReportResponse(ScrollContentAndCommentsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public final void onSuccess(String data) {
        Toast.makeText(fragment.getContext(), data, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(String messageError) {
        Toast.makeText(fragment.getContext(), messageError, Toast.LENGTH_LONG).show();
    }
}
