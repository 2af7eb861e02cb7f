/*
 * Callback for thumbnail taps, given the tapped item's position.
 */
package com.mivorio.dev623844.app688437;

/** Receives taps on the index grid's thumbnails. */
public interface PhotoClickListener {

	void openPhotoDetail(int item);
}
