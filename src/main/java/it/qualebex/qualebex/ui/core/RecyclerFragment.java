/*
 * Base for paged lists, building its views in code: a RecyclerView with a centred progress bar and
 * a hidden retry text laid over it in a FrameLayout. onViewCreated shows the progress bar and asks
 * for page 0. The scroll listener asks for page + 1 when the list cannot scroll further down, no
 * request is under way, and page + 1 < pages. The subclass implements getPage and reports back
 * through onPage or onPageError, and these clear the loading flag that blocks further requests.
 */
package it.qualebex.qualebex.ui.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events2.ViewActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreFragment;

/**
 * A list loaded page by page: getPage(n) asks for page n, the subclass answers with onPage(pages)
 * or onPageError(), which offers a retry from page 0; the next page is asked for when the last row
 * shows.
 */
public abstract class RecyclerFragment extends CoreFragment
{
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView retryView;
    public int page;
    /**
     * Starts at 1, so with page 0 the check page + 1 < pages fails until the first answer sets the
     * real count.
     */
    public int pages = 1;
    /**
     * Set before each request and cleared by onPage or onPageError; repeated scroll events at the
     * bottom cannot start a second request meanwhile.
     */
    public boolean loading;

    public abstract RecyclerView.Adapter<?> getAdapter();

    /**
     * Requests page number page (0 clears the list first).
     */
    public abstract void getPage(int page);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) being false means the bottom has been reached. For
                // example, after onPage(0, 3), reaching the end asks for page 1; after onPage(2,
                // 3), the check 3 < 3 fails and nothing more is requested.
                if (!loading && page + 1 < pages && !view.canScrollVertically(1)) { loading = true; getPage(page + 1); }
            }
        });
        progressBar = new ProgressBar(inflater.getContext());
        retryView = new TextView(inflater.getContext());
        retryView.setText(R.string.list_retry);
        retryView.setPadding(48, 48, 48, 48);
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(new ViewActionClickListener(this, 6));
        layout.addView(recyclerView);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        layout.addView(retryView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Sets loading before the first request, so the scroll listener stays quiet until page 0
        // is answered.
        showProgress();
        getPage(0);
    }

    public void showProgress()
    {
        loading = true;
        // The null checks let this run even when the views have not been created.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (retryView != null) retryView.setVisibility(View.GONE);
    }

    /**
     * Page number page of pages has arrived (and was added to the adapter).
     */
    public void onPage(int page, int pages)
    {
        // Unlike showProgress, this method and onPageError use progressBar without a check, so
        // they need the view to exist.
        this.page = page;
        this.pages = pages;
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    public void onPageError()
    {
        // page and pages are kept, so the scroll condition is unchanged; only the retry text
        // becomes visible.
        loading = false;
        progressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }
}
