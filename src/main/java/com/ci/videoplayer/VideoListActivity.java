/*
 * Shows the saved playlist and lets the user open, remove or add videos. On creation
 * SetPlaylistToList reads the JSON id array under "list", resolves each id through getVideoById
 * and fills Constant.playList, which SetSongListAdapter displays. Tapping a row stores its index
 * in VideoPlayMainActivity.play_position and opens the player. A confirmed swipe removes the id
 * from preferences and the item from Constant.playList. The add button opens AddVideoSongActivity,
 * which writes new ids and then returns here.
 */
package com.ci.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvelor.hd3gpmp4.videoplayer.R;

import fr.ydelouis.widget.SwipeToDeleteListView;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoListActivity extends Activity implements View.OnClickListener,
		SwipeToDeleteListView.OnItemDeletedListener,
		SwipeToDeleteListView.OnItemDeletionConfirmedListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	ImageView imgAddVideo;
	SwipeToDeleteListView lstVideoSongList;
	SharedPreferences pref;
	SetSongListAdapter adapter;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist_activity);
		initializeView();
		setOnListenerToView();
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequests = new AdRequest.Builder().build();
		mAdView.loadAd(adRequests);

		Bundle i = getIntent().getExtras();

		// An interstitial is requested only when the launching intent carries no extras. The back
		// button in AddVideoSongActivity adds an extra, so returning that way loads none.
		if (i != null) {
			i.getBoolean("adnoload");
		} else {
			requestNewInterstitial();
		}
		// The interstitial is shown as soon as it finishes loading; a failed load is only logged.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("TAG", "Ad Load Fail");
			}
		});
		new SetPlaylistToList().execute();
		// Set after setOnListenerToView, so this replaces the activity's empty onItemClick and
		// handles row taps. The position is an index into Constant.playList, and the player
		// receives it both as a static field and as an intent extra.
		lstVideoSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpt, View view,
					int position, long arg3) {
				VideoPlayMainActivity.play_position = position;
				Intent in_main = new Intent(VideoListActivity.this,
						VideoPlayMainActivity.class);
				in_main.putExtra("position", position);
				startActivity(in_main);
				finish();
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Looks up one video by id, first in external storage when it is mounted and then in internal
	 * storage. It returns the first row whose _ID equals id, or null when neither store has that
	 * id, and closes each cursor it opens. SetPlaylistToList calls it for every stored id on its
	 * worker thread, so n ids can cost up to 2n queries.
	 */
	VideoItem getVideoById(int id) {
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.VideoColumns.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.DATA };

		String sortOrder = MediaStore.Video.VideoColumns.DISPLAY_NAME + " ASC";
		Cursor cursor;

		if (Constant.isSDAvailable()) {
			System.out.println("Sd Card is available");
			cursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Video.VideoColumns._ID + "=?",
					new String[] { String.valueOf(id) }, sortOrder);
			if (cursor != null && cursor.getCount() > 0) {
				System.out.println("Cursor List " + cursor.getCount());
				cursor.moveToFirst();
				String songName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
				long songId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				System.out.println(songId);
				String songUri = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				if (songId == id) {
					cursor.close();
					return new VideoItem((int) songId, songName, songUri, false);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = getContentResolver().query(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection,
				MediaStore.Video.VideoColumns._ID + "=?",
				new String[] { String.valueOf(id) }, sortOrder);

		if (cursor != null && cursor.getCount() > 0) {
			System.out.println("Cursor List Internal " + cursor.getCount());
			while (cursor.moveToNext()) {
				String songName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
				long songId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				System.out.println(songId);
				String songUri = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				if (songId == id) {
					cursor.close();
					return new VideoItem((int) songId, songName, songUri, false);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	private void initializeView() {
		imgAddVideo = (ImageView) findViewById(R.id.imgAdd);
		lstVideoSongList = (SwipeToDeleteListView) findViewById(R.id.lstAudioSongList);
		pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
	}

	private void setOnListenerToView() {
		imgAddVideo.setOnClickListener(this);
		lstVideoSongList.setOnItemDeletedListener(this);
		lstVideoSongList.setOnItemClickListener(this);
		lstVideoSongList.setOnItemLongClickListener(this);
		// Removal itself happens in onItemDeletionConfirmed; onItemDeleted only logs.
		lstVideoSongList.setConfirmNeeded(true);
		lstVideoSongList.setOnItemDeletionConfirmedListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgAdd:
			Intent in_addVideo = new Intent(VideoListActivity.this,
					AddVideoSongActivity.class);
			startActivity(in_addVideo);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		requestNewInterstitial();
		finish();
	}

	/**
	 * Rebuilds Constant.playList in stored order and skips ids the media store no longer has,
	 * while those ids stay in preferences. For example, stored [5,9,12] with video 9 gone gives
	 * rows 5 and 12 at positions 0 and 1. Any exception ends the loop and leaves only the entries
	 * added so far.
	 */
	class SetPlaylistToList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(pref.getString("list", "[]"));
				Constant.playList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					VideoItem videoItem = getVideoById(jsonArray.getInt(i));
					if (videoItem != null) {
						Constant.playList.add(videoItem);
					}
					Log.d("your JSON Array", "" + jsonArray.getInt(i));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The adapter is set only when at least one video resolved, so an empty playlist
			// leaves the list with no adapter.
			if (Constant.playList != null && Constant.playList.size() > 0) {
				adapter = new SetSongListAdapter();
				lstVideoSongList.setAdapter(adapter);
				lstVideoSongList
						.setDeletedViewAdapter(new MyDeletedViewAdapter(
								lstVideoSongList));
			}
		}

	}

	class SetSongListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.playList.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.playList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(VideoListActivity.this).inflate(
					R.layout.all_song_listitem, null);
			ImageView img = (ImageView) view.findViewById(R.id.img_list_all);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtSongTitle);
			CheckBox imgAddToList = (CheckBox) view
					.findViewById(R.id.imgAddSongToList);
			imgAddToList.setVisibility(View.GONE);
			System.out.println(Constant.playList.get(position).getVideoUri());
			if (Constant.getVideoThumbnail(getApplicationContext(),
					Constant.playList.get(position).getSongId()) != null) {
				img.setImageBitmap(Constant.getVideoThumbnail(
						getApplicationContext(), Constant.playList.get(position)
								.getSongId()));
			} else
				img.setImageResource(R.drawable.ic_launcher);
			txtTitle.setText(Constant.playList.get(position).getSongName());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onItemDeletionConfirmed(SwipeToDeleteListView listView,
			int position) {

		// Refuses to remove the row whose index equals play_position, the index last opened in the
		// player. Otherwise it updates preferences first, using the id read before the item is
		// removed, then removes the item and refreshes the list.
		if (position != VideoPlayMainActivity.play_position) {
			deleteSongToPlayList(Constant.playList.get(position).getSongId());
			Constant.playList.remove(position);
			adapter.notifyDataSetChanged();
			System.out.println("onItemDeletionConfirmed");
		} else {
			Toast.makeText(this, "Video is playing", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies the stored array while dropping every entry equal to id, so duplicates of it go too.
	 * For example, [5,9,12] with id 9 gives [5,12]. This runs on the UI thread, and commit writes
	 * synchronously. A malformed stored value is caught and nothing is written.
	 */
	private void deleteSongToPlayList(int id) {
		SharedPreferences pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		try {
			JSONArray jsonArray = new JSONArray(pref.getString("list", "[]"));
			JSONArray jsonArrayNew = new JSONArray();
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.getInt(i) != id) {
					jsonArrayNew.put(jsonArray.getInt(i));
				}
			}
			edit.putString("list", jsonArrayNew.toString());
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, int position) {
		System.out.println("onItemDeleted");
	}
}
