/*
 * Shows up to four film posters from the block's news items. For each of the first four items, it
 * loads the image's server format into the matching poster view and binds that item's click; an
 * item without an image still gets its click.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public class FilmsFragment extends BlockFragment {

    public int[] filmViewIds = new int[]{R.id.film_one, R.id.film_two, R.id.film_three, R.id.film_four};

    @Override
    public void bind(Block block) {
        setAction(block.getAction(), false);
        toolbar.setTitle(block.getTitle());
        ArrayList<BlockItemNews> newsItems = block.getNewsItems();
        View view = getView();
        if (view != null) {

            // With 2 items, only film_one and film_two are bound; the remaining posters keep their
            // layout state.
            for (int i = 0; i < filmViewIds.length && i < newsItems.size(); i++) {
                if (newsItems.get(i).getImage() != null) {
                    ImageLoader.load(newsItems.get(i).getImage().getFormatFromServer(), (ImageView) view.findViewById(filmViewIds[i]));
                }

                BlockItemNews item = newsItems.get(i);

                //Bind all click
                this.bindClick(view.findViewById(filmViewIds[i]), item);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_films;
    }
}
