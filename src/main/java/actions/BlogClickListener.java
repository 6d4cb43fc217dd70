package actions;

import android.view.View;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

/**
 * Opens an opinion of the blog block, as a news item opens.
 */
public final class BlogClickListener extends NewsClickListener {

    public BlogClickListener(BlockItemNews item, int type, View view) {
        super(item, type, view);
    }
}
