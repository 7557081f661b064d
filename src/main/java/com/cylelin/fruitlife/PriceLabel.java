/*
 * Draws a TextView's text along the diagonal of its own bounds instead of horizontally. onDraw
 * paints the background itself and then calls drawTextOnPath with the view's paint, offsetting the
 * text along the path and away from it by integer resources. super.onDraw is not called, so the
 * normal horizontal text is never drawn.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * price label drawing its text along the diagonal
 * 
 */
public class PriceLabel extends TextView {
    /**
     * Initial values only; onDraw replaces both offsets from resources on every draw.
     */
    private float xOffset = 30;
    private float yOffset = 10;
    private Path mPath;

    public PriceLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PriceLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() != null) {
            getBackground().draw(canvas);
        }
        if (null != getText()) {
            String txt = getText().toString();
            // From bottom-left to top-right, at the size of this draw; the path object is reused.
            if (mPath == null) {
                mPath = new Path();
            }
            mPath.reset();
            mPath.moveTo(0f, getHeight());
            mPath.lineTo(getWidth(), 0f);
            Resources res = getResources();
            xOffset = res.getInteger(R.integer.price_note_x);
            yOffset = res.getInteger(R.integer.price_note_y);
            // xOffset shifts the text along the path from its start, and yOffset shifts it away
            // from the line.
            canvas.drawTextOnPath(txt, mPath, xOffset, yOffset, getPaint());
        }
    }

}
