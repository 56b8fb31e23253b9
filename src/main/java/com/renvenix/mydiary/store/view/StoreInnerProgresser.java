package com.renvenix.mydiary.store.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.renvenix.mydiary.R;

class StoreInnerProgresser extends ProgressBar {

    private static final String TAG = StoreInnerProgresser.class.getSimpleName();

    /**
     * 프로그레스바의 길이 고정은 drawable 에서 정의된 convex 반경, 즉 progress_normal 의 edge 의 convex 반경만큼 처리한다
     */
    public static final int SIZE_PROGRESSBAR_BORDER_HORIZONTAL_WIDTH = 12;
    
    /**
     * 프로그래스바의 최대값. 이 값은 progress_normal 의 값과 같아야 한다
     */
    public static final int SIZE_PROGRESSBAR_MAX_WIDTH = 96;

    public StoreInnerProgresser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StoreInnerProgresser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreInnerProgresser(Context context) {
        super(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Bounds are adjusted before super.onDraw, so this frame draws with the new right edge.
        updateProgressBar();

        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);

        // Forces onDraw, which recomputes the bar width from the new progress.
        invalidate();
    }

    private float getScale(int progress) {

        // A max of 0 yields scale 0 instead of dividing by zero.
        return (getMax() > 0 ? (float) progress / (float) getMax() : 0);
    }

    private void updateProgressBar() {
        float scale = getScale(getProgress());

        Drawable progressDrawable = getProgressDrawable();
        // The progress drawable must be a LayerDrawable containing the storeItemProgress layer, or
        // this throws.
        LayerDrawable progressLayerDrawable = (LayerDrawable) progressDrawable;
        
        Drawable itemProgress = progressLayerDrawable.findDrawableByLayerId(R.id.storeItemProgress);
        
        int progressWidth = (progressLayerDrawable.getBounds().right - progressLayerDrawable.getBounds().left);
        // Width is the full drawable width times scale plus 12, capped at 96. Example: width 80 at scale
        // 0.5 gives 52, and scale 0 still gives 12.
        itemProgress.getBounds().right = itemProgress.getBounds().left
                + (progressWidth * scale + SIZE_PROGRESSBAR_BORDER_HORIZONTAL_WIDTH < SIZE_PROGRESSBAR_MAX_WIDTH ? (int)(progressWidth
                        * scale + SIZE_PROGRESSBAR_BORDER_HORIZONTAL_WIDTH) : SIZE_PROGRESSBAR_MAX_WIDTH);
    }
}
