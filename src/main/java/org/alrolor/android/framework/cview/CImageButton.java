/*
 * Compound button that inflates an image-plus-text layout into itself and applies android:text,
 * src, textColor and textSize from XML to its child views. Getters expose the child views so code
 * can change them later.
 */
package org.alrolor.android.framework.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.alrolor.android.framework.R;

public class CImageButton extends LinearLayout {

	private ImageView mImageView;

	private TextView mTextView;

	public CImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cview_imagebutton, this, true);
		init(context, attrs);
	}

	public CImageButton(Context context) {
		// With null attrs, init only looks up the child views and applies no XML values.
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		mImageView = (ImageView) findViewById(R.id.view_ib_image);
		mTextView = (TextView) findViewById(R.id.view_ib_text);

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CImageButton);

			CharSequence text = typedArray.getText(R.styleable.CImageButton_android_text);
			Drawable drawable = typedArray.getDrawable(R.styleable.CImageButton_android_src);
			int textColor = typedArray.getColor(R.styleable.CImageButton_android_textColor, 0);
			int textSize = typedArray.getDimensionPixelSize(R.styleable.CImageButton_android_textSize, 0);

			// Color and size are applied only when text is given, so they are ignored on an
			// image-only button.
			if (text != null) {
				mTextView.setText(text);
				// 不透明颜色的ARGB值为负数，故只判断是否设置
				if(textColor != 0){
					mTextView.setTextColor(textColor);
				}
				if(textSize > 0){
					// The size was read in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
					// again.
					mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			}

			if (drawable != null) {
				mImageView.setImageDrawable(drawable);
			}

			// The TypedArray must be recycled after use, so every value is read before this point.
			typedArray.recycle();
		}
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public TextView getTextView(){
		return mTextView;
	}
	
}
