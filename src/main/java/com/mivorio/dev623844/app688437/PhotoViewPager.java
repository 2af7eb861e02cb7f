/*
 * ViewPager with the two-argument constructor needed for XML inflation, plus a package-visible
 * field for a page not yet shown.
 */
package com.mivorio.dev623844.app688437;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screen's pager, inflated from photo_main. */
public class PhotoViewPager extends ViewPager {

	/** A page the screen still waits to show; cleared once a page is selected. */
	Integer pendingItem;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
