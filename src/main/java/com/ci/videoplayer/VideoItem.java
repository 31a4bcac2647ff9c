/*
 * Plain holder for one media-store video: its int id, display name, file path and whether it is
 * ticked for the playlist.
 */
package com.ci.videoplayer;

public class VideoItem {
	public int video_id;
	public String video_name = "";
	public String video_uri;
	public boolean isInList;

	public VideoItem() {
	}

	public VideoItem(int id, String nm, String sUri, boolean inList) {
		this.video_id = id;
		this.video_name = nm;
		this.video_uri = sUri;
		this.isInList = inList;
	}

	/**
	 * Copies only the id and the name; video_uri stays null and isInList stays false.
	 */
	public VideoItem(VideoItem videoItem) {
		this.video_id = videoItem.video_id;
		this.video_name = videoItem.video_name;
	}

	void setSongId(int id) {
		this.video_id = id;
	}

	void setSongName(String nm) {
		this.video_name = nm;
	}

	void setVideoUri(String videoUri) {
		this.video_uri = videoUri;
	}

	void setInList(boolean inList) {
		this.isInList = inList;
	}

	int getSongId() {
		return this.video_id;
	}

	String getSongName() {
		return this.video_name;
	}

	String getVideoUri() {
		return this.video_uri;
	}

	boolean getIsInList() {
		return this.isInList;
	}
}
