/*
 * Builds a PopupWindow whose content is a LinearLayout holding one TextView per added ActionItem.
 * A click reports the item's position and action id to the optional listener, then dismisses the
 * popup unless the item is sticky. Every dismissal goes through onDismiss, which passes it on to
 * the optional dismiss listener.
 */
package zallavel.livewallpaper.mylove;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup under its anchor that lists the added items, each with its icon and title, in the order
 * added, in a row or a column as the LinearLayout orientation given says.
 */
public class QuickAction implements PopupWindow.OnDismissListener {

	private final Context context;
	private final LinearLayout track;
	private final PopupWindow window;
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		window = new PopupWindow(track, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Registering this object as the window's listener routes each dismissal, whether from an
		// item click or from the window itself, to onDismiss.
		window.setOnDismissListener(this);
	}

	public void addActionItem(final ActionItem action) {
		// The position is the child count before the view is added, so the first item reports 0
		// and the second 1. Items are only ever appended, so a position never changes later.
		final int pos = track.getChildCount();
		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setPadding(20, 20, 20, 20);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; without one, a click still dismisses the popup.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				// A sticky item keeps the popup open, so it can be clicked again.
				if (!action.isSticky()) {
					dismiss();
				}
			}
		});
		track.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
