package com.ethanhua.skeleton;

import android.view.View;

/**
 * Stand-in for Skeleton (com.ethanhua.skeleton), which no registry serves; only the members the
 * app calls. Shows a placeholder layout in place of a view while its content loads.
 */
public final class Skeleton {

    private Skeleton() {
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
