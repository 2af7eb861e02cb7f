/*
 * Fixed answers for the wallpaper flow: no preference for a chooser and no fallback screen. It
 * also has an opener that starts the system's set-wallpaper intent.
 */
package com.mivorio.dev623844.app688437;

import android.app.Activity;
import android.content.Intent;

/** Choices the screens make when setting a wallpaper. */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/**
	 * Asked only below API 9, where the screens otherwise stream the asset straight into the
	 * wallpaper. This build keeps that direct path.
	 */
	public static boolean preferChooser() {
		return false;
	}

	/**
	 * Same value as preferChooser, which is false in this build.
	 */
	public static boolean useSystemChooser() {
		return preferChooser();
	}

	/**
	 * This build ships no fallback screen, so when no app takes the "Set as" chooser the
	 * screens set the wallpaper directly.
	 */
	public static boolean hasFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void launchFallback(Activity activity) {
		// startActivity throws ActivityNotFoundException if no app handles ACTION_SET_WALLPAPER.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/**
	 * Alias of launchFallback.
	 */
	public static void openFallback(Activity activity) {
		launchFallback(activity);
	}
}
