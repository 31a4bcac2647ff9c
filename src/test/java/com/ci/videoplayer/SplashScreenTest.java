/*
 * Checks that the app launches into the splash screen, which then finishes and opens the playlist.
 */
package com.ci.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenTest extends VideoPlayerTestCase {

	@Test
	public void launcherShowsSplashThenPlaylist() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent()
				.getClassName());

		SplashScreen splash = open(SplashScreen.class, launch);
		// Clearing _active lets the splash stop waiting; the loop then gives it up to 50 polls of
		// 100 ms, about five seconds, to finish.
		splash._active = false;
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(splash.isFinishing());
		assertNotNull(list(follow(splash, VideoListActivity.class)));
	}
}
