/*
 * Click handler whose three fields are set at construction and read on each click; only kind 0
 * does anything.
 */
package links;

import android.view.View;

import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.content.AuthorViewController;

/**
 * An author without an id: kind 0 opens the author's page in the browser.
 */
public final class AuthorLinkClickListener implements View.OnClickListener {

    public final Object target;
    public final Object payload;
    public final int kind;

    public AuthorLinkClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // The casts require target to be an AuthorViewController and payload an Author; the
            // author image's context starts the browser.
            RecommandationsLauncher.openInExternalBrowser(((AuthorViewController) target).authorImage.getContext(), ((Author) payload).getAuthorUrl());
        }
    }
}
