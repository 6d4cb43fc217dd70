package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.R;

/**
 * The placeholder page after the last block, shown while the next page of blocks loads.
 */
public class SkeletonBlock extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_block_headline_skeleton, container, false);
    }
}
