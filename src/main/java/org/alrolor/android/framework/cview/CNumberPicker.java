/*
 * LinearLayout that inflates the same image-button layout used by CImageButton into itself; init
 * receives the attributes but applies none of them.
 */
package org.alrolor.android.framework.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.alrolor.android.framework.R;

public class CNumberPicker extends LinearLayout {
	public CNumberPicker(Context context) {
		this(context, null);
	}
	
	public CNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cview_imagebutton, this, true);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		
	}
}
