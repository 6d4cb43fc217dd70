/*
 * Full-screen video player: onCreate wires a MediaController to the VideoView, parses the
 * "videoPath" extra as a URI and starts playback at once. onPause then pauses it.
 */
package it.qualebex.qualebex.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.qualebex.qualebex.R;

/**
 * Plays the video at the "videoPath" extra full screen, with the system's play controls.
 */
public class VideoFullscreenActivity extends AppCompatActivity {

    public VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);
        videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        // Anchoring to the VideoView places the play controls over the video.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the activity leaves the foreground.
        videoView.pause();
    }
}
