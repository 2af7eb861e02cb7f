/*
 * Static pass-through to FileProvider.getUriForFile. It turns a local file into a content URI
 * under the given authority, which other apps can be granted read access to.
 */
package com.mivorio.dev623844.app688437;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Hands files to other apps through the support library's FileProvider. */
public final class FileProviderWrapper {

	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		// FileProvider throws IllegalArgumentException when the file lies outside the roots
		// configured for that authority.
		return FileProvider.getUriForFile(context, authority, file);
	}
}
