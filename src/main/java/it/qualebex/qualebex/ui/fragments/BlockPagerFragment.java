/*
 * Shows the home feed as a pager of blocks, loaded page by page from the home controller. getHome
 * resets everything and asks for page 0, and the load-more adapter asks for later pages. Every
 * request answers through homeResponse, which appends the blocks, decides whether more pages exist
 * and advances the page counter. A skeleton screen and progress view cover the first load, a retry
 * layout replaces the pager on error, and swipe-to-refresh restarts from page 0. The views and the
 * adapter must exist before getHome runs, which is why the first load starts at the end of
 * onViewCreated.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import app.events2.ViewActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockPagerFragment extends CoreFragment
{
    public static final int DEFAULT_VALUE = 0;
    public LoadMoreBlockAdapter blockAdapter;
    public HomeBlockCtrl blockCtrl;
    /**
     * Number of the next page to request; set to 0 by getHome and raised by one after each
     * successful response.
     */
    public int page;
    public ViewPager2 pager;
    public View progressView;
    public boolean isLoading;
    public QualeBexAnalytics analytics;
    public ImpressionsViewCtrl impressionsCtrl;
    @Nullable
    public LikesViewCtrl likesCtrl;
    public View retryLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ViewSkeletonScreen skeletonScreen;

    public static BlockPagerFragment getInstance()
    {
        BlockPagerFragment blockPagerFragment = new BlockPagerFragment();
        blockPagerFragment.setArguments(new Bundle());
        return blockPagerFragment;
    }

    public void getHome()
    {
        // Empties the adapter and resets the page counter, so the reload starts again from page 0.
        blockAdapter.setBlocks(new ArrayList());
        page = 0;
        progressView.setVisibility(View.VISIBLE);
        skeletonScreen.show();
        retryLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        // The request is sent 300 ms later, after the loading views are shown, and it reads page
        // when it runs.
        pager.postDelayed(() -> blockCtrl.getHome(page, homeResponse), 300);
    }

    public boolean goToFirstItem()
    {
        ViewPager2 viewPager = pager;
        // Returns false, with no animation, when there is no pager or it is already on the first
        // page.
        if ((viewPager == null) || (viewPager.getCurrentItem() <= 0))
        {
            return false;
        }
        pager.startAnimation(AnimUtils.topDown(getActivity(), 300, 0));
        // Jumps straight to page 0 without smooth scrolling; the top-down animation plays instead.
        pager.setCurrentItem(0, false);
        return true;
    }

    public boolean isFirstItem() { return (pager != null) && (pager.getCurrentItem() == 0); }

    /**
     * blockAdapter is only created in onViewCreated, so calling this earlier would fail.
     */
    public boolean isNotEmpty() { return blockAdapter.getItemCount() != 0; }

    public boolean isScrollEnabled()
    {
        if (pager != null) {
            // Whether user input is enabled on the pager. With no pager this returns
            // true.
            return pager.isUserInputEnabled();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        blockCtrl = new HomeBlockCtrl(this);
        analytics = QualeBexAnalytics.getInstance(getContext());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_pager, viewGroup, false);
        skeletonScreen =
                Skeleton.bind(view.findViewById(R.id.rootLayout).findViewById(R.id.progress_skeleton))
                        .load(R.layout.fragment_block_headline_skeleton)
                        .angle(0)
                        .duration(1500)
                        .color(R.color.shimmerColor)
                        .show();
        progressView = view.findViewById(R.id.progress);
        pager = ((ViewPager2)view.findViewById(R.id.fragment_block_viewpager));
        retryLayout = view.findViewById(R.id.retry_layout);
        swipeRefresh = ((SwipeRefreshLayout)view.findViewById(R.id.fragment_block_swipe_refresh));
        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        // Pulling to refresh runs a full reload through getHome.
        swipeRefresh.setOnRefreshListener(this::getHome);
        ImageLoader.load(APICtrl.getDomainLogo(), (ImageView)view.findViewById(R.id.headline_logo));
        impressionsCtrl = new ImpressionsViewCtrl((FrameLayout) view.findViewById(R.id.block_impression));
        // Likes are only fetched when the host activity supplies a LikesViewCtrl.
        if ((getActivity() instanceof LikesViewCtrl.LikesContainer)) {
            likesCtrl = ((LikesViewCtrl.LikesContainer)getActivity()).getLikesViewCtrl();
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the activity's likes controller when the view goes, but only if this fragment
        // picked it up in onCreateView.
        if (getActivity() != null)
        {
            if (likesCtrl != null) {
                ((LikesViewCtrl.LikesContainer)getActivity()).getLikesViewCtrl().clear();
            }
        }

        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (getActivity() != null) {
            analytics.trackScreen(getActivity(), "Home Page");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here because its constructor needs the pager, which only exists
        // after onCreateView.
        blockAdapter = new LoadMoreBlockAdapter(getActivity(), pager, false)
        {
            @Override
            public void loadPages(int position) {
                // Asks for the next page with the current counter after 500 ms; the counter has
                // already been raised by the previous successful response.
                pager.postDelayed(() -> blockCtrl.getHome(page, homeResponse), 500);
            }

            @Override
            public void onPageScrolled(int position)
            {
                super.onPageScrolled(position);
                QualeBexAnalytics instance = QualeBexAnalytics.getInstance(getContext().getApplicationContext());
                QualeBexSession instanceUser = QualeBexSession.getInstance(getContext().getApplicationContext());
                // Load-more positions are not real blocks, so they are neither tracked nor checked
                // for impressions.
                if (!blockAdapter.isLoadMore(position))
                {
                    // Positions are tracked 1-based, so the first page is reported as 1.
                    instance.trackHomeScrolled(instanceUser.getUser(), position + 1);
                    impressionsCtrl.loadImpression(position);
                }
            }
        };

        blockAdapter.setPreloadContainer(R.id.fragment_preload);
        // getHome is called last, because it needs the adapter, the skeleton and the views set up
        // above.
        retryLayout.setOnClickListener(new ViewActionClickListener(this, 8));
        getHome();
    }

    public void setScrollEnabled(boolean isScroll) {
        if (pager != null) {
            pager.setUserInputEnabled(isScroll);
        }
    }

    public final CoreController.ParsedResponse<Home> homeResponse = new CoreController.ParsedResponse<Home>() {
        @Override
        public final void onError(String message)
        {
            // Every error hides the pager and shows the retry layout, even when earlier pages are
            // already loaded.
            isLoading = false;
            swipeRefresh.setRefreshing(false);
            skeletonScreen.hide();
            progressView.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        }

        @Override
        public final void onSuccess(Home data)
        {
            isLoading = false;
            swipeRefresh.setRefreshing(false);
            skeletonScreen.hide();
            progressView.setVisibility(View.INVISIBLE);
            pager.setVisibility(View.VISIBLE);

            final List<Block> blocks = data.blocks;
            if (likesCtrl != null)
            {
                // Gathers the ids of every news item in every block of this page, so like states
                // for all of them are fetched in one call.
                ArrayList<ContentId> contentIds = new ArrayList<>();
                Iterator<Block> iterator = blocks.iterator();
                while (iterator.hasNext())
                {
                    Iterator<BlockItemNews> iterator2 = iterator.next().getNewsItems().iterator();
                    while (iterator2.hasNext()) {
                        contentIds.add(new ContentId(iterator2.next()));
                    }
                }
                likesCtrl.fetchAll(contentIds);
            }

            // the page's ads are keyed by their absolute position, after the blocks shown so far
            final List<Block> list = impressionsCtrl.readAndCleanBlocksImpressions(data.blocks, blockAdapter.getBlocks().size());

            blockAdapter.addBlocks(list);

            LoadMoreBlockAdapter loadMoreBlockAdapter = blockAdapter;
            int currentPage = page;
            // The first page always allows more. For any later page, more are loaded only while
            // the page number is below the total: with 3 pages, the responses for pages 0, 1 and 2
            // keep loading, and the response for page 3 stops it.
            boolean loadMore = true;
            if (currentPage != 0) {
                if (currentPage >= data.getPages()) {
                    loadMore = false;
                }
            }
            loadMoreBlockAdapter.hasToLoadMore(loadMore);

            // Raised only on success, so after an error a retry or reload asks for the same page
            // again.
            page += 1;
        }
    };

}
