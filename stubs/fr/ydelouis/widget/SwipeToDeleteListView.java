// Replacement for the SwipeToDeleteListView library (fr.ydelouis.widget), which
// no registry here serves, written from the app's calls: a ListView whose rows
// are deleted by a sideways swipe, with an optional confirmation step.
package fr.ydelouis.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeToDeleteListView extends ListView {

	public interface OnItemDeletedListener {
		void onItemDeleted(SwipeToDeleteListView listView, int position);
	}

	public interface OnItemDeletionConfirmedListener {
		void onItemDeletionConfirmed(SwipeToDeleteListView listView, int position);
	}

	/** Makes the view shown in place of a row whose deletion awaits confirmation. */
	public interface DeletedViewAdapter {
		View getView(int position, ViewGroup parent);
	}

	private boolean confirmNeeded;
	private DeletedViewAdapter deletedViewAdapter;
	private OnItemDeletedListener onItemDeletedListener;
	private OnItemDeletionConfirmedListener onItemDeletionConfirmedListener;
	private BaseAdapter adapter;
	private int deletedPosition = INVALID_POSITION;
	private int downPosition = INVALID_POSITION;
	private float downX, downY;

	public SwipeToDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setConfirmNeeded(boolean confirmNeeded) {
		this.confirmNeeded = confirmNeeded;
	}

	public void setDeletedViewAdapter(DeletedViewAdapter deletedViewAdapter) {
		this.deletedViewAdapter = deletedViewAdapter;
	}

	public void setOnItemDeletedListener(OnItemDeletedListener listener) {
		this.onItemDeletedListener = listener;
	}

	public void setOnItemDeletionConfirmedListener(
			OnItemDeletionConfirmedListener listener) {
		this.onItemDeletionConfirmedListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter items) {
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return items.getCount();
			}

			@Override
			public Object getItem(int position) {
				return items.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return items.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position == deletedPosition && deletedViewAdapter != null) {
					return deletedViewAdapter.getView(position, parent);
				}
				return items.getView(position, null, parent);
			}
		};
		items.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				adapter.notifyDataSetChanged();
			}
		});
		super.setAdapter(adapter);
	}

	public void confirmDeletion(int position) {
		deletedPosition = INVALID_POSITION;
		if (onItemDeletionConfirmedListener != null) {
			onItemDeletionConfirmedListener.onItemDeletionConfirmed(this, position);
		}
		adapter.notifyDataSetChanged();
	}

	public void cancelDeletion() {
		deletedPosition = INVALID_POSITION;
		adapter.notifyDataSetChanged();
	}

	private void deleteItem(int position) {
		if (onItemDeletedListener != null) {
			onItemDeletedListener.onItemDeleted(this, position);
		}
		if (confirmNeeded) {
			deletedPosition = position;
			adapter.notifyDataSetChanged();
		} else {
			confirmDeletion(position);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (row != null) {
			row.setTranslationX(action == MotionEvent.ACTION_MOVE ? ev.getX() - downX : 0);
		}
		float dx = Math.abs(ev.getX() - downX);
		if (action == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
				&& dx > getWidth() / 3 && dx > 2 * Math.abs(ev.getY() - downY)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			deleteItem(downPosition);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
