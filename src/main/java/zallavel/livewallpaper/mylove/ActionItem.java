package zallavel.livewallpaper.mylove;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup. A sticky item leaves the popup open after its click.
 */
public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;
	/**
	 * Not set by the constructor, so an item is not sticky, and closes the popup after its click,
	 * until setSticky(true).
	 */
	private boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
