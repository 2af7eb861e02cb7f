/*
 * Builds one detail page from the arguments set by newInstance. The photo view is tagged with its
 * file and handed to the ImageLoader, which either returns a cached photo at once or sets it later
 * if the tag still matches. setCaptionVisible writes the caption state back into the arguments, so
 * a page rebuilt by the pager or by the system reads the latest state in onCreateView. The
 * captions view reference is valid only between onCreateView and onDestroyView.
 */
package com.mivorio.dev623844.app688437;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the detail screen: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_FILE = "file";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	// Kept in the arguments, so the state survives the fragment's recreation.
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

	private ImageLoader imageLoader;
	private View captions;

	public static PhotoViewerFragment newInstance(String file, String title, String caption,
			boolean captionsShown, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_FILE, file);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		// The loader is not in the bundle, so it is lost when the system recreates the fragment;
		// onCreateView then fetches the shared instance.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		String file = args.getString(ARG_FILE);

		ImageView photo = view.findViewById(R.id.photo);
		// The tag must be set before load, because the loader's main-thread callback compares it
		// with the request path.
		photo.setTag(file);
		// A fragment that the system recreated has no loader handed in.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(inflater.getContext());
		}
		BitmapDrawable cached = imageLoader.load(file, new ImageRequest(photo, file));
		// A null return means a decode is under way, and the loader sets the photo itself when it
		// lands.
		if (cached != null) {
			photo.setImageDrawable(cached);
		}
		// The long-press menu is the activity's, reached through Fragment.onCreateContextMenu.
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captions = view.findViewById(R.id.captions);
		// Read from the arguments, so a page built after a toggle starts in the toggled state.
		captions.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped so the destroyed view is not held; until the view is rebuilt, setCaptionVisible
		// only records the state.
		captions = null;
	}

	/** Shows or hides the title and caption, fading them when animate is set. */
	public void setCaptionVisible(final boolean show, boolean animate) {
		// Recorded before the null check, so a page whose view is gone picks up the state in its
		// next onCreateView.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
		if (captions == null) {
			return;
		}
		final View view = captions;
		// Cancelling a running fade also skips its end action, so an earlier hide cannot set GONE
		// after this call.
		view.animate().cancel();
		if (animate) {
			// Fading in from GONE starts at alpha 0. A view that is already visible fades from its
			// current alpha.
			if (show && view.getVisibility() != View.VISIBLE) {
				view.setAlpha(0f);
			}
			// The view is made visible for a fade-out too, so the fade can be seen before the end
			// action hides it.
			view.setVisibility(View.VISIBLE);
			view.animate().alpha(show ? 1f : 0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					// Alpha is reset to 1 after hiding, so a later show without animation appears
					// fully opaque.
					view.setVisibility(show ? View.VISIBLE : View.GONE);
					view.setAlpha(1f);
				}
			});
		} else {
			// Resetting alpha covers a fade that was cancelled midway.
			view.setAlpha(1f);
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
