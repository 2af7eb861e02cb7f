/*
 * Static entry points for a screen's banner. Every call only hides the container it is given, so
 * no ad space is ever shown.
 */
package com.mivorio.dev623844.app688437;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banner ads in a screen's ad container. No ad network is part of this build and no ad unit is
 * set, so the banner keeps the container hidden.
 */
public final class AdBanner {

	private AdBanner() {
	}

	/**
	 * Uses CONTENT, the only placement AdSettings defines.
	 */
	public static void setup(Activity activity, LinearLayout adLayout) {
		load(activity, adLayout, AdSettings.Placement.CONTENT);
	}

	public static void load(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
		// A null container is ignored, so screens without an ad layout can call this too.
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
