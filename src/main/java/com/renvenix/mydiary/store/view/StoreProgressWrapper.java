/*
 * Holds the store progress bar. Each constructor inflates its layout into this LinearLayout, finds
 * the bar and sets its maximum to 10000. Callers reach the bar through getProgressBar and report
 * progress on that 0 to 10000 scale.
 */
package com.renvenix.mydiary.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvenix.mydiary.R;

public class StoreProgressWrapper extends LinearLayout {
    private static final String TAG = StoreProgressWrapper.class.getSimpleName();
    
    private ProgressBar progressBar;

    public StoreProgressWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public StoreProgressWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StoreProgressWrapper(Context context) {
        super(context);
        initialize();
    }
    
    private void initialize() {
        getLayoutInflater().inflate(R.layout.store_item_progresswrapper, this, true);
        progressBar = (ProgressBar)findViewById(R.id.storeItemProgresser);
        // Example: 42.5% complete is setProgress(4250).
        progressBar.setMax(10000);
    }
    
    private LayoutInflater getLayoutInflater() {
        return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
