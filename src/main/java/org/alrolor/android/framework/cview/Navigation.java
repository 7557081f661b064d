/*
 * LinearLayout whose setSelection marks one child as selected and focused and clears the selected
 * state of the rest.
 */
package org.alrolor.android.framework.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Navigation extends LinearLayout {

	public Navigation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setSelection(int index){
		// An index at or past the child count leaves every child unchanged, and getChildAt returns
		// null for it below; a negative index deselects them all.
		if(index < getChildCount()){
			for(int i = 0; i < getChildCount(); i ++){
				View v = getChildAt(i);
				if(index == i){
					v.setSelected(true);
					v.requestFocus();
				}else{
					v.setSelected(false);
				}
					
			}
		}
		View selected = getChildAt(index);
		if(selected != null){
			selected.setSelected(true);
		}
	}
}
