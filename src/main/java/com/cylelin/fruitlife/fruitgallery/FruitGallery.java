/*
 * A Gallery whose selected child, while at rest, shows its content scrolled by translationY
 * pixels, and shows it at zero while a finger is down or dragging. The first offset is applied
 * lazily inside getSelectedView. After that, onTouchEvent sets it on down and up, and onScroll
 * resets it on each move. setBuyStyle turns all of this off and widens the spacing between
 * children. Flings are not passed on to Gallery.
 */
package com.cylelin.fruitlife.fruitgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class FruitGallery extends Gallery {

    /**
     * Cleared once the first non-null selected view has been offset, so the initial offset happens
     * only once.
     */
    private boolean needFirstTranslation = true;
    private int translationY = 30;
    private int noTranslationY = 0;
    private int childSpace = 10;
    private int normalSpace = -2;
    /**
     * When false, as after setBuyStyle, no scrollTo calls are made. If it turns false before the
     * first selection, the initial offset never happens.
     */
    private boolean needScroll = true;
    public FruitGallery(Context context) {
        super(context);
        // A spacing of -2 makes neighbouring children overlap by 2 pixels.
        setSpacing(normalSpace);
    }

    public FruitGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(normalSpace);
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent,
                            MotionEvent motionEvent2, float distanceX, float distanceY) {
        super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        switch (motionEvent2.getAction()) {
            case MotionEvent.ACTION_MOVE:   //开始选中
                if (needScroll) getSelectedView().scrollTo(0, noTranslationY);
                break;

        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent,
                           MotionEvent motionEvent2, float velocityX, float velocityY) {
        // super.onFling is never called, so a fling adds no Gallery fling movement of its own.
        return false;
    }

    @Override public View getSelectedView() {
        View view =  super.getSelectedView();
        // onTouchEvent also calls this, so the first offset of 30 lands on whichever view is
        // selected when the gallery is first queried.
        if (view != null && needFirstTranslation && needScroll) {
            Log.i("marico", "view = " + view);
            view.scrollTo(0, translationY);
            needFirstTranslation = false;
        }
        return view;
    }
    @Override public boolean onTouchEvent(MotionEvent event) {
        View select = getSelectedView() ;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (needScroll && select!=null) select.scrollTo(0, noTranslationY);
                break;
            case MotionEvent.ACTION_UP:
                if (needScroll && select!=null) select.scrollTo(0, translationY);
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * 设置购买的Style
     */
    public void setBuyStyle() {
        setSpacing(childSpace);
        needScroll = false;
    }

}
