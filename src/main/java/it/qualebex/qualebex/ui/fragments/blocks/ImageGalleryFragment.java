/*
 * Binds a gallery block of up to four thumbnails. It sets the title from block data and an "N
 * images" count, and collects the items' non-null images into the images field. It then picks an
 * arrangement from imageViewIds.length % images.size(), hiding containers and loading thumbnails.
 * Thumbnails are read from the inherited data field's news items, and each one gets an
 * ImageClickListener carrying its news-item index. rootView and images are kept in fields for
 * hideView and the listeners, and an action button is shown only when the block has an action.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

import blockhelpers.ImageClickListener;

import app.listeners3.EventGalleryClickListener;

public class ImageGalleryFragment extends BlockFragment {

    public static final int DEFAULT_VALUE = 0;

    public int[] imageViewIds = {R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    public View rootView;
    public ArrayList<ContentImage> images;

    @Override
    public void bind(Block block) throws JSONException {

        // getView() is not checked, so bind must only run once the fragment view exists.
        rootView = getView();

        // get(DEFAULT_VALUE) requires at least one news item; otherwise it throws before the try
        // block below.
        BlockItemNews item = block.getNewsItems().get(DEFAULT_VALUE);

        QualeBexTextView galleryTitle = rootView.findViewById(R.id.gallery_block_title);
        galleryTitle.setText(block.getData().getString("title"));


        // The count uses all news items, including those without an image, while the layout uses
        // only images.size(); for example, 5 items give "5 " followed by the images string.
        String imagesCount = String.valueOf(block.getNewsItems().size()) + " " + getString(R.string.images);
        QualeBexTextView numberOfImages = rootView.findViewById(R.id.gallery_block_images_count);
        numberOfImages.setText(imagesCount);

        this.toolbar.setTitle(block.getTitle());
        this.toolbar.setTitleColor(R.color.light_white);

        ArrayList<BlockItemNews> newsItems = block.getNewsItems();
        ArrayList<ContentImage> images = new ArrayList<>();
        for (BlockItemNews newsItem : newsItems) {
            if (newsItem.getImage() != null) {
                images.add(newsItem.getImage());
            }
        }
        this.images = images;

        /**
         * Cases for image gallery:
         * 4 ImageView -> simple visualization of images
         * 3 ImageView -> you need to align width and hide of an image
         * 2 ImageView -> hide an not required images
         */
        try {

            // Worked values: 4 images give 0 and take the final loop; 3 give 1; 2 and 1 give 0
            // with fewer images than views; 5 or more give 4 and also take the loop. Zero images
            // throw ArithmeticException, which is caught below.
            float mod = imageViewIds.length % images.size();

            ImageLoader.load(data.getNewsItems().get(0).getImage(), (ImageView) rootView.findViewById(imageViewIds[0]));
            bindImageClick(rootView.findViewById(imageViewIds[0]), 0);

            //3 Images
            if (mod >= 1 && mod < 1.5) {
                hideView(R.id.image_two_container);
                ImageLoader.load(data.getNewsItems().get(1).getImage(), (ImageView) rootView.findViewById(imageViewIds[1]));
                bindImageClick(rootView.findViewById(imageViewIds[1]), 1);
            }


            //2 Images
            if (mod == 0 && imageViewIds.length > images.size()) {
                hideView(R.id.image_two_container);
                hideView(R.id.image_four_container);
                ImageLoader.load(data.getNewsItems().get(1).getImage(), (ImageView) rootView.findViewById(imageViewIds[2]));
                bindImageClick(rootView.findViewById(imageViewIds[2]), 1);

            } else if (mod == 1) {
                ImageLoader.load(data.getNewsItems().get(1).getImage(), (ImageView) rootView.findViewById(imageViewIds[2]));
                bindImageClick(rootView.findViewById(imageViewIds[2]), 1);

                ImageLoader.load(data.getNewsItems().get(2).getImage(), (ImageView) rootView.findViewById(imageViewIds[3]));
                bindImageClick(rootView.findViewById(imageViewIds[3]), 2);

            } else { //4 or more Images
                // Four or more images: items 1 to 3 fill the remaining views, and any further
                // items are not shown.
                for (int i = 1; i < imageViewIds.length; i++) {
                    ImageLoader.load(data.getNewsItems().get(i).getImage(), (ImageView) rootView.findViewById(imageViewIds[i]));
                    bindImageClick(rootView.findViewById(imageViewIds[i]), i);
                }
            }

        } catch (IndexOutOfBoundsException | ArithmeticException e) {
            Log.e("GalleryException", e.getMessage());
        }

        if (block.getAction() != null) {

            rootView.findViewById(R.id.gallery_block_images_button).setVisibility(View.VISIBLE);

            QualeBexTextView btnImageGallery = rootView.findViewById(R.id.gallery_block_images_button);
            btnImageGallery.setText(block.getAction().getTitle());
            rootView.findViewById(R.id.gallery_block_images_button).setOnClickListener(new EventGalleryClickListener(this, block, 3));
        }

    }

    /**
     * Uses the rootView stored by bind, so it only works after bind has run.
     */
    public final void hideView(@IdRes int imageContainerId) {
        rootView.findViewById(imageContainerId).setVisibility(View.GONE);
    }


    public final void bindImageClick(View view, int imageIndex){
        view.setOnClickListener(new ImageClickListener(this, imageIndex));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_gallery_images;
    }
}
