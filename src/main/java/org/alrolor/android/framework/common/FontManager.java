/*
 * Static helpers that load a typeface from assets and apply a typeface, or a pixel text size, to a
 * view tree. They walk ViewGroups recursively and change only TextViews.
 */
package org.alrolor.android.framework.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontManager {

	private static final String LOG_TAG = "FontManager";

	private FontManager() {
	}

	/**
	 * Loads a font from the assets. Returns null when the asset is missing or unreadable.
	 */
	public static Typeface getFont(Context context, String assetName) {
		try {
			// createFromAsset throws a RuntimeException when the asset cannot be loaded; it is
			// caught and logged, and the caller gets null.
			return Typeface.createFromAsset(context.getAssets(), assetName);
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "font not loaded: " + assetName + ", " + e);
			return null;
		}
	}

	/**
	 * Sets the font on the view, or on every TextView under it (Buttons and EditTexts included),
	 * keeping each view's bold/italic style. A null font changes nothing.
	 */
	public static void changeFont(Typeface font, View view) {
		if (font == null || view == null) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			Typeface old = tv.getTypeface();
			// A view that has no typeface gets the NORMAL style.
			tv.setTypeface(font, old != null ? old.getStyle() : Typeface.NORMAL);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Views that are neither a TextView nor a ViewGroup are left unchanged.
				changeFont(font, group.getChildAt(i));
			}
		}
	}

	/**
	 * Sets the text size, in pixels, of the view or of every TextView under it.
	 */
	public static void changeSize(float px, View view) {
		// A null view does nothing here too, since instanceof is false for null. COMPLEX_UNIT_PX
		// is not scaled by density, so 24 means 24 pixels on every screen.
		if (view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				changeSize(px, group.getChildAt(i));
			}
		}
	}
}
