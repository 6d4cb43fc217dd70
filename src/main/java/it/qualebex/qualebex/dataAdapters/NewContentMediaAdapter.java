package it.qualebex.qualebex.dataAdapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The files attached to an upload form, then a last slot that adds more. A long press on a file
 * turns on editing, where a tap on a file removes it; the add slot turns editing off. The upload
 * screen makes the views (UploadFragment.MediaAdapter).
 */
public abstract class NewContentMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Picker types: photos only, or photos and one video. */
    public static final int PICK_PHOTOS = 0;
    public static final int PICK_PHOTOS_AND_VIDEO = 1;

    public static final int VIEW_MEDIA = 0;
    public static final int VIEW_ADD = 1;

    /**
     * Asked for a media source dialog offering what the picker type allows.
     */
    public interface NewContentUploadListener {
        void onDialogPicker(int pickerType);
    }

    /**
     * A file to upload: type 1 is a video, anything else an image.
     */
    public static class NewMedia {
        public final String path;
        public final int type;

        public NewMedia(String path, int type) {
            this.path = path;
            this.type = type;
        }
    }

    /**
     * The add slot after the last file.
     */
    public static class NewContentEditHolder extends RecyclerView.ViewHolder {
        public final NewContentMediaAdapter adapter;

        public NewContentEditHolder(View itemView, NewContentMediaAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    /** The files, the same list the upload sends. */
    public final List<NewMedia> items;
    public final NewContentUploadListener listener;
    public boolean removable;
    public int pickerType = PICK_PHOTOS_AND_VIDEO;

    public NewContentMediaAdapter(List<NewMedia> items, NewContentUploadListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setEditing(boolean editing) {
        removable = editing;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? VIEW_ADD : VIEW_MEDIA;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }
}
