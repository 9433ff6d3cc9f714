/*
 * A TextView used as a grid cell. It stores a square bounding rectangle for hit testing and swaps
 * its background between a selected and a normal drawable.
 */
package com.jalsalin.ws.Entity;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsalin.ws.R;

public class TextViewItem extends TextView{
    private RectF rect;
    private int left;
    private int top;
    private int size;
    public TextViewItem(Context context) {
        super(context);
    }

    public TextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Builds a square whose side is size; for example left 10, top 20, size 50 gives the rectangle
     * (10, 20, 60, 70). getRect returns null until this has been called.
     */
    public void setBoundingRect(int left, int top, int size) {
        this.left = left;
        this.top = top;
        this.size = size;
        rect = new RectF(left, top, left + size, top + size);
    }
    public RectF getRect() {
        return rect;
    }
    public void highLightItem(){
        setBackgroundResource(R.drawable.item_gameplay_background_selected);
    }
    public void unHighLightItem(){
        setBackgroundResource(R.drawable.item_gameplay_background);
    }
}
