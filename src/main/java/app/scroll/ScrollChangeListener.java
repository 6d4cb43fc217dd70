/*
 * Forwards each scroll change of a NestedScrollView to AlertController.c, together with the two
 * views fixed at construction; the four scroll offsets are not passed on.
 */
package app.scroll;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    public final View topView;
    public final View bottomView;

    public ScrollChangeListener(View topView, View bottomView) {

        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        AlertController.c(nestedScrollView, topView, bottomView);
    }
}
