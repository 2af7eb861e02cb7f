/*
 * Checks ImageLoader's stale-view rule. A decode started for one path must not reach a view whose
 * tag has changed since, but the decoded photo must still enter the cache.
 */
package com.mivorio.dev623844.app688437;

import static com.mivorio.dev623844.app688437.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void setsDecodedPhotoOnlyWhileTheViewStillNamesItsPath() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ImageLoader loader = ImageLoader.getInstance(app);
		String path = PHOTO_DIR + "red.jpg";
		ImageView view = new ImageView(app);
		view.setTag(path);

		// The first call misses the cache, queues the decode and returns null.
		assertNull(loader.load(path, new ImageRequest(view, path)));
		// The main looper runs nothing before idle, so the view is reused before the decode lands.
		view.setTag(PHOTO_DIR + "blue.jpg");
		// Once decoded, the photo comes from the cache at once.
		waitFor(() -> loader.load(path, new ImageRequest(view, path)) != null);
		// The extra sleep and idle let the posted main-thread result run before the view is
		// checked.
		Thread.sleep(50);
		idle();
		// The tag now names blue.jpg, so the red photo is never set.
		assertNull(view.getDrawable());
	}
}
