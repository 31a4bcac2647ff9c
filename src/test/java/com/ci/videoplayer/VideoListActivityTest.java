/*
 * Tests the playlist screen against the test media store. It covers which saved ids are shown and
 * in what order, swiping a row away with its confirm and cancel buttons, and keeping the playing
 * video. It also covers tapping a row to play it and moving on when a video ends. Each test stores
 * a.mp4 and b.mp4 as external ids 1 and 2 and c.mp4 as internal id 3.
 */
package com.ci.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.VideoView;

import com.velvelor.hd3gpmp4.videoplayer.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VideoListActivityTest extends VideoPlayerTestCase {

	VideoListActivity openPlaylist(String savedIds) {
		video(external, 1, "a.mp4");
		video(external, 2, "b.mp4");
		video(internal, 3, "c.mp4");
		prefs().edit().putString("list", savedIds).commit();
		return open(VideoListActivity.class, new Intent());
	}

	@Test
	public void showsSavedVideosInOrderSkippingMissingOnes() {
		// Id 9 is in no store and is skipped; the rest keep the saved order rather than store
		// order, and every cursor queried must end up closed.
		VideoListActivity playlist = openPlaylist("[2,9,3,1]");

		assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), titles(playlist));
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void swipeThenConfirmRemovesVideoAndCancelKeepsIt() {
		VideoListActivity playlist = openPlaylist("[1,2,3]");
		int width = list(playlist).getWidth();

		// Each drag spans nearly the full width, more than the third the swipe list needs, so row
		// 1 turns into the confirm and cancel view. Direction does not matter, because the
		// distance is taken as absolute.
		drag(playlist, 1, 10, width - 10);
		row(playlist, 1).findViewById(R.id.deletedView_cancel).performClick();
		idle();
		assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(playlist));

		drag(playlist, 1, width - 10, 10);
		row(playlist, 1).findViewById(R.id.deleteView_Confirm).performClick();
		idle();
		assertEquals(Arrays.asList("a.mp4", "c.mp4"), titles(playlist));
		// The removal must reach the saved preference and survive reopening the screen.
		assertEquals("[1,3]", prefs().getString("list", null));
		assertEquals(Arrays.asList("a.mp4", "c.mp4"),
				titles(open(VideoListActivity.class, new Intent())));
	}

	@Test
	public void playingVideoIsNotRemovedAndShortDragIsNoSwipe() {
		VideoListActivity playlist = openPlaylist("[1,2,3]");
		VideoPlayMainActivity.play_position = 1;

		// A 30-pixel drag is too short to count as a swipe.
		drag(playlist, 1, 10, 40);
		assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(playlist));

		drag(playlist, 1, 10, list(playlist).getWidth() - 10);
		row(playlist, 1).findViewById(R.id.deleteView_Confirm).performClick();
		idle();
		// With index 1 marked as playing, confirming is refused with a toast and nothing changes.
		assertEquals("Video is playing", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(playlist));
		assertEquals("[1,2,3]", prefs().getString("list", null));
	}

	@Test
	public void tappingRowPlaysItThenNextAndBackShowsPlaylist() {
		VideoListActivity playlist = openPlaylist("[1,2,3]");

		// A drag without movement acts as a tap on row 1.
		drag(playlist, 1, 100, 100);
		VideoPlayMainActivity player = follow(playlist, VideoPlayMainActivity.class);
		VideoView video = (VideoView) player.findViewById(R.id.videoSurface);
		assertEquals("/sdcard/Movies/b.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		assertEquals("b.mp4", ((android.widget.TextView) player
				.findViewById(R.id.txtVideoTitle)).getText().toString());

		player.onBackPressed();
		assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"),
				titles(follow(player, VideoListActivity.class)));
	}

	@Test
	public void endOfVideoPlaysNextButNothingPastTheLast() {
		// Opening the playlist first fills the shared list the player reads.
		openPlaylist("[1,2,3]");
		VideoPlayMainActivity player = open(VideoPlayMainActivity.class,
				new Intent().putExtra("position", 1));
		VideoView video = (VideoView) player.findViewById(R.id.videoSurface);

		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("/sdcard/Movies/c.mp4", shadowOf(video).getVideoPath());
		// At the last index a second completion changes neither the path nor play_position.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("/sdcard/Movies/c.mp4", shadowOf(video).getVideoPath());
		assertEquals(2, VideoPlayMainActivity.play_position);
	}
}
