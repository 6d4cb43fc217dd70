/*
 * Shows one video page of a content: its view is inflated with a play button wired to a
 * VideoClickListener for the page. The page travels in the fragment's arguments, so it is read
 * back after the fragment is recreated.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import app.listeners3.VideoClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

/**
 * A page of a content that is a video; its play button opens the video full screen
 * (VideoClickListener kind 1).
 */
public class VideoPageFragment extends PageFragment {

    public static final String PAGE_KEY = "page";

    /**
     * Serializable so it can be put in the argument Bundle; saving that Bundle also needs
     * ContentVideo to be serializable.
     */
    public static class VideoPage extends Page implements Serializable {
        public final ContentVideo video;

        public VideoPage(ContentVideo video) {
            this.video = video;
        }
    }

    public static VideoPageFragment newInstance(VideoPage page) {
        VideoPageFragment fragment = new VideoPageFragment();
        Bundle args = new Bundle();
        // Passed through arguments and not a field, so the page survives the system recreating the
        // fragment.
        args.putSerializable(PAGE_KEY, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_page, container, false);
        // Read on every view creation; requireArguments throws if newInstance was not used.
        VideoPage page = (VideoPage) requireArguments().getSerializable(PAGE_KEY);
        view.findViewById(R.id.video_play).setOnClickListener(new VideoClickListener(this, page, 1));
        return view;
    }
}
