/*
 * Shows a list of channels, either at the top level or inside a parent channel given in the
 * arguments. loadChannels sends four controller requests together: channels, a latest-items list,
 * featured items and dossiers. A single response handler receives all four results. Tapping a
 * channel opens it in the main activity, and tapping a block channel opens its content URL. The
 * toolbar search opens a content search at the top level only.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import app.listeners.ChannelsResponseHandler;
import app.listeners.ChannelsTouchListener;

public class ChannelsFragment extends CoreFragment {

    public static final int DEFAULT_VALUE = 0;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recycler;
    public ChannelsAdapter adapter;
    public View progressContainer;
    public ChannelCtrl ctrl;
    public CNToolbar toolbar;
    /**
     * Null means the top-level list; otherwise all requests, the adapter and the search setup are
     * scoped to this channel.
     */
    public Channel parentChannel;

    public static ChannelsFragment getInstance() {
        return new ChannelsFragment();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadChannels() {
        // The adapter only exists after onViewCreated, so an earlier call, such as a refresh
        // before that point, does nothing.
        if(adapter == null){
            return;
        }

        MultipleCoreRequests.CtrlRequest<List<Channel>> channelsRequest;
        MultipleCoreRequests.CtrlRequest<List<Channel>> featuredRequest;
        MultipleCoreRequests.CtrlRequest<List<Channel>> dossiersRequest;

        // The same three controller methods are requested by name, with the parent channel added
        // as an argument only inside a channel.
        if(parentChannel == null){
            channelsRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getChannels");
            featuredRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getFeaturedList");
            dossiersRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getDossierList");
        }else{
            channelsRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getChannels", parentChannel);
            featuredRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getFeaturedList", parentChannel);
            dossiersRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getDossierList", parentChannel);
        }

        // The latest-items request always uses its own fixed channel of the LATEST type, even
        // inside a parent channel.
        MultipleCoreRequests.CtrlRequest latestRequest = new MultipleCoreRequests.CtrlRequest<>(ctrl, "getItemsByPage", new Channel("https://www.news-portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.LATEST_CHANNEL, getContext()));

        MultipleCoreRequests requests = new MultipleCoreRequests(
                channelsRequest,
                latestRequest,
                featuredRequest,
                dossiersRequest
        );

        // The handler is given each request object so it can take each result from its own
        // request.
        requests.start(new ChannelsResponseHandler(this, latestRequest, channelsRequest, featuredRequest, dossiersRequest));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        recycler = view.findViewById(R.id.fragment_channel_recycler);
        progressContainer = view.findViewById(R.id.progress_container);
        toolbar = CNToolbar.build(getActivity(), view);
        // The controller is created here, so every request sent by loadChannels needs onCreateView
        // to have run first.
        ctrl = new ChannelCtrl(this);

        // The parent is read only when the argument key is present, so a fragment made by
        // getInstance with no arguments shows the top level.
        if(getArguments() != null && getArguments().keySet().contains("fragment.channel.parent")){
            parentChannel = getArguments().getParcelable("fragment.channel.parent");
        }

        // The progress overlay swallows touches while loading
        progressContainer.setOnTouchListener(new ChannelsTouchListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getContext() != null)
            ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("EXPLORER");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ChannelsAdapter();
        adapter.setParentChannel(parentChannel);

        adapter.setOnChannelClickListener(new ChannelsAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(@NonNull Channel channel) {
                // Channel taps are ignored unless the host is the MainActivity.
                if(getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).openChannel(channel);
            }

            @Override
            public void onBlockChannelClick(@NonNull Channel channel) {
                if(getContext() != null) {
                    // The base address is chosen by whether the channel is a dossier, and the
                    // channel id is then added to it to build the content URL.
                    String url = ContentCtrl.getContentUrl(channel.getChannelType() == Channel.ChannelTypes.DOSSIER_CHANNEL ? "https://www.city-portal.example/~shared/do/api/mobile-app/" : "https://www.news-portal.example/~shared/do/api/mobile-app/", channel.getId());
                    ContentActivity.openUrl(url, 0, getContext());
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // The progress overlay is shown before the first load starts.
        progressContainer.setVisibility(View.VISIBLE);
        loadChannels();
        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        // A swipe refresh reloads all four lists.
        swipeRefresh.setOnRefreshListener(this::loadChannels);

        // At the top level a search can start after one character; inside a channel the toolbar's
        // own minimum is kept.
        if(parentChannel == null)
            toolbar.setMinSearchLength(1);

        toolbar.enableStikySearch(parentChannel == null ? R.string.search_news : R.string.search_a_channel).setOnSearchListener(new CNToolbar.OnSearchListener() {
            @Override
            public void onSubmit(String query) {
                // Inside a channel, submitting does nothing here, because the hint marks that
                // search as a search for channels.
                if(parentChannel != null)
                    return;

                SearchContentsActivity.start(query, getContext());
                // The field is cleared and the search closed after the search screen starts, so
                // returning shows an empty toolbar.
                toolbar.setSearchValue("");
                toolbar.endSearch();
            }
        });
    }

}
