/*
 * Shows images full screen in a horizontal pager, one image per page, opening at a chosen
 * position. Either start method packs the images and the position into the intent. onCreate reads
 * them back and builds an inline adapter that loads each page's image when that page is bound.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Images full screen, swiped one by one, starting at the chosen one.
 */
public class GalleryActivity extends AppCompatActivity {

    public static final String PARAM_IMAGES = "gallery.images";
    public static final String PARAM_POSITION = "gallery.position";

    public static void start(ContentImage image, Context context) {
        // A single image becomes a one-item list opened at position 0.
        start(Collections.singletonList(image), 0, context);
    }

    public static void start(List<ContentImage> images, int position, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // Copied into an ArrayList so the list travels as a Serializable extra, and every image is
        // serialized along with it.
        intent.putExtra(PARAM_IMAGES, new ArrayList<>(images));
        intent.putExtra(PARAM_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The unchecked cast relies on the extra having been written by start.
        final List<ContentImage> images = (List<ContentImage>) getIntent().getSerializableExtra(PARAM_IMAGES);
        ViewPager2 pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // ViewPager2 requires each page to fill the pager, hence MATCH_PARENT in both
                // directions.
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each page loads the MID-quality version of its image when it is bound.
                ImageLoader.load(images.get(position).getOriginal(ContentImage.Quality.MID), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        // Jumps without animation: three images with position 2 open on the third, and a missing
        // extra opens the first.
        pager.setCurrentItem(getIntent().getIntExtra(PARAM_POSITION, 0), false);
    }
}
