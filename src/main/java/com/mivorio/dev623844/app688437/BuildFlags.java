/*
 * Build-time switches read through static methods. The wallpaper switch simply follows the
 * restricted flag.
 */
package com.mivorio.dev623844.app688437;

/** Flags fixed when the app is built. */
public final class BuildFlags {

	/** A restricted build offers no wallpaper action. This build is not restricted. */
	private static final boolean RESTRICTED = false;

	private BuildFlags() {
	}

	public static boolean isRestricted() {
		return RESTRICTED;
	}

	/**
	 * Wallpaper is disabled exactly when the build is restricted, so the two answers always agree.
	 */
	public static boolean isWallpaperDisabled() {
		return isRestricted();
	}
}
