/*
 * Lets the user tick videos from the device's media store and adds their ids to the saved
 * playlist. On creation it loads a banner ad and starts GetSongsList, which fills listSongs
 * through initLayout off the UI thread and then sets SetSongListAdapter on the list. Ticking a
 * row's checkbox sets that item's isInList flag and shows the done button. Tapping the done button
 * runs AddSongToPlayList, which merges the ticked ids into the JSON array stored under "list" in
 * shared preferences and then returns to VideoListActivity.
 */
package com.ci.videoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velvelor.hd3gpmp4.videoplayer.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddVideoSongActivity extends Activity implements View.OnClickListener {

	TextView txtDoneList;
	ImageView imgBack;
	ListView lstAudioSongList;
	/**
	 * A null selection with null arguments makes both media queries in initLayout return every
	 * video row.
	 */
	String selection = null;
	String[] selectionArgs = null;
	/**
	 * Filled once by initLayout. Its indices are the row positions that the adapter and each row's
	 * checkbox listener use to read and flag items.
	 */
	ArrayList<VideoItem> listSongs = new ArrayList<VideoItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addvideo_activity);
		initializeView();
		setOnListenerToView();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		new GetSongsList().execute();
	}

	private void initializeView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		lstAudioSongList = (ListView) findViewById(R.id.lstAudioSongList);
		txtDoneList = (TextView) findViewById(R.id.txtDoneList);

	}

	private void setOnListenerToView() {
		imgBack.setOnClickListener(this);
		txtDoneList.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			Intent in_videoList = new Intent(AddVideoSongActivity.this,
					VideoListActivity.class);
			// VideoListActivity requests an interstitial only when it is started without extras,
			// so this extra keeps one from loading on this return path.
			in_videoList.putExtra("adnoload", true);
			startActivity(in_videoList);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			finish();
			break;
		case R.id.txtDoneList:
			// Nothing is saved and the screen stays open when no row is ticked.
			if (isCheckedItem()) {
				new AddSongToPlayList().execute();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Returns true as soon as any loaded item is flagged; an empty list gives false. Both the done
	 * button and every getView call rely on it, the latter to decide whether the done button is
	 * shown.
	 */
	private boolean isCheckedItem() {
		for (int i = 0; i < listSongs.size(); i++) {
			System.out.println("listSong is Checked [" + i + "]"
					+ listSongs.get(i).getIsInList());
			if (listSongs.get(i).getIsInList()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the stored id array, then appends each ticked id that the stored array does not
	 * already hold, so the existing entries keep their order. For example, stored [5,9] with ids 9
	 * and 12 ticked gives [5,9,12]. commit writes synchronously; this runs on AddSongToPlayList's
	 * worker thread. A malformed stored value throws before anything is written, so preferences
	 * stay unchanged.
	 */
	private void addSongToPlayList() {
		SharedPreferences pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		try {
			// The "[]" default makes the first use start from an empty array.
			JSONArray jsonArray = new JSONArray(pref.getString("list", "[]"));
			JSONArray jsonArrayNew = new JSONArray();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonArrayNew.put(jsonArray.getInt(i));
			}
			for (int i = 0; i < listSongs.size(); i++) {
				if (listSongs.get(i).getIsInList()) {
					boolean isinList = false;
					for (int j = 0; j < jsonArray.length(); j++) {
						if (listSongs.get(i).getSongId() == jsonArray.getInt(j)) {
							isinList = true;
							break;
						} else {
							isinList = false;
						}
					}
					if (!isinList) {
						jsonArrayNew.put(listSongs.get(i).getSongId());
					}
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

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Starts the list screen without extras, so VideoListActivity will request an interstitial
		// on this path.
		Intent in_videoList = new Intent(AddVideoSongActivity.this,
				VideoListActivity.class);
		startActivity(in_videoList);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		finish();
	}

	/**
	 * Saves off the UI thread, then onPostExecute opens VideoListActivity, which rereads the
	 * updated array.
	 */
	class AddSongToPlayList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				addSongToPlayList();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent in_videoList = new Intent(AddVideoSongActivity.this,
					VideoListActivity.class);
			startActivity(in_videoList);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			finish();
		}

	}

	/**
	 * Runs on GetSongsList's worker thread. It reads external videos only when storage is mounted,
	 * then internal videos, each query sorted by display name, so external entries come first.
	 * Every row becomes a VideoItem with isInList false, and its long _ID is narrowed to int to
	 * match the int ids kept in preferences.
	 */
	private void initLayout() {
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.VideoColumns.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.DATA };

		String sortOrder = MediaStore.Video.VideoColumns.DISPLAY_NAME + " ASC";
		Cursor cursor;

		if (Constant.isSDAvailable()) {
			System.out.println("Sd Card is available");
			cursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);

			System.out.println("Songs List " + cursor.getCount()
					+ "External Storage");

			while (cursor.moveToNext()) {
				String songName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
				long songId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String songUri = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				System.out.println(songUri);
				VideoItem videoItem = new VideoItem((int) songId, songName,
						songUri, false);
				listSongs.add(videoItem);
			}
		} else {
			System.out.println("Sd card is not available");
		}

		// The internal query runs whether or not external storage was read.
		cursor = getContentResolver().query(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, sortOrder);

		System.out.println("Songs List " + cursor.getCount() + "External Storage");

		while (cursor.moveToNext()) {
			String songName = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
			long songId = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			System.out.println(songId);
			String songUri = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
			VideoItem videoItem = new VideoItem((int) songId, songName,
					songUri, false);
			listSongs.add(videoItem);
		}
	}

	/**
	 * Inflates a new row for every position without using convertView. It queries the thumbnail
	 * once for the null check and again to display it.
	 */
	class SetSongListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listSongs.size();
		}

		@Override
		public Object getItem(int position) {
			return listSongs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = LayoutInflater.from(AddVideoSongActivity.this)
					.inflate(R.layout.all_song_listitem, null);
			ImageView img = (ImageView) view.findViewById(R.id.img_list_all);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtSongTitle);
			CheckBox imgAddToList = (CheckBox) view
					.findViewById(R.id.imgAddSongToList);

			// The checked state is set before any listener is attached to this new view, so
			// restoring it triggers no callback.
			if (listSongs.get(position).getIsInList()) {
				imgAddToList.setChecked(true);
			} else {
				imgAddToList.setChecked(false);
			}
			if (Constant.getVideoThumbnail(getApplicationContext(),
					listSongs.get(position).getSongId()) != null) {
				img.setImageBitmap(Constant.getVideoThumbnail(
						getApplicationContext(), listSongs.get(position)
								.getSongId()));
			} else
				img.setImageResource(R.drawable.ic_launcher);
			txtTitle.setText(listSongs.get(position).getSongName());
			imgAddToList
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// position is captured per row, so each toggle writes back to that
							// row's item. Unchecking does not hide the done button here; only the
							// isCheckedItem test in a later getView pass hides it.
							listSongs.get(position).setInList(isChecked);
							if (isChecked) {
								txtDoneList.setVisibility(View.VISIBLE);
							}
						}
					});
			if (isCheckedItem()) {
				txtDoneList.setVisibility(View.VISIBLE);
			} else {
				txtDoneList.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Shows a progress dialog while initLayout runs in the background. onPostExecute sets the
	 * adapter even when loading failed, so whatever rows were added before the exception are
	 * shown.
	 */
	private class GetSongsList extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddVideoSongActivity.this);
			pDialog.setMessage("Wait...");
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			boolean success = false;
			try {
				initLayout();
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			lstAudioSongList.setAdapter(new SetSongListAdapter());

		}
	}
}
