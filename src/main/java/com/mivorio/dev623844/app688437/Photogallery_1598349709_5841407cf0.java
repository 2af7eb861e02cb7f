/*
 * Shows the bundled photo assets as a grid of square thumbnails and lets the user open one, set it
 * as wallpaper or share it. The adapter reads thumbnail names from one string array, and each tap
 * or long-press passes its adapter position back to this activity through PhotoClickListener or
 * the context menu. For wallpaper, the context menu handler checks the storage permission and,
 * through pendingPosition, hands the index to setAsWallpaper. That method either copies the asset
 * into a public Pictures folder and offers it to a "Set as" chooser, or streams it straight into
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a toast
 * after a direct wallpaper change, but only while wallpaperPending is set.
 */
package com.mivorio.dev623844.app688437;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1598349709_5841407cf0 extends MivorioActivity
		implements PhotoClickListener {
	
	// Config flags
	private static boolean wallpaperEnabled = !BuildFlags.isRestricted();
	private static boolean shareEnabled = true;
	
	/**
	 * Shared by every instance; hasAdUnit asks it with the key "none".
	 */
	private static AdState adState = new AdState();
	
	/**
	 * -1 means the start index has not been loaded yet; onCreate fetches it from
	 * ContentIndexHelper only in that case.
	 */
	int startIndex = -1;
	
	private int selectedIndex = -1;
	
	/**
	 * Set just before a direct WallpaperManager.setStream call so that WallpaperReceiver toasts
	 * only for a change this activity started; cleared when the broadcast arrives or the set
	 * fails.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Holds the photo index while the asynchronous permission request is pending, so
	 * onRequestPermissionsResult can finish the wallpaper action for the same photo.
	 */
	private int pendingPosition;
	
	/**
	 * Side of one square thumbnail in pixels, computed in onCreate from the display size.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	
	// Grid view
	protected RecyclerView recyclerView;
	// Layout modes
	private static final int LIST_MODE = 0;
	private static final int GRID_MODE = 1;
	// Layout mode (0 = list, 1 = grid)
	private int layoutMode = GRID_MODE; // Always grid
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before each storage permission request; onRequestPermissionsResult only handles
	 * that value.
	 */
	int permissionRequestCode; // Permission request code
	PhotoAdapter adapter;
	
	@Override
	protected final void setIndexLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected final boolean hasAdUnit() {
		return adState.hasAdUnit(this, "none");
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1598349709_5841407cf0_activity_title);
	}

	@Override
	protected final String getIndexTitle() {
		return "Photo Index";
	}
	
	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isAdsEnabled() {
		return false;
	}
	
	@Override
	public final void setupAds() {
		super.setupAds();

		// Target the ad to the contentAdLayout container located in the activity layout
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.setup(this, adLayout);
	}
	
	@Override
	public final void openPhotoDetail(int item) {
		try {
			Class<?> clazz = Class
					.forName("com.mivorio.dev623844.app688437.Photogallery_1598349709_5841407cf0_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", item);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
			// Do nothing
		}
	}
	
	// Inner class to capture notification that the wallpaper has been set.
	final class WallpaperReceiver extends
			BroadcastReceiver {
		@Override
		public final void onReceive(Context context,
				Intent intent) {
			// Broadcasts for wallpaper changes made elsewhere arrive too, but they show nothing
			// while the flag is false.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Register BroadcastReceiver to track wallpaper change events.
		final IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver must be unregistered in onDestroy, which is the matching call.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		if (startIndex == -1) {
			startIndex = ContentIndexHelper.getStartIndex(this);
		}

		setupLayout();

		// Set-up the recycler view for thumbnail display
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Fits a whole number of cells across the width. At 1080x1920: min(360, 640) = 360,
			// 1080/360 = 3 spans, exact, so cells stay 360. At 1000x1920: min(333, 640) = 333,
			// 1000/333 = 3 but 3 < 3.003, so spans become 4 and itemSize becomes 1000/4 = 250.
			itemSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			if (spanCount < ((double)display.getWidth() / (double)itemSize))
				spanCount += 1;
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case LIST_MODE:
				layoutManager = new LinearLayoutManager(this);
				break;
			case GRID_MODE:
				// The grid uses the span count computed above, so the column count matches the
				// width each cell is given.
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The adapter gets the computed cell size and this activity as click listener, so taps
			// come back to openPhotoDetail.
			adapter = new PhotoAdapter(this, itemSize, this);

			if (layoutMode == GRID_MODE) {
				// Spacing is added only in grid mode; 4 is passed as the spacing argument.
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(
						this, 4);
				recyclerView.addItemDecoration(itemDecoration);
			}

			recyclerView.setAdapter(adapter);
		}

		// Set-up standard banner ads for the Index layout
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.setup(this, adLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister BroadcastReceiver to track wallpaper events.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 2 is the value stored in permissionRequestCode. The wallpaper action resumes with
		// pendingPosition only when the first result is granted; a denial or an empty result ends
		// silently.
		switch (requestCode) {
		case 2: { // Write file permission request
			if (grantResults.length > 0 &&
					grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingPosition);
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position that onCreateContextMenu stored. Group 1 is
		// wallpaper and group 3 is share, and group 2 is consumed without action. An id of -1
		// falls through to the superclass.
		int id = item.getItemId();
		if (id != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					pendingPosition = id;
					// WRITE_EXTERNAL_STORAGE is needed because the wallpaper path writes a copy of
					// the image into the public Pictures directory.
					int permissionCheck = ContextCompat
							.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCheck != android.content.pm.PackageManager.PERMISSION_GRANTED) {
						// Write external storage permission is requested before
						// saving the wallpaper image.
						// Should we show an explanation?
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(
										this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously*
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// Yes button clicked
										ActivityCompat
												.requestPermissions(
														Photogallery_1598349709_5841407cf0.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// No button clicked
										// Do nothing
										break;
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
									.setPositiveButton(android.R.string.yes, dialogClickListener)
									.setNegativeButton(android.R.string.no, dialogClickListener).create().show();
						} else {
							ActivityCompat
									.requestPermissions(
											this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
						}
					} else {
						// Permission already held, so the wallpaper is set at once.
						setAsWallpaper(pendingPosition); // Set the selected image as wallpaper.
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				// Shares through a content URI under the app's FileAssetProvider authority, with
				// the asset path appended; when getPhotoPath returns an empty string, no activity
				// is started.
				if (shareEnabled) { // Share action enabled
					Intent intent = null;
					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoFile = getPhotoPath(id);
						if (photoFile != "") {
							Uri fileUri = Uri
									.parse("content://com.mivorio.dev623844.app688437.provider.FileAssetProvider/"
											.concat(photoFile));
							intent.putExtra(Intent.EXTRA_STREAM, fileUri);
							// Call ACTION_CHOOSER
							intent = Intent
									.createChooser(
											intent,
											getString(R.string.share_using));
						} else {
							intent = null;
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}
	
	private String getPhotoPath(int item) {
		// Reads the full-size file names from photo_files, a different array from the
		// photo_index_files the adapter shows, so both arrays must list photos in the same order.
		// An index past the end throws ArrayIndexOutOfBoundsException.
		String[] photosForDisplay = getResources().getStringArray(R.array.Photogallery_1598349709_5841407cf0_photo_files);
		// Get photo for display
		if (photosForDisplay[item] != "") {
			// Build path
			return "Photogallery_1598349709_5841407cf0/gallery_0/" + photosForDisplay[item];
		}
		return "";
	}
	
	private Uri saveImageToGallery(int item, boolean systemFolder) {
		String photoPath = getPhotoPath(item);
		File saveFile = null;
		
		if (photoPath != "") {
			// Create a unique file name
			Uri localUri = Uri.parse(photoPath);
			if (localUri != null) {
				String selectedImagePath = localUri.getLastPathSegment();
				String fileType = selectedImagePath.substring(selectedImagePath.lastIndexOf("."));
				if (systemFolder) {
					if (selectedImagePath != null && !"".equals(selectedImagePath)) {
						int lastDotPos = selectedImagePath.lastIndexOf(".");
						fileType = selectedImagePath.substring(lastDotPos);
						selectedImagePath = "wallpaper";
					} else {
						fileType = ".jpg";
						selectedImagePath = "wallpaper";
					}
				} else if (selectedImagePath != null && !"".equals(selectedImagePath)) {
					int lastDotPos = selectedImagePath.lastIndexOf(".");
					fileType = selectedImagePath.substring(lastDotPos);
				} else {
					selectedImagePath = "image";
					fileType = ".jpg";
				}
				
				File path;
				// The copy always goes into a fixed "Grim Reaper Wallpaper" subfolder of the
				// public Pictures directory.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					// This works for API >= 8
					path = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), File.separator + "Grim Reaper Wallpaper");
				else
					// On API < 8
					path = new File(Environment.getExternalStorageDirectory() + File.separator
						+ "Pictures" + File.separator + "Grim Reaper Wallpaper");
				// mkdirs creates any missing parent folders before the unique name is checked.
				if (!path.exists())
					path.mkdirs();
				String saveFolderPath = path.getAbsolutePath();
				String saveFilePath = null;
				if (saveFolderPath != null) {
					saveFilePath = uniqueFileName(saveFolderPath,
							selectedImagePath, fileType);
				}
					
				Uri localUriFile =  null;
				if (saveFilePath != null) {
					localUriFile = Uri.parse(saveFilePath);
					if (localUriFile != null)
					saveFile = new File(localUriFile.getPath());
				}
				
				if (saveFile != null) {
					// Get file asset description
					try {
						// openFd works on the asset path. The media scanner broadcast is sent with
						// the file URI so that the new file is indexed in MediaStore, where
						// getMediaStoreUri looks for it. Any IOException makes the method return
						// null.
						copyAssetToFile(getResources().getAssets().openFd(photoPath),
								saveFile);
						// Scan the file
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(localUriFile);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				// Returns the file URI of the copy, or null when no target file could be named.
				return localUriFile;
			}
		}
		return null;
	}
	
	private void setAsWallpaper(int photoItem) { // Start Wallpaper intent
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(photoItem);

			if (photoPath != "") {

				// On Gingerbread and later, or when WallpaperHelper prefers the chooser, the image
				// goes through the "Set as" chooser. Otherwise the asset is streamed directly,
				// with wallpaperPending set first so that the receiver's toast fires.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.preferChooser()) {
					setAsWallpaperViaIntent(photoItem);
				} else {
					try {
						wallpaperPending = true;
						InputStream bitmapData = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(bitmapData);
						bitmapData.close();
						getString(R.string.Photogallery_1598349709_5841407cf0_activity_title);
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.preferChooser()) {
				setAsWallpaperViaIntent(photoItem);
			}
		}
	}
	
	// Saves the image and offers it through the "Set as" chooser.
	private void setAsWallpaperViaIntent(int photoItem) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(photoItem);
			if (photoPath != "") {
				// wallpaperEnabled is always true at this point, so the copy is named "wallpaper"
				// with a numeric suffix when needed.
				Uri savedUri = saveImageToGallery(photoItem, wallpaperEnabled);
				if (savedUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				// ATTACH_DATA receivers are given a MediaStore content URI plus read and write
				// grant flags, not the raw file path.
				Uri contentUri = getMediaStoreUri(this, new File(savedUri.getPath()));
				if (contentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					// NEW_TASK is added to the chooser intent before it is started.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getString(R.string.Photogallery_1598349709_5841407cf0_activity_title);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// When no activity can handle the chooser, WallpaperHelper's fallback is
						// tried first; only without one is the asset streamed into
						// WallpaperManager directly.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.launchFallback(this);
							return;
						}
						// No chooser available, set the wallpaper directly
						try {
							if (photoPath != "") {
								try {
									wallpaperPending = true;
									InputStream bitmapData = getResources().getAssets().open(photoPath);
									WallpaperManager.getInstance(this).setStream(bitmapData);
									bitmapData.close();
									getString(R.string.Photogallery_1598349709_5841407cf0_activity_title);
								} catch (IOException ioe) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
							// Ignore
						}
					}
				}
			}
		}
	}
	
	/**
	 * Finds the image's row by matching the DATA column against the absolute path and builds
	 * EXTERNAL_CONTENT_URI/id from it. If there is no row and the file exists, it inserts a row
	 * holding just DATA and returns the new URI; otherwise it returns null. The cursor is closed
	 * on both paths.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { MediaStore.Images.Media._ID },
			MediaStore.Images.Media.DATA + "=? ",
			new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		}
		if (cursor != null)
			cursor.close();
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}
	
	// Create a unique file name to ensure not overwriting of existing
	private static String uniqueFileName(String externalFolder, String imageName, String fileType) {
		String tmpImageName = imageName + fileType;
		File saveFile = new File(externalFolder, tmpImageName);
		int x = 0;
		while (saveFile.exists()) {
			x = x + 1;
			tmpImageName = imageName + x + fileType;
			saveFile = new File(externalFolder, tmpImageName);
		}
		return "file://" + externalFolder + File.separator + tmpImageName;
	}
	
	private static void copyAssetToFile(AssetFileDescriptor afd,
			File outputFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		
		try {
			// Copies in 8 KB chunks. The finally block closes input and then output, and any
			// IOException is logged and rethrown to the caller.
			byte[] buffer = new byte[8 * 1024];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));
			
			int count;
			while ((count = is.read(buffer)) != -1)
				os.write(buffer, 0, count);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	// PhotoAdapter is a custom RecyclerView.Adapter for use with thumbnail (image) based grid views.
	public final static class PhotoAdapter extends
			RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
	
		private ImageLoader imageLoader = null;
		
		private final LayoutInflater inflater;
		
		Resources resources;
		/**
		 * Thumbnail names come from the photo_index_files array; a list position is used directly
		 * as the index into it and is the same index later passed to openPhotoDetail and the
		 * context menu.
		 */
		int photoArrayId = R.array.Photogallery_1598349709_5841407cf0_photo_index_files;
		String[] photoFiles;

		private PhotoClickListener clickListener;
		private int itemSize;
		
		public PhotoAdapter(Context context, int itemSize,
				PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}
		
		@Override
		public final PhotoViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int viewType) {
			// Create entry grid layout
			// Create a new view.
			View photoItem = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(photoItem, itemSize, clickListener);
		}
		
		@Override
		public final void onBindViewHolder(PhotoViewHolder viewHolder,
				int photoIndex) {

			// The thumbnail is tagged with its asset path before loading. If the loader returns a
			// drawable at once, it is shown and the tag is cleared; if not, the view keeps the
			// path tag and the ImageRequest keeps a reference to the view.
			BitmapDrawable photo = null;

			// Check if the view holder object is null
			if (viewHolder != null && viewHolder.thumbnail != null) {

				// Set-up path of the photo
				String photoPath = "Photogallery_1598349709_5841407cf0/gallery_0/"
						+ photoFiles[photoIndex];

				// Get image request
				ImageRequest imageRequest = new ImageRequest(
						viewHolder.thumbnail, photoPath);

				// Tag view with path
				viewHolder.thumbnail.setTag(photoPath);
				
				photo = imageLoader.load(photoPath, imageRequest);
				if (photo != null) {
					// Photo is cached
					viewHolder.thumbnail.setImageDrawable(photo);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public final int getItemCount() {
			// The item count is the length of the thumbnail name array, so positions run from 0 to
			// length - 1.
			return photoFiles.length; // Number of photos to display
		}

		public final static class PhotoViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			
			ImageView thumbnail = null;
			private PhotoClickListener listener;
			
			public PhotoViewHolder(View v, int itemSize,
					PhotoClickListener clickListener) {
				super(v);
				listener = clickListener;
				v.setOnClickListener(this);
				// A context menu is attached only when at least one of the two actions is enabled;
				// otherwise a long-press does nothing.
				if (Photogallery_1598349709_5841407cf0.wallpaperEnabled || Photogallery_1598349709_5841407cf0.shareEnabled)
				v.setOnCreateContextMenuListener(this);
				thumbnail = v.findViewById(R.id.thumbnail);
				// Set the item size on the layout
				if (thumbnail != null) {
					// Makes every thumbnail an itemSize square, so spanCount cells fill the width
					// as computed in onCreate.
					LinearLayout.LayoutParams layoutParams = new LinearLayout
							.LayoutParams(itemSize, itemSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can return -1 when the holder is no longer bound; that
					// value is passed on unchanged.
					int position = getAdapterPosition();
					listener.openPhotoDetail(position);
				}
			}

			// Creates the context menu items
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id, and group ids 1 and 3 must match the
				// cases in onContextItemSelected, which reads both back.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Build context menu
				if (Photogallery_1598349709_5841407cf0.wallpaperEnabled) {
					menu.add(
							1,
							position,
							0,
							R.string.photo_context_menu_wallpaper);
				}
				if (Photogallery_1598349709_5841407cf0.shareEnabled) {
					menu.add(3, position, 0,
							R.string.photo_context_menu_share);
				}
			}
		}
	}
}
