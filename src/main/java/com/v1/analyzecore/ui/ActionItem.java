/*
 * Holds the data for one action entry: an id, title, icon, thumbnail bitmap and two flags,
 * selected and sticky. Every field is written by a plain setter and read by a matching getter,
 * with no checks. Each shorter constructor passes its values on to the three-argument one.
 */
package com.v1.analyzecore.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ActionItem {
	private Drawable icon;
	private String title;
	/**
	 * -1 is also the id that the no-argument and icon-only constructors pass, so it marks an item
	 * built without an id.
	 */
	private int actionId = -1;
	private boolean selected;
	private boolean sticky;
	private Bitmap thumb;

	/**
	 * All other constructors end here, with null for any missing title or icon.
	 */
	public ActionItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.actionId = id;
	}

	public ActionItem() {
		this(-1, null, null);
	}

	public ActionItem(int id, String title) {
		this(id, title, null);
	}

	public ActionItem(Drawable icon) {
		this(-1, null, icon);
	}

	public ActionItem(int id, Drawable icon) {
		this(id, null, icon);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public void setActionId(int id) {
		actionId = id;
	}

	public int getActionId() {
		return actionId;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public Bitmap getThumb() {
		return this.thumb;
	}
}
