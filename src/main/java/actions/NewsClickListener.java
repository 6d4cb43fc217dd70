package actions;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * Opens a news item of a home block: type 0 as a news page, 1 as a video.
 */
public class NewsClickListener implements View.OnClickListener {

    public final BlockItemNews item;
    public final int type;
    public final View view;

    public NewsClickListener(BlockItemNews item, int type, View view) {
        this.item = item;
        this.type = type;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ContentActivity.openUrl(ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()), type, view.getContext());
    }
}
