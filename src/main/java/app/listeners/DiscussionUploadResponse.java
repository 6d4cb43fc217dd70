/*
 * On success, puts the parsed list into both the new-discussion fragment's dataList and its
 * adapter, so the two refer to the same list. Errors are ignored.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

public final class DiscussionUploadResponse implements CoreController.ParsedResponse {

    public final NewDiscussionUploadFragment discussionFragment;

    @Override
    public void onError(String message) {
        //nothing
    }

    @Override
    public void onSuccess(Object response) {
        ArrayList list = (ArrayList) response;
        discussionFragment.dataList = list;
        discussionFragment.dataAdapter.setData(list);
    }

    public DiscussionUploadResponse(NewDiscussionUploadFragment fragment) {
        discussionFragment = fragment;
    }
}
