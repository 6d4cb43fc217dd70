/*
 * Turns the profile gender spinner's selection into the fragment's gender code and flags whether
 * it differs from the saved user's gender.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class GenderSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final UserProfileFragment fragment;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	    // Positions 0, 1 and 2 map to "0", "m" and "f"; any other position leaves the previous
	    // code in place.
	    switch (position) {
		    case 0:
			    fragment.gender = "0";
			    break;
		    case 1:
			    fragment.gender = "m";
			    break;
		    case 2:
			    fragment.gender = "f";
			    break;
	    }

        if (fragment.user != null) {
            // An empty saved gender matches "0", so with nothing saved only "m" or "f" mark slot 3
            // as changed; otherwise the codes compare ignoring case, so a saved "M" with position
            // 1 stays unchanged.
            if (fragment.user.getGender().isEmpty()) {
                fragment.changedFields[3] = !fragment.gender.equalsIgnoreCase("0");
            } else {
                fragment.changedFields[3] = !fragment.gender.equalsIgnoreCase(fragment.user.getGender());
            }
            fragment.checkChanges(fragment.changedFields);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public GenderSpinnerListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
}
