/*
 * Builds a CImageButton from a Robolectric attribute set and checks that the standard text,
 * textColor, textSize and src attributes reach its inner TextView and ImageView.
 */
package org.alrolor.android.framework.cview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CImageButtonTest {

	@Test
	public void showsTheTextAndImageOfItsAttributes() {
		Context context = RuntimeEnvironment.getApplication();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "Add to cart")
				.addAttribute(android.R.attr.textColor, "#ff0000")
				.addAttribute(android.R.attr.textSize, "21px")
				.addAttribute(android.R.attr.src, "@android:drawable/star_on")
				.build();
		CImageButton button = new CImageButton(context, attrs);
		assertEquals("Add to cart", button.getTextView().getText().toString());
		// The string #ff0000 parses to opaque red, which is the value of Color.RED.
		assertEquals(Color.RED, button.getTextView().getCurrentTextColor());
		// The size was given as 21px, already in pixels, and getTextSize returns pixels, so it
		// gives 21 at any density; the 0.01 allows for float rounding.
		assertEquals(21f, button.getTextView().getTextSize(), 0.01f);
		assertNotNull(button.getImageView().getDrawable());
	}
}
