/*
 * Gallery subclass that claims every touch from its down event and, on a single tap, can open a
 * URL taken from a view's tag. It also carries a scroll-state handler that snaps a ListView, once
 * its scroll settles, so the first visible item shows whole.
 */
package org.alrolor.android.framework.cview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class CGallery extends Gallery {
	private static final boolean DBG = false;
	private static final String TAG = "CGallery";
    private CScrollView currScrollView;
    private Context mContext = null;
    private View mBrowserButtonView = null;
    private boolean scrolling = false;
	public CGallery(Context context) {
		super(context);
		mContext = context;
	}
	public CGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true consumes the down event so the rest of the gesture reaches this Gallery.
		return true;
	}
	
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		RelativeLayout item;
		switch(scrollState){
		
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		    
			// Snaps only after a touch scroll or fling. The first child must be a RelativeLayout
			// and view a ListView, or the casts throw. E.g. top -80 and bottom 20 give 80 >= 20,
			// so the next item moves to the top; top -30 and bottom 70 keep the current one.
			if(scrolling ){
				//ListView的头部
				item = (RelativeLayout) view.getChildAt(0);
				int top = Math.abs(item.getTop());
				int bottom = Math.abs(item.getBottom());
				if(top>=bottom){
					((ListView)view).setSelectionFromTop(view.getFirstVisiblePosition()+1, 0);	//滚动确保每个item都是完整显示
				}else{
					((ListView)view).setSelectionFromTop(view.getFirstVisiblePosition(), 0);
				}
				
			}
			// Falls through to default, which only breaks.
			scrolling = false;	
		default:
			break;
		}
    }
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(mBrowserButtonView != null){
			// The tag must be non-null, since toString() is called on it; a blank string opens
			// nothing.
			String URL = mBrowserButtonView.getTag().toString();
	    	if(URL != null && URL.trim().length() > 0){
	    		Intent browserIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(URL));
				mContext.startActivity(browserIntent);
	    	}
		}
		// Returning false reports the tap as unhandled even after the browser starts.
		return false;
	}
	
}
