/*
 * Holds the placement values AdBanner.load accepts; CONTENT is the only one.
 */
package com.mivorio.dev623844.app688437;

/** Where a banner ad is placed. */
public final class AdSettings {

	private AdSettings() {
	}

	public enum Placement {
		CONTENT
	}
}
