/*
 * Shows a swipeable gallery of image assets, one PhotoViewerFragment per page, and lets the user
 * toggle captions, share the current image or set it as wallpaper. Each page index maps to an
 * entry of the photo_files string array, which becomes an asset path under a fixed gallery folder;
 * the pager, the share copy and both wallpaper routes all read the same path. The captionsShown
 * flag is shared by every page: it is saved in instance state, passed to new fragments, and pushed
 * to live ones through the adapter's weak references. Setting a wallpaper always goes through
 * ensureStoragePermission first, then setWallpaperFromAsset, which either writes the asset
 * straight to WallpaperManager or exports a copy and opens a "set as" chooser. When the asset is
 * written straight to WallpaperManager, wallpaperSetPending is raised so the wallpaper receiver
 * shows a success toast.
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
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1598349709_5841407cf0_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate before the pager gets it; applyCaptionState and the caption toggle reach
     * fragments through it.
     */
    Photogallery_1598349709_5841407cf0_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean restoreIndexFromIntent = true;
    private static final String KEY_CAPTION_STATE = "CaptionState";
    private static final int WRITE_STORAGE_PERMISSION_REQUEST = 2;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries and both
     * wallpaper methods.
     */
    private boolean wallpaperSupported = !BuildFlags.isWallpaperDisabled();
    private boolean shareSupported = true;
    private boolean captionsEnabledDefault = true;
    /**
     * Static, so every instance of this activity shares one ad state; shouldShowAds queries it
     * with the key "none".
     */
    private final static MivorioActivity.AdState adState = new MivorioActivity.AdState();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for wallpaper changes
     * for the whole life of the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Photogallery_1598349709_5841407cf0_Content.WallpaperReceiver();
    /**
     * Raised just before a direct WallpaperManager write and cleared by the receiver or on
     * IOException, so the success toast appears only for a change this activity made.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts from the default, then onCreate and onRestoreInstanceState replace it with the saved
     * value when one exists.
     */
    private boolean captionsShown = captionsEnabledDefault;
    /**
     * Obtained once in onCreate and handed to every fragment the adapter creates.
     */
    private ImageLoader imageLoader = null;

    private Uri exportPhotoToGallery(int index, boolean wallpaper) {
        String photo = getPhotoAssetPath(index);

        if (photo != "") {
            Uri photoUri = Uri.parse(photo);
            if (photoUri != null) {
                String name = photoUri.getLastPathSegment();
                // The extension keeps its dot: for "sunset.jpg", lastIndexOf(".") gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                String baseName;

                if (wallpaper) {
                    if (name != null && !"".equals(name)) {
                        baseName = "wallpaper";
                        extension = name.substring(name.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        baseName = "image";
                        extension = ".jpg";
                    } else {
                        baseName = name;
                    }
                }

                // Get the external storage directory
                File saveDir;
                // API 8 and later supply the public Pictures directory; older builds assemble the
                // same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Grim Reaper Wallpaper");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Grim Reaper Wallpaper");
                }

                // Creates the folder and any missing parents before a unique name is probed inside
                // it.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String saveName = saveDir.getAbsolutePath();
                // Generate a unique filename
                if (saveName != null) {
                    saveName = uniqueFileName(saveName, baseName, extension);
                }

                Uri saveUri = null;
                File saveFile = null;
                if (saveName != null) {
                    saveUri = Uri.parse(saveName);
                    if (saveUri != null) {
                        // getPath drops the file scheme, which leaves the plain filesystem path
                        // that File needs.
                        saveFile = new File(saveUri.getPath());
                    }
                }

                // A failed copy is logged and yields null.
                if (saveFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed; otherwise it throws an
                        // IOException, and this method then returns null.
                        copyStream(
                                getResources().getAssets().openFd(getPhotoAssetPath(index)),
                                saveFile
                        );

                        // Make sure it gets indexed so it is visible
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
                        // Without the scan the copy would not show up in the gallery or be found
                        // by the MediaStore lookup that follows. The broadcast is sent without
                        // waiting for the scan to finish.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return saveUri;
            }
        }

        return null;
    }

    /**
     * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri, for example EXTERNAL_CONTENT_URI/42 for _ID 42. If there is no row
     * and the file exists, it inserts a row holding only DATA and returns the new Uri; otherwise
     * it returns null. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String filePath = file.getAbsolutePath();

        // Cursor to check whether the file already exists
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row is used when several share the same path.
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A row is inserted only for a file that is on disk, so an export that did not happen
            // yields null and the caller opens no chooser.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        String name = baseName + extension;
        File saveFile = new File(directory, name);
        int index = 0;
        while (saveFile.exists()) {
            index++;
            name = baseName + index + extension;
            saveFile = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Indexes outside 0..count-1 are ignored, so callers may pass a neighbour past the last page.
     * instantiateItem returns the adapter's existing fragment for that page, or creates one.
     */
    private void applyCaptionState(int pageIndex, boolean show, boolean animate) {
        if (pageIndex >= 0 && pageIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, pageIndex);
            if (fragment != null) {
                fragment.setCaptionVisible(show, animate);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user drags, the page at position and the one to its right can both be on
        // screen, so both get the current caption state without animation.
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position + 1, captionsShown, false);
    }

    @Override
    protected boolean isDetailEnabled() {
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.pendingItem = null;

        // A newly selected page is brought to the shared caption state in case it was created
        // before the last toggle.
        applyCaptionState(position, captionsShown, false);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Photogallery_1598349709_5841407cf0_activity_title);
    }

    @Override
    protected boolean shouldShowAds() {
        return adState.isEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected int getThemeStyle() {
        // Only the two unpinned detail themes are swapped for their pinned counterparts; any other
        // theme passes through unchanged.
        int theme = super.getThemeStyle();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public void initAds() {
        super.initAds();

        // Uses the same layout and placement as the banner loaded at the end of onCreate.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showAlertDialog(String message, DialogInterface.OnClickListener dialogClickListener) {
        // Yes and No both go to the one listener, which tells them apart by its which argument.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.yes, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener)
                .create();

        alertDialog
                .show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu actions always apply to the page that is showing now.
        int index = viewPager.getCurrentItem();

        if (index != -1) {
            // The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is
            // share; 2 is consumed without doing anything.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        // The wallpaper goes through the permission check, which sets it at once
                        // or after the user grants the permission.
                        ensureStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    // Share the current photo
                    if (shareSupported) {
                        Intent chooser = createShareChooser(index);
                        // The chooser is null when sharing is off or the share copy failed, and in
                        // that case nothing is started.
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
            }
        }

        // Any other group is left to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setIndexLayout();

        // A saved value wins; a bundle without the key falls back to showing captions.
        captionsShown = (savedInstanceState != null ? savedInstanceState.getBoolean(KEY_CAPTION_STATE, true) : captionsEnabledDefault);

        // Must exist before the pager is given the adapter, because getItem passes it to each new
        // fragment.
        imageLoader = ImageLoader.getInstance(this);

        // Set up a wallpaper changed receiver so the toast can be shown on success
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the activity's whole life so the toast can still appear after a
        // chooser or the WallpaperManager write returns.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new Photogallery_1598349709_5841407cf0_Content.PhotoPagerAdapter(getSupportFragmentManager());

        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
        viewPager = findViewById(R.id.pager);
        // A 16dp gap between pages converted for the screen density, for example 32 pixels at
        // density 2.0.
        viewPager.setPageMargin(
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics())
        );
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent) {
            // Get the incoming intent
            Bundle bundle = getIntent().getExtras();

            // Get accompanying parameter
            int index = bundle != null ? bundle.getInt("index_position", -1) : -1;

            if (index != -1) {
                // False jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        }

        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            // The group id, not the item id, identifies the action in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareSupported) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The caption toggle is removed when captions are off by default, and the wallpaper
            // item when wallpapers are unsupported.
            if (!captionsEnabledDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareSupported) {
            // Added in code under R.id.share so onOptionsItemSelected sends it to the same chooser
            // as the context menu.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate and removes the receiver before the activity is
        // gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The shared flag flips first, so fragments that getItem creates later also start
                // in the new state.
                captionsShown = !captionsShown;
                int captionsIndex = viewPager.getCurrentItem();

                // Set the current caption state
                applyCaptionState(captionsIndex, captionsShown, true);

                // Other live pages are reached through the weak references; entries that were
                // cleared or collected give null and are skipped, and the current page is skipped
                // because it is already done.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentReferences.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != captionsIndex && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionsShown, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                // Follows the same permission-first route as the context menu.
                ensureStoragePermission();
                return true;

            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case WRITE_STORAGE_PERMISSION_REQUEST: {
                // An empty result array, as happens when the request is interrupted, counts as
                // denied, and a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, not when the
                    // permission was asked for.
                    setWallpaperFromAsset(viewPager.getCurrentItem());
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and re-reads the same key onCreate used, with the same default of
        // true.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back under KEY_CAPTION_STATE by onCreate and onRestoreInstanceState.
            outState.putBoolean(KEY_CAPTION_STATE, captionsShown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the asset into dst through 8 KiB buffers. An IOException is printed and rethrown to
     * the caller. The finally block closes the input and then the output; closing the buffered
     * output writes out its last bytes, so the file is complete only after it runs.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(src.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(dst));

            // read returns -1 at end of stream, and each pass writes exactly the c bytes read, so
            // a short final read of 3000 bytes writes only those 3000.
            int c = bis.read(buf);
            while (c != -1) {
                bos.write(buf, 0, c);
                c = bis.read(buf);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds followed by the asset's extension, so repeated shares get distinct files. It
     * returns an ACTION_SEND intent carrying a content Uri for that copy, or null when sharing is
     * off, the index has no asset, or any step throws.
     */
    private Intent createShareIntent(int photoIndex) {
        if (shareSupported) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");

            String photo = getPhotoAssetPath(photoIndex);

            if (photo != "") {
                String name = photo.substring(photo.lastIndexOf("."));
                name = System.currentTimeMillis() + name;

                File file = new File(getFilesDir(), name);

                Uri fileUri = null;

                try {
                    InputStream is = this.getAssets().open(photo);

                    byte[] buffer = new byte[1024];

                    FileOutputStream fos = new FileOutputStream(file);

                    int len = 0;
                    // Reads up to 1024 bytes at a time and stops when read returns 0 or -1.
                    while ((len = is.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                    is.close();

                    // The private file is exposed as a content Uri under the authority "<package
                    // name>.provider", because another app cannot open a file in private storage
                    // directly.
                    fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);

                    // Without the read grant the receiving app could not open that Uri.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                } catch (Exception e) {
                    // Any failure, whether in the copy or in building the Uri, makes the caller
                    // start no chooser.
                    return null;
                }

                return sendIntent;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; it returns null when sharing is
     * off or the intent could not be built.
     */
    private Intent createShareChooser(int photoIndex) {
        Intent chooser = null;
        if (shareSupported) {
            Intent shareIntent = createShareIntent(photoIndex);
            if (shareIntent != null) {
                String shareString = getString(R.string.share_using);
                chooser = Intent.createChooser(shareIntent, shareString);
            }
        }
        return chooser;
    }

    /**
     * The broadcast arrives for any wallpaper change, including ones made elsewhere, so the
     * pending flag limits the toast to a set made by this activity. Clearing the flag allows one
     * toast per set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Builds one fragment per photo_files entry. fragmentReferences maps each position to a weak
     * reference to the fragment last instantiated there, which lets the caption toggle reach live
     * pages without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Stores the fragments by their index in the adapter
        Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared but the map entry stays, so a later lookup gets null from
            // get() until the page is instantiated again.
            super.destroyItem(container, position, object);

            // Release the reference to the destroyed fragment
            WeakReference<Fragment> reference = fragmentReferences.get(position);
            if (reference!=null) {
                reference.clear();
            }
        }

        @Override
        public int getCount() {
            // Reads the array on every call; the count is the number of photo_files entries.
            return getResources().getStringArray(R.array.Photogallery_1598349709_5841407cf0_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the same position from the files, titles and captions arrays, so titles and
            // captions need at least as many entries as files, in the same order. The new fragment
            // starts with the current captionsShown.
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                // Load resource string arrays
                String[] files = resources.getStringArray(R.array.Photogallery_1598349709_5841407cf0_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1598349709_5841407cf0_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1598349709_5841407cf0_photo_captions);

                if (files != null && titles != null && captions != null) {
                    // Same folder prefix as getPhotoAssetPath, so the pages show the files that
                    // share and wallpaper act on.
                    String file = "Photogallery_1598349709_5841407cf0/gallery_0/" + files[position];
                    String title = titles[position];
                    String caption = captions[position];

                    fragment = PhotoViewerFragment.newInstance(file, title, caption, captionsShown, imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or a new one
            // from getItem.
            Object object = super.instantiateItem(container, position);

            // Track the created fragment by its position
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;

                // Any older reference for this position is cleared before being replaced, which
                // keeps one tracked fragment per page.
                WeakReference<Fragment> reference = fragmentReferences.get(position);
                if (reference != null) {
                    reference.clear();
                }
                fragmentReferences.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

    }

    // Determine the asset folder and sub paths for the photo
    private String getPhotoAssetPath(int index)
    {
        // Joins the gallery folder with the file name at index, so an entry "a.jpg" at index 0
        // gives "Photogallery_1598349709_5841407cf0/gallery_0/a.jpg". It returns the empty string
        // when the index is outside the array.
        String photo = "";
        String[] files = getResources().getStringArray(R.array.Photogallery_1598349709_5841407cf0_photo_files);
        if (index >= 0 && index < files.length && files[index] != "")
        {
            photo = "Photogallery_1598349709_5841407cf0/gallery_0" + "/" + files[index];
        }
        return photo;
    }

    /**
     * Exports a copy to Pictures, finds or creates its MediaStore row, and opens an
     * ACTION_ATTACH_DATA chooser on that content Uri. If no activity can take the chooser, it
     * opens WallpaperHelper's fallback when one exists; otherwise it writes the asset straight to
     * WallpaperManager.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperSupported) {
            String photo = getPhotoAssetPath(index);
            if (photo != "") {
                // Export the photo to the gallery
                Uri photoUri = exportPhotoToGallery(index, wallpaperSupported);
                if (photoUri == null) {
                    // Export failure shows the failure toast and stops before any MediaStore work.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                // Find the exported wallpaper in the gallery and set it
                Uri mediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    // The type is also given as a "mimeType" extra alongside the intent's own
                    // type.
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String title = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, title);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openFallback(this);
                        } else {
                            try {
                                if (photo != "") {
                                    // No chooser available, set the wallpaper directly
                                    try {
                                        // Raised before setStream so the change broadcast that
                                        // follows finds it set.
                                        wallpaperSetPending = true;

                                        InputStream is = getResources().getAssets().open(photo);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(is);
                                        is.close();
                                    } catch (IOException ioException) {
                                        // Lowered again so a later wallpaper change made elsewhere
                                        // does not show the success toast.
                                        wallpaperSetPending = false;

                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    private void setWallpaperFromAsset(int index) {
        if (wallpaperSupported) {
            // Writes the asset directly only before API 9 and only when WallpaperHelper does not
            // ask for the system chooser; every other case takes the intent route.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSystemChooser()) {
                String photo = getPhotoAssetPath(index);
                if (photo != "") {
                    try {
                        // Raised before the write, for the same reason as in
                        // setWallpaperViaIntent.
                        wallpaperSetPending = true;

                        InputStream is = getResources().getAssets().open(photo);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(is);
                        is.close();
                    } catch (IOException e) {
                        // Lowered on failure so a later unrelated wallpaper change does not show
                        // the success toast.
                        wallpaperSetPending = false;

                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(index);
            }
        }
    }

    /**
     * Set to 2 on each ensureStoragePermission call and used as the request code from the
     * rationale dialog, so that result reaches the handled case in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * If write storage permission is already granted, it sets the wallpaper now. Otherwise it
     * shows the rationale dialog first when the system asks for one, or requests the permission
     * directly, and onRequestPermissionsResult finishes the job after a grant.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = WRITE_STORAGE_PERMISSION_REQUEST;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showAlertDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only Yes goes on to the request; No leaves the wallpaper unchanged.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598349709_5841407cf0_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_STORAGE_PERMISSION_REQUEST);
            }
        } else {
            setWallpaperFromAsset(viewPager.getCurrentItem());
        }
    }

}
