/*
 * Static helper that starts a screen by passing the given intent straight to the activity's
 * startActivity.
 */
package com.mivorio.dev623844.app688437;

import android.app.Activity;
import android.content.Intent;

/** Starts the gallery's screens. */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
