/*
 * Before each test, this fixture empties the video store lists, the app's shared playlist and the
 * played index. It registers the test provider under the "media" authority, marks external storage
 * as mounted and has AsyncTask run its background work inline. The helpers then seed videos and
 * reach the app's preferences. They also open activities, follow the ones those activities start,
 * and read or swipe rows of the list with id lstAudioSongList.
 */
package com.ci.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvelor.hd3gpmp4.videoplayer.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app in Robolectric with a test media store for the device's videos. */
@RunWith(RobolectricTestRunner.class)
public abstract class VideoPlayerTestCase {
	/**
	 * Rows for the external and internal stores, each {id, display name, path}. They are static so
	 * that the provider, which Robolectric creates itself, sees what a test adds.
	 */
	static List<Object[]> external = new ArrayList<Object[]>();
	static List<Object[]> internal = new ArrayList<Object[]>();
	/**
	 * Every cursor the provider hands out, kept so tests can check that the app closed them.
	 */
	static List<Cursor> cursors = new ArrayList<Cursor>();

	/** The device's media store: _id, _display_name and _data, honouring _id=?. */
	public static class MediaStoreProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// The external content uri reads the external list and any other uri reads internal. A
			// non-null selectionArgs is matched as one id against _id as text, so {"3"} returns
			// only id 3; the selection string is ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id",
					"_display_name", "_data" });
			for (Object[] video : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? external
					: internal) {
				if (selectionArgs == null || selectionArgs[0].equals(video[0].toString())) {
					cursor.addRow(video);
				}
			}
			cursors.add(cursor);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes change nothing and report null or zero.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void setUpDevice() {
		// These lists and the playlist are static, so without clearing they would carry over from
		// the previous test.
		external.clear();
		internal.clear();
		cursors.clear();
		Constant.playList.clear();
		VideoPlayMainActivity.play_position = -1;
		// MediaStore uris use the "media" authority, so the app's queries reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void tearDownDevice() {
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	static void video(List<Object[]> store, int id, String name) {
		// The player tests expect this path, /sdcard/Movies/ plus the name, as the video path.
		store.add(new Object[] { id, name, "/sdcard/Movies/" + name });
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				Constant.PREF_NAME, Context.MODE_PRIVATE);
	}

	static void idle() {
		// Advances the paused main looper by one second, running the tasks due in that time, such
		// as results posted back from background work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		// setup() creates, starts, resumes and shows the activity, so its list is laid out before
		// row() and drag() use it.
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the activity that the given one started last, which must be of the given class. */
	static <T extends Activity> T follow(Activity from, Class<T> activityClass) {
		// Fails with a NullPointerException if nothing was started; each call takes that intent
		// off the queue.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(activityClass.getName(), started.getComponent().getClassName());
		return open(activityClass, started);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lstAudioSongList);
	}

	static View row(Activity activity, int position) {
		// The child index matches the adapter position only while the first row is at the top.
		return list(activity).getChildAt(position);
	}

	/** The titles shown by the list's rows; null for a row that shows no title. */
	static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(activity).getChildCount(); i++) {
			TextView title = (TextView) row(activity, i).findViewById(R.id.txtSongTitle);
			titles.add(title == null ? null : title.getText().toString());
		}
		return titles;
	}

	/** A finger's move across a row, from x0 to x1, lifted at the end. */
	static void drag(Activity activity, int position, float x0, float x1) {
		View row = row(activity, position);
		// Touching the row's vertical middle lets the list map the touch to that row.
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		ListView list = list(activity);
		// Down at x0, one move halfway and up at x1, 50 ms apart, all sent to the list so its own
		// touch handling sees the whole gesture; drag from 10 to 40 moves through 25.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE,
				(x0 + x1) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x1, y, 0));
		idle();
	}
}
