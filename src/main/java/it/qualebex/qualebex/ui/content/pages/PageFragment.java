package it.qualebex.qualebex.ui.content.pages;

import androidx.fragment.app.Fragment;

/**
 * A page of a content shown page by page; ads are merged among the pages (AdCtrl.mergeDetails).
 */
public class PageFragment extends Fragment {

    /**
     * One page of a content.
     */
    public static class Page {
    }
}
