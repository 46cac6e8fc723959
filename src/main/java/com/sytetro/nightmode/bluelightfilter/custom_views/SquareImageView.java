/*
 * An image view whose measured size is forced to a square.
 */
package com.sytetro.nightmode.bluelightfilter.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // It keeps the larger measured side, so 85×60 becomes 85×85; the measure specs are not
        // consulted again.
        int finalSize = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(finalSize, finalSize);
    }
}
