/*
 * Robolectric tests for the detail screen opened at position 1. They cover its pages, caption
 * toggling across pages and recreation, sharing through FileProvider, the long-press menu and the
 * storage-gated wallpaper action. setUp takes the activity through its full lifecycle and fills a
 * separate MenuBuilder from onCreateOptionsMenu, so tests trigger menu actions by calling
 * onOptionsItemSelected with items found by id. Pages are reached through the adapter's references
 * to their fragments.
 */
package com.mivorio.dev623844.app688437;

import static com.mivorio.dev623844.app688437.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 360x640 dp at xhdpi is 720x1280 px, the size the margin and layout figures below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailScreenTest {

	/**
	 * Kept so the captions test can recreate the activity.
	 */
	private ActivityController<Photogallery_1598349709_5841407cf0_Content> controller;
	private Photogallery_1598349709_5841407cf0_Content activity;
	private MenuBuilder menu;

	@Before
	public void setUp() throws Exception {
		// FileProvider caches its roots by authority, and each test has its own files dir.
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so it is reached through reflection.
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1598349709_5841407cf0_Content.class)
				.putExtra("index_position", 1);
		controller = Robolectric.buildActivity(Photogallery_1598349709_5841407cf0_Content.class, intent).setup();
		activity = controller.get();
		// The options menu is filled into a MenuBuilder of the test's own, so items can be found
		// by id without going through the action bar.
		menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
	}

	private View page(int position) {
		// Goes from the adapter's reference to the page's fragment, then to that fragment's view.
		return activity.pagerAdapter.fragmentReferences.get(position).get().getView();
	}

	private boolean captionsShown(int position) {
		return page(position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensAtTappedPhotoWithTitleAndCaption() throws Exception {
		// The detail screen replaces the base theme from MivorioActivity.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
		assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
		assertEquals(1, activity.viewPager.getCurrentItem());
		// 32 px is 16 dp at xhdpi's scale of 2.
		assertEquals(32, activity.viewPager.getPageMargin());
		assertEquals("Green", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
		assertEquals("A green placeholder photo.", ((TextView) page(1).findViewById(R.id.caption)).getText().toString());
		final ImageView photo = page(1).findViewById(R.id.photo);
		// The photo arrives from the background decode, so the test runs the looper until it is
		// set.
		waitFor(() -> photo.getDrawable() != null);

		activity.viewPager.setCurrentItem(2);
		// idle lets the pager build page 2 before it is read.
		idle();
		assertEquals("Blue", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
		// Captions are shown by default.
		assertTrue(captionsShown(2));
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
		// The captions item hides captions with a fade, so the test waits until page 1 is GONE.
		activity.onOptionsItemSelected(menu.findItem(R.id.captions));
		waitFor(() -> !captionsShown(1));
		// Pages 0 and 2, which the pager keeps beside page 1, are hidden too.
		assertFalse(captionsShown(0));
		assertFalse(captionsShown(2));

		// Recreation rebuilds the fragments from their arguments, where the hidden state was
		// stored.
		activity = controller.recreate().get();
		assertFalse(captionsShown(1));
		// Moving to page 0 checks a page rebuilt after recreation.
		activity.viewPager.setCurrentItem(0);
		idle();
		assertFalse(captionsShown(0));

		// The recreated activity needs a menu of its own; toggling again must show captions on
		// every page.
		menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.captions));
		waitFor(() -> captionsShown(0) && captionsShown(1));
	}

	@Test
	public void shareCopiesThePhotoAndOffersItThroughFileProvider() throws Exception {
		// Share must show as an action button, not only in the overflow.
		assertTrue(((MenuItemImpl) menu.findItem(R.id.share)).requiresActionButton());
		// Each pass changes page and then shares, so the copy must follow the current page.
		for (int position : new int[] { 1, 2 }) {
			activity.viewPager.setCurrentItem(position);
			activity.onOptionsItemSelected(menu.findItem(R.id.share));
			Intent send = nextChooserTarget(activity);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			// The receiving app needs the read grant to open the FileProvider URI.
			assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("com.mivorio.dev623844.app688437.provider", stream.getAuthority());
			// The copy is named with digits and .jpg, under the app's provider authority.
			assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
			// The bytes behind the shared URI must equal the asset for the current page.
			assertArrayEquals(asset(PHOTOS[position]), readUri(stream));
		}

		// With no room for the copy nothing is offered, and the screen stays up.
		java.io.File files = activity.getFilesDir();
		for (java.io.File copy : files.listFiles()) {
			copy.delete();
		}
		// Replacing the files directory with a plain file makes the next copy impossible to write.
		assertTrue(files.delete() && files.createNewFile());
		activity.onOptionsItemSelected(menu.findItem(R.id.share));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void longPressOnPhotoOffersWallpaperAndShare() {
		// Long-pressing the photo builds the menu the fragment registered for it, which the
		// activity fills.
		ContextMenuBuilder contextMenu = new ContextMenuBuilder(activity);
		page(1).findViewById(R.id.photo).createContextMenu(contextMenu);
		// Two items: wallpaper in group 1 first, share in group 3 second, the same as on the index
		// screen.
		assertEquals(2, contextMenu.size());
		assertEquals(1, contextMenu.getItem(0).getGroupId());
		assertEquals(3, contextMenu.getItem(1).getGroupId());

		// The second item shares the photo through a chooser.
		activity.onContextItemSelected(contextMenu.getItem(1));
		assertEquals(Intent.ACTION_SEND, nextChooserTarget(activity).getAction());
	}

	@Test
	public void wallpaperAsksForStoragePermission() {
		// Without the storage grant, the wallpaper item requests it with request code 2.
		activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();
		// A denied result starts nothing.
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once a rationale is due, a dialog showing the permission message comes first, and its
		// positive button requests again.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();

		// The media provider is registered before the grant, so the copy can be inserted and
		// found.
		MediaStandIn.register();
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		// The granted result resumes the action and offers ATTACH_DATA through a chooser.
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget(activity).getAction());
	}

	@Test
	public void wallpaperCopiesCurrentPhotoAndIsSetDirectlyWhenNothingTakesTheChooser() throws Exception {
		grantStorage();
		MediaStandIn.register();
		activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		// The current page is 1, so green.jpg is copied.
		assertArrayEquals(asset("green.jpg"), read(new java.io.FileInputStream(wallpaperFile("wallpaper.jpg"))));
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget(activity).getAction());

		// checkActivities(true) makes starting an intent that no app resolves fail. The chooser
		// then finds no taker, and the screen sets the wallpaper itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		assertWallpaperSetWithOneToast(activity);
	}
}
