/*
 * Makes the view shown in place of a swiped row while its deletion awaits confirmation. The
 * confirm button completes the deletion of that row's position through the list, and the cancel
 * button drops the pending deletion and restores the row.
 */
package com.ci.videoplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvelor.hd3gpmp4.videoplayer.R;

import fr.ydelouis.widget.SwipeToDeleteListView;

public class MyDeletedViewAdapter implements SwipeToDeleteListView.DeletedViewAdapter {
	SwipeToDeleteListView listView;

	public MyDeletedViewAdapter(SwipeToDeleteListView listView) {
		this.listView = listView;
	}

	@Override
	public View getView(final int position, ViewGroup parent) {
		// Inflating against parent without attaching lets the list add the returned view itself.
		View view = LayoutInflater.from(listView.getContext()).inflate(
				R.layout.view_deletedview, parent, false);
		view.findViewById(R.id.deleteView_Confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listView.confirmDeletion(position);
					}
				});
		view.findViewById(R.id.deletedView_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listView.cancelDeletion();
					}
				});
		return view;
	}
}
