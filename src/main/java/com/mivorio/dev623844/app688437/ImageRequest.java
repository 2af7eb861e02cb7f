/*
 * Pairs an asset path with the view meant to show it. ImageLoader reads both on the main thread
 * when a decode finishes.
 */
package com.mivorio.dev623844.app688437;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** An asset path to decode and the view that is to show it, held weakly. */
public final class ImageRequest {

	/**
	 * Weak so that a pending decode does not keep a destroyed screen's view alive. get() returns
	 * null once the view is collected, and the loader then skips it.
	 */
	private final WeakReference<ImageView> imageView;
	private final String path;

	public ImageRequest(ImageView imageView, String path) {
		this.imageView = new WeakReference<ImageView>(imageView);
		this.path = path;
	}

	ImageView getImageView() {
		return imageView.get();
	}

	String getPath() {
		return path;
	}
}
