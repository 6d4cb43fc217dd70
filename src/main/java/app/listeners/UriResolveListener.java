/*
 * Collects resolved file paths for the upload fragment. Each path other than FILE_NOT_SUPPORTED is
 * appended to the shared uris list and each unsupported one shows a toast. A non-empty list is
 * then passed to addFiles.
 */
package app.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

public final class UriResolveListener implements UriResolver.OnResolveEnds {

    public final UploadFragment fragment;
    /**
     * Supplied by the caller and appended to in place, so paths from earlier resolves stay in it.
     */
    public final List uris;

    public UriResolveListener(UploadFragment fragment, List uris) {
        this.fragment = fragment;
        this.uris = uris;
    }

    @Override
    public void onResolve(List list) {
        if (list.size() != 0) {
            for (String path : (List<String>) list) {
                if (!path.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                    uris.add(path);
                } else {
                    Toast.makeText(fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
                }
            }
            // addFiles gets the whole accumulated list, not only this call's paths. Progress is
            // switched off even when the result list is empty.
            if (!uris.isEmpty()) {
                fragment.addFiles(uris);
            }
        }
        fragment.uploadAdapter.showProgress(false);
    }
}
