/*
 * A TextView that draws its own background and then draws its text along a slanted line instead of
 * the usual layout. Each newline-separated line goes on a path from (0, height/4) to (width, 0),
 * and each one is drawn note_offset_y further from the path than the line before it.
 */
package com.cylelin.fruitlife.fruitgallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylelin.fruitlife.R;

public class FruitGalleryNote extends TextView {

    private Path mPath;
    private float xOffset = 16;

    public FruitGalleryNote(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FruitGalleryNote(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(getBackground()!=null){
            getBackground().draw(canvas);
        }
        String text;
        float yOffset = 0;
        if (getText()!=null) {
            text = getText().toString();
        }else{
            return;
        }

        //initPath
        if (mPath == null) {
            mPath = new Path();
            mPath.moveTo(0, getHeight() / 4);
            mPath.lineTo(getWidth(), 0);
        }
        String[] textSplit = text.split("\n");
        xOffset = getResources().getInteger(R.integer.note_offset_x);
        for (String drawText : textSplit) {
            canvas.drawTextOnPath(drawText, mPath, xOffset, yOffset, getPaint());
            yOffset += getResources().getInteger(R.integer.note_offset_y);
        }
    }
}
