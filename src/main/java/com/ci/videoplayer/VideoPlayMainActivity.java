/*
 * Plays the videos of the shared list Constant.playList in a VideoView, one at a time, starting at
 * the index in the "position" extra. The controller's next and previous buttons and the end of
 * each video all move the index by one through playVideo, so playback stops at either end of the
 * list. Back reopens the playlist screen with a slide animation and closes this one.
 */
package com.ci.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvelor.hd3gpmp4.videoplayer.R;

public class VideoPlayMainActivity extends Activity implements
		MediaPlayer.OnCompletionListener {
	/**
	 * Static, so the last played index outlives this activity and can be read from outside it; -1
	 * means none has played.
	 */
	static int play_position = -1;
	VideoView videoSurface;
	TextView txtVideoTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer_main_activity);
		videoSurface = (VideoView) findViewById(R.id.videoSurface);
		txtVideoTitle = (TextView) findViewById(R.id.txtVideoTitle);
		MediaController mediaController = new MediaController(this);
		mediaController.setPrevNextListeners(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playVideo(play_position + 1);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playVideo(play_position - 1);
			}
		});
		videoSurface.setMediaController(mediaController);
		videoSurface.setOnCompletionListener(this);
		// With no extra, the last played index is played again.
		playVideo(getIntent().getIntExtra("position", play_position));
	}

	private void playVideo(int position) {
		// An out-of-range request leaves play_position as it was: with three videos, completing
		// index 2 asks for 3 and nothing happens.
		if (position < 0 || position >= Constant.playList.size()) {
			return;
		}
		play_position = position;
		VideoItem video = Constant.playList.get(position);
		txtVideoTitle.setText(video.getSongName());
		videoSurface.setVideoPath(video.getVideoUri());
		videoSurface.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playVideo(play_position + 1);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent in_videoList = new Intent(VideoPlayMainActivity.this,
				VideoListActivity.class);
		startActivity(in_videoList);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		finish();
	}
}
