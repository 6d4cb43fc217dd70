package it.qualebex.network.uielements;

import androidx.fragment.app.Fragment;

/**
 * Fragment.getContext() serves as the VolleyUi context; it is null while the fragment is detached.
 */
public class CoreFragment extends Fragment implements VolleyUi {
}
