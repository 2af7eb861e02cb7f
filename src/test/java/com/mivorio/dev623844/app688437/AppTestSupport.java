/*
 * Helpers shared by the screen tests. They drive Robolectric's paused main looper, read asset and
 * content-URI bytes for comparison, grant the storage permission, and check wallpaper and chooser
 * outcomes. MediaStandIn takes the media authority so a wallpaper copy can be inserted and then
 * found by its path. Tests register it and grant storage before they trigger the wallpaper action.
 */
package com.mivorio.dev623844.app688437;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the screens' tests share: waiting on the main looper, reading assets and streams. */
final class AppTestSupport {

	/**
	 * Asset folder of the test photos. PHOTOS lists them in grid order, so PHOTOS[1] is green.jpg,
	 * the photo at position 1.
	 */
	static final String PHOTO_DIR = "Photogallery_1598349709_5841407cf0/gallery_0/";
	static final String[] PHOTOS = { "red.jpg", "green.jpg", "blue.jpg" };
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private AppTestSupport() {
	}

	/** Runs the main looper until the condition holds, for background decoding and animations. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds, each a 10 ms real sleep and 50 ms of looper time. That is about 2 s
		// of wall time and 10 s of simulated time before the final assert fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// The real sleep gives the decode thread time to finish and post its result.
			Thread.sleep(10);
			// idleFor runs posted tasks and advances the clock, so view animations also reach
			// their end actions.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	static byte[] read(InputStream is) throws IOException {
		// The given stream is closed even when reading fails.
		try (InputStream in = is) {
			return in.readAllBytes();
		}
	}

	static byte[] asset(String name) throws IOException {
		// Names are relative to PHOTO_DIR, for example asset("green.jpg").
		return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + name));
	}

	static byte[] readUri(Uri uri) throws IOException {
		return read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));
	}

	static void grantStorage() {
		Application app = RuntimeEnvironment.getApplication();
		// Grants WRITE_EXTERNAL_STORAGE to the whole application, so the screens skip the
		// permission request.
		shadowOf(app).grantPermissions(STORAGE);
	}

	static File wallpaperFile(String name) {
		// The file under the public Pictures folder where the screens are expected to copy a
		// wallpaper photo.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Grim Reaper Wallpaper/" + name);
	}

	/**
	 * Test stand-in for the device's media provider, keeping each row's _data path as
	 * MediaStore did before scoped storage. Robolectric's own refuses inserts that name _data.
	 */
	public static final class MediaStandIn extends ContentProvider {
		/**
		 * Inserted _data paths in insertion order; index i holds the row with id i + 1.
		 */
		final List<String> paths = new ArrayList<String>();

		static MediaStandIn register() {
			return Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
			// Looks rows up by the first selection argument only. A match returns its 1-based
			// position as _ID, and no match gives an empty cursor.
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// Ids are the list size after the add, so the first insert gives .../media/1, the URI
			// IndexScreenTest expects.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void idle() {
		// Runs every task due now on the main looper, without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The wallpaper was set directly: the change broadcast shows the success toast once, and a
	 * later change from elsewhere shows nothing.
	 */
	static void assertWallpaperSetWithOneToast(Activity activity) {
		// The system wallpaper bitmap must be set, and setting it shows no toast by itself.
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(0, ShadowToast.shownToastCount());
		// Two broadcasts: the first shows the toast, and the second must leave the count at 1.
		for (int i = 0; i < 2; i++) {
			activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			idle();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		}
	}

	/** The next activity started is a chooser; returns the intent it offers. */
	static Intent nextChooserTarget(Activity activity) {
		// getNextStartedActivity also removes the intent from the queue, so each call inspects the
		// next start.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's EXTRA_INTENT is the intent the user would pick a target for.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
