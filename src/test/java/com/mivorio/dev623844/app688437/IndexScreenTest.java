/*
 * Robolectric tests for the index grid on fixed screen sizes. They cover span count and thumbnail
 * width, item spacing, tapping to open the detail screen, the long-press menu, sharing an asset
 * through FileAssetProvider, and the wallpaper path: permission request, rationale dialog, copy,
 * media scan and chooser. Each test builds the activity fresh and reaches thumbnails as the grid's
 * child views, relying on all three photos being on screen.
 */
package com.mivorio.dev623844.app688437;

import static com.mivorio.dev623844.app688437.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 360x640 dp at xhdpi is 720x1280 px, the size the span arithmetic below uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndexScreenTest {

	private Photogallery_1598349709_5841407cf0 activity;
	private RecyclerView grid;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Photogallery_1598349709_5841407cf0.class).setup().get();
		grid = activity.findViewById(R.id.recycler);
	}

	/** Long-presses a thumbnail and returns the context menu it builds. */
	private ContextMenu longPress(int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// Child index matches the photo position because the grid starts unscrolled and shows
		// every photo.
		grid.getChildAt(position).createContextMenu(menu);
		return menu;
	}

	@Test
	public void showsThumbnailGrid() throws Exception {
		assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
		// The ad container stays hidden, because AdBanner only ever hides it.
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
		// 720px wide: min(720, 1280) / 3 = 240, so 3 spans of 240px.
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// All three photos are laid out.
		assertEquals(3, grid.getChildCount());
		Rect offsets = new Rect();
		grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, null);
		// Every side gets the same 2 px.
		assertEquals(new Rect(2, 2, 2, 2), offsets);
		for (int i = 0; i < 3; i++) {
			final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(240, thumbnail.getLayoutParams().width);
			waitFor(() -> thumbnail.getDrawable() != null);
		}
	}

	@Test
	@Config(qualifiers = "w500dp-h960dp-mdpi")
	public void roundsSpanCountUpToFillTheWidth() {
		// 500px: 500 / min(166, 320) = 3.01, so 4 spans of 125px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// 125 px is 500 / 4.
		assertEquals(125, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}

	@Test
	public void tapOpensDetailAtThatPhoto() {
		// Tapping the second thumbnail starts the detail screen with index_position 1.
		grid.getChildAt(1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Photogallery_1598349709_5841407cf0_Content.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		ContextMenuBuilder menu = (ContextMenuBuilder) longPress(2);
		// The header reads Photo. Wallpaper is in group 1, and share is in group 3 with item id 2.
		assertEquals("Photo", menu.getHeaderTitle());
		assertEquals(2, menu.size());
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void shareOffersTheAssetThroughItsProvider() throws Exception {
		// Positions 0 and 2 cover the first and last thumbnails.
		for (int position : new int[] { 0, 2 }) {
			activity.onContextItemSelected(longPress(position).getItem(1));
			Intent send = nextChooserTarget(activity);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The share URI is the provider authority plus the asset path, which FileAssetProvider
			// serves after dropping the leading slash.
			assertEquals("content://com.mivorio.dev623844.app688437.provider.FileAssetProvider/"
					+ PHOTO_DIR + PHOTOS[position], stream.toString());
			assertArrayEquals(asset(PHOTOS[position]), readUri(stream));
			// getType reaches FileAssetProvider, which guesses the type from the .jpg name.
			assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
		}
		// An asset that does not exist surfaces through the resolver as FileNotFoundException.
		assertThrows(java.io.FileNotFoundException.class, () -> readUri(
				Uri.parse("content://com.mivorio.dev623844.app688437.provider.FileAssetProvider/none.jpg")));
	}

	@Test
	public void wallpaperWaitsForStoragePermission() {
		// Item 0 is the wallpaper action; without the grant it requests storage with code 2.
		activity.onContextItemSelected(longPress(1).getItem(0));
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Only WRITE_EXTERNAL_STORAGE is requested.
		assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		shadowOf(activity).clearNextStartedActivities();

		// An empty result array, as for a cancelled request, and a denial both start nothing.
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[0]);
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		MediaStandIn.register();
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget(activity).getAction());
	}

	@Test
	public void wallpaperRationaleDialogAsksBeforeRequesting() {
		// With a rationale due, the dialog comes first, and its negative button requests nothing.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		activity.onContextItemSelected(longPress(0).getItem(0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// Asking again and confirming sends the request with code 2.
		activity.onContextItemSelected(longPress(0).getItem(0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void wallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
		grantStorage();
		MediaStandIn media = MediaStandIn.register();
		activity.onContextItemSelected(longPress(1).getItem(0));
		assertArrayEquals(asset("green.jpg"), read(new java.io.FileInputStream(wallpaperFile("wallpaper.jpg"))));
		// The copy is announced to the media scanner with its absolute path.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(wallpaperFile("wallpaper.jpg").getAbsolutePath(), scan.getData().getPath());

		Intent chooser = shadowOf(activity).peekNextStartedActivity();
		// The chooser carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent attach = nextChooserTarget(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(Arrays.asList(wallpaperFile("wallpaper.jpg").getAbsolutePath()), media.paths);
		assertEquals("content://media/external/images/media/1", attach.getDataString());
		assertEquals("image/*", attach.getType());
		assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// The first copy keeps its name: the next one is numbered.
		activity.onContextItemSelected(longPress(2).getItem(0));
		// Blue, from position 2, is written to wallpaper1.jpg, since wallpaper.jpg already exists.
		assertArrayEquals(asset("blue.jpg"), read(new java.io.FileInputStream(wallpaperFile("wallpaper1.jpg"))));
	}

	@Test
	public void wallpaperIsSetDirectlyWhenNothingTakesTheChooser() {
		grantStorage();
		// With activity checks on, no app takes the chooser. The screen then sets the wallpaper
		// itself and shows a toast once, on the change broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MediaStandIn.register();
		activity.onContextItemSelected(longPress(0).getItem(0));
		assertWallpaperSetWithOneToast(activity);
	}
}
