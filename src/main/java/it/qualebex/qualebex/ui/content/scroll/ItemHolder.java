package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a content's reader, inflated from its layout. Each kind of row takes its view type from
 * newType.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    public static int types;

    public static int newType() {
        return types++;
    }

    public ItemHolder(ViewGroup parent, @LayoutRes int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }
}
