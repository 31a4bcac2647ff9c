/*
 * Tests the screen that adds device videos to the saved playlist, opened from the playlist's add
 * button. The store holds a.mp4 and b.mp4 as external ids 1 and 2, and c.mp4 and d.mp4 as internal
 * ids 3 and 4. Each test saves an id list under "list" and ticks rows. It then checks the
 * preference and the next screen after Done, the back arrow or the back key.
 */
package com.ci.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velvelor.hd3gpmp4.videoplayer.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class AddVideoSongActivityTest extends VideoPlayerTestCase {

	@Before
	public void setUpStore() {
		video(external, 1, "a.mp4");
		video(external, 2, "b.mp4");
		video(internal, 3, "c.mp4");
		video(internal, 4, "d.mp4");
	}

	AddVideoSongActivity openAddScreen(String savedIds) {
		prefs().edit().putString("list", savedIds).commit();
		VideoListActivity playlist = open(VideoListActivity.class, new Intent());
		playlist.findViewById(R.id.imgAdd).performClick();
		return follow(playlist, AddVideoSongActivity.class);
	}

	static void check(AddVideoSongActivity add, int position) {
		row(add, position).findViewById(R.id.imgAddSongToList).performClick();
	}

	@Test
	public void checkedVideosAreAddedToPlaylist() {
		AddVideoSongActivity add = openAddScreen("[]");
		// External videos come first, then internal ones, each in store order.
		assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4", "d.mp4"), titles(add));
		View done = add.findViewById(R.id.txtDoneList);
		assertEquals(View.GONE, done.getVisibility());

		check(add, 1);
		check(add, 3);
		assertEquals(View.VISIBLE, done.getVisibility());
		done.performClick();
		idle();
		assertEquals(Arrays.asList("b.mp4", "d.mp4"),
				titles(follow(add, VideoListActivity.class)));
	}

	@Test
	public void doneAppendsOnlyVideosNotInPlaylistAndNothingWhenNoneChecked() {
		// Id 2 is already saved, so ticking d.mp4 (id 4) and b.mp4 (id 2) appends only 4; Done
		// with nothing ticked starts no screen.
		AddVideoSongActivity add = openAddScreen("[2]");
		View done = add.findViewById(R.id.txtDoneList);
		done.performClick();
		idle();
		assertNull(shadowOf(add).getNextStartedActivity());

		check(add, 3);
		check(add, 1);
		done.performClick();
		idle();
		assertEquals("[2,4]", prefs().getString("list", null));
	}

	@Test
	public void backArrowAndBackReturnWithoutSaving() {
		AddVideoSongActivity add = openAddScreen("[2]");
		// Neither way out saves the ticked a.mp4.
		check(add, 0);
		add.findViewById(R.id.imgBack).performClick();
		follow(add, VideoListActivity.class);

		add = openAddScreen("[2]");
		check(add, 0);
		add.onBackPressed();
		follow(add, VideoListActivity.class);
		assertEquals("[2]", prefs().getString("list", null));
	}
}
