/*
 * ViewGroup that lays its children out in a row, each as wide as the layout, and shows one at a
 * time by scrolling. setToScreen starts a Scroller animation, and computeScroll moves the view
 * frame by frame until it ends. onLayout snaps to the current screen only when no animation is
 * running.
 */
package org.alrolor.android.framework.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills one screen, laid side by side; setToScreen scrolls to one.
 */
public class CScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex, boolean hasNext, boolean hasPreview);
	}

	private Scroller mScroller;
	private int mCurScreen = 0;
	private OnScreenChangeListener mOnScreenChangeListener;

	public CScrollLayout(Context context) {
		this(context, null);
	}

	public CScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured with the layout's own specs, so every child is as large as
			// the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Example: at width 480, child 2 spans x 960 to 1440. A GONE child still keeps its
				// slot.
				child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
			}
		}
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Moves to the screen, kept within the pages there are, and tells the listener.
	 */
	public void setToScreen(int whichScreen) {
		// Example: with three children, 5 becomes 2 and -1 becomes 0. With no children it becomes
		// 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The animation lasts one millisecond per pixel, so moving 480 pixels takes 480 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			invalidate();
		}
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChange(mCurScreen, mCurScreen < getChildCount() - 1, mCurScreen > 0);
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}
}
