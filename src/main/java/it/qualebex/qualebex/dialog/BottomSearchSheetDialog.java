/*
 * Inflates a search field and a list into a caller's sheet container, and filters the list by the
 * field's text as it changes. show clears the field and dims the main content to 40% opacity; hide
 * restores full opacity. A tap on the main content and a picked entry both call hide. A pick then
 * passes the entry's text to the listener.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;

import java.util.List;

/**
 * A searchable list that opens in a screen's bottom sheet container over its main content. The
 * picked entry goes to the listener and closes the sheet.
 */
public class BottomSearchSheetDialog implements BottomSheetSearchAdapter.OnDialogClickListener {

    public final LinearLayout sheetContainer;
    public final View mainContainer;
    public final EditText searchInput;
    public final BottomSheetSearchAdapter adapter;
    public final BottomSearchSheetListener listener;

    public BottomSearchSheetDialog(Activity activity, LinearLayout sheetContainer, @StringRes int searchHint,
                                   View mainContainer, BottomSearchSheetListener listener) {
        this.sheetContainer = sheetContainer;
        this.mainContainer = mainContainer;
        this.listener = listener;
        // Attached to the container, so the returned view is the container itself, and the lookups
        // below search inside it.
        View content = LayoutInflater.from(activity).inflate(R.layout.view_bottom_search_sheet, sheetContainer, true);
        searchInput = content.findViewById(R.id.bottom_sheet_search_input);
        searchInput.setHint(searchHint);
        adapter = new BottomSheetSearchAdapter(this);
        RecyclerView list = content.findViewById(R.id.bottom_sheet_search_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Only afterTextChanged acts; the other two methods are empty because the interface
        // requires them.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText("") in show, so each opening resets
                // the filter to empty text.
                adapter.filter(s.toString());
            }
        });
        // A tap on the content behind the open sheet closes it.
        mainContainer.setOnClickListener(v -> hide());
    }

    public void setData(List<String> items) {
        adapter.setItems(items);
    }

    public void show() {
        searchInput.setText("");
        sheetContainer.setVisibility(View.VISIBLE);
        // The dim marks the content as inactive while the sheet is open; a tap on it closes the
        // sheet through the listener set in the constructor.
        mainContainer.setAlpha(0.4f);
    }

    /**
     * The click listener on the main content also fires while the sheet is already hidden; hide
     * then just sets the same values again.
     */
    public void hide() {
        sheetContainer.setVisibility(View.GONE);
        mainContainer.setAlpha(1f);
    }

    @Override
    public void onItemClick(String item) {
        // Hidden before the listener runs, so the listener may open other views over a closed
        // sheet.
        hide();
        listener.onSearchResult(item);
    }
}
