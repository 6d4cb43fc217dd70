package app.callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * A tap on a profile form's map preview opens the location picker: kind 5 the sign-up form's,
 * any other kind the profile editor's.
 */
public final class MapClickCallback implements GoogleMap.OnMapClickListener {

    public final Object target;
    public final int kind;

    public MapClickCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        switch (kind) {
            case 5:
                ((SignUpProfileFragment) target).onLocationPicker();
                break;
            default:
                ((UserProfileFragment) target).onLocationPicker();
                break;
        }
    }
}
