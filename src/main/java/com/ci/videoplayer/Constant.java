/*
 * Holds static state shared across the activities: the in-memory playlist that VideoListActivity
 * fills and its adapter reads, the preferences file name that both list screens use for the saved
 * id array, and the shuffle and repeat settings. Helpers report whether external storage is
 * mounted, fetch a video's micro thumbnail from the media store and read the display metrics.
 */
package com.ci.videoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

public class Constant {

	static String PLAYLIST_NAME = "Audioplayer_ci_pls";
	static int PLAYLIST_ID;
	static ArrayList<VideoItem> playList = new ArrayList<VideoItem>();
	static boolean isShuffle = false;

	static int REPEATE_DEFAULT = 0;
	static int REPEATE_STATEONE = 1;
	static int REPEATE_STATETWO = 2;
	
	static int repeateActiveState = REPEATE_DEFAULT;
	static String PREF_NAME = "plsci";

	public static boolean isSDAvailable() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Asks the media store for the micro thumbnail of the video with this id. The result can be
	 * null, which both adapters check before falling back to the launcher icon.
	 */
	public static Bitmap getVideoThumbnail(Context context, int id) {
		ContentResolver crThumb = context.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		return MediaStore.Video.Thumbnails.getThumbnail(crThumb, id,
				MediaStore.Video.Thumbnails.MICRO_KIND, options);
	}

	/**
	 * With a null context it returns an empty DisplayMetrics instead of querying the window
	 * manager.
	 */
	public static DisplayMetrics getWindowSize(Context context) {
		DisplayMetrics dimension = new DisplayMetrics();
		if (context != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dimension);
		}
		return dimension;
	}
}
