package it.qualebex.qualebex.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * A settings screen that shows one list (activity_settings_list): the toolbar with the screen's
 * title and a back arrow, a description line, the list, a text for an empty list or an error, and
 * the progress overlay. Subclasses fill the list in load(), which runs at creation.
 */
public abstract class SettingsListActivity extends CoreActivity {

    public CNToolbar toolbar;
    public RecyclerView list;
    public TextView descText;
    public TextView emptyText;
    public View progressContainer;

    public abstract String getScreenTitle();

    public abstract void load();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        toolbar = CNToolbar.build(this).setTitle(getScreenTitle(), CNToolbar.GRAVITY_CENTER).showBack();

        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        descText = findViewById(R.id.list_desc);
        emptyText = findViewById(R.id.empty_text);
        progressContainer = findViewById(R.id.progress_container);
        load();
    }

    public void setDescription(@StringRes int text) {
        descText.setText(text);
        descText.setVisibility(View.VISIBLE);
    }

    public void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the progress and shows the list, or the "no elements" text when it is empty.
     */
    public void showList(RecyclerView.Adapter<?> adapter) {
        showProgress(false);
        list.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            showMessage(getString(R.string.no_elements));
        }
    }

    /**
     * Hides the progress and shows message in place of the list.
     */
    public void showMessage(String message) {
        showProgress(false);
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
    }
}
