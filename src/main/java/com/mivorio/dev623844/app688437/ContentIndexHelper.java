/*
 * Reads the starting photo position from the extras of the intent that launched the activity.
 */
package com.mivorio.dev623844.app688437;

import android.app.Activity;

/** Reads the photo index that a screen was started at. */
public final class ContentIndexHelper {

	private ContentIndexHelper() {
	}

	/** The intent's "index_position" extra, or 0 (the first photo) without one. */
	public static int getStartIndex(Activity activity) {
		// A screen started without the extra opens on position 0, and so does one whose extra was
		// put as a non-int type.
		return activity.getIntent().getIntExtra("index_position", 0);
	}
}
