/*
 * Screens extend this class and supply only a title. onCreate applies the theme and title, and
 * onPostCreate decides on ads once the layout exists. Hooks come in chains where each default
 * calls the next and the last returns a fixed value, so overriding any link changes the answer for
 * every link above it.
 */
package com.mivorio.dev623844.app688437;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the gallery's screens: theme, title, layout and ad hooks. Where two hook names mean
 * one thing, the first delegates to the second, so a screen may override either.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the AppCompat delegate is created in super.onCreate.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		// getActivityTitle is abstract, so every screen must name itself before its title is set
		// here.
		setTitle(getActivityTitle());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The layout is set by now, so the ad container can be found.
		if (isAdsEnabled() && hasAdUnit()) {
			setupAds();
		}
	}

	/**
	 * Chain: setupLayout calls setIndexLayout, which calls setContentLayout, and that does nothing
	 * by default.
	 */
	protected void setupLayout() {
		setIndexLayout();
	}

	protected void setIndexLayout() {
		setContentLayout();
	}

	protected void setContentLayout() {
	}

	protected int getThemeStyle() {
		// Default theme; a screen overrides getThemeStyle to pick another, and onCreate applies
		// it.
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected abstract String getActivityTitle();

	/**
	 * Chain: getIndexTitle calls getScreenName, which falls back to the screen's own title.
	 */
	protected String getIndexTitle() {
		return getScreenName();
	}

	protected String getScreenName() {
		return getActivityTitle();
	}

	public String[] getActivityClassNames() {
		return getActivityClasses();
	}

	public String[] getActivityClasses() {
		// Empty by default, never null, so callers can iterate without a check.
		return new String[0];
	}

	protected boolean isDetailEnabled() {
		return false;
	}

	protected boolean isAdsEnabled() {
		return true;
	}

	protected boolean hasAdUnit() {
		return shouldShowAds();
	}

	protected boolean shouldShowAds() {
		return false;
	}

	public void setupAds() {
		initAds();
	}

	public void initAds() {
	}

	/** Answers whether a named ad unit is set; "none" or an empty name means no ads. */
	public static class AdState {

		/**
		 * Gives the same answer as isEnabled. Null, "" and "none" mean no unit; any other string
		 * counts as one.
		 */
		public boolean hasAdUnit(android.content.Context context, String adUnit) {
			return isEnabled(context, adUnit);
		}

		public boolean isEnabled(android.content.Context context, String adUnit) {
			// The comparison is case-sensitive, so "None" counts as a set unit.
			return adUnit != null && adUnit.length() > 0 && !"none".equals(adUnit);
		}
	}
}
