package it.qualebex.qualebex.ui.content;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen of news items under a titled toolbar, loaded page by page (from page 1) by loadPage;
 * each page reports to onPage or onPageError.
 */
public abstract class ItemsActivity extends CoreActivity {

    public RecyclerView recycler;
    public ItemsAdapter adapter;
    public View progressContainer;
    public int page = 1;

    public abstract String getScreenTitle();

    public abstract void loadPage();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        CNToolbar.build(this).showBack().setTitle(getScreenTitle());
        progressContainer = findViewById(R.id.progress_container);
        recycler = findViewById(R.id.items_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemsAdapter(this::loadPage);
        recycler.setAdapter(adapter);
        progressContainer.setVisibility(View.VISIBLE);
        loadPage();
    }

    public void onPage(List<BlockItemNews> items) {
        progressContainer.setVisibility(View.GONE);
        page++;
        adapter.addItems(items);
    }

    /**
     * The news items of a page {objects: [item]}; other kinds of items are left out.
     */
    public static List<BlockItemNews> newsItems(JSONObject response) throws JSONException {
        JSONArray objects = response.getJSONArray("objects");
        List<BlockItemNews> items = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            BlockItem item = BlockItem.parse(APICtrl.url(""), objects.getJSONObject(i));
            if (item instanceof BlockItemNews) items.add((BlockItemNews) item);
        }
        return items;
    }

    public void onPageError() {
        progressContainer.setVisibility(View.GONE);
        Toast.makeText(this, R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
