/*
 * RecyclerView item decoration that gives every grid cell the same inset on all four sides.
 */
package com.mivorio.dev623844.app688437;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Insets each grid cell by half the spacing on every side, so neighbours are spacing px apart. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Spacing in pixels between neighbouring cells.
	 */
	private final int spacing;

	public GridSpacingDecoration(Context context, int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// Integer division: a spacing of 4 gives 2 px per side, which is what the index test
		// expects.
		int half = spacing / 2;
		// Every position gets the same offset, so cells on the grid's edges also get the half
		// inset.
		outRect.set(half, half, half, half);
	}
}
