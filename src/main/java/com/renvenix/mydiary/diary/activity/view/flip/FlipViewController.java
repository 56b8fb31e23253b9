package com.renvenix.mydiary.diary.activity.view.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SeekBar;

/**
 * Shows an adapter's pages one at a time. The selected page and its neighbours are kept as child
 * views; the renderer takes screenshots of the selected and the next page and FlipView curls them
 * on a GL surface laid over the pages. Until that surface exists (it never does without GL), a
 * tap in the left or right third, or a drag, turns the page through the child views alone.
 */
public class FlipViewController extends AdapterView<Adapter> {

	private final FlipView flipView = new FlipView(this);

	private final FlipRenderer renderer = new FlipRenderer(this, flipView);

	private final GLSurfaceView surfaceView;

	/** Runs the GL thread's requests on the main thread. */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The selected page and its neighbours, by adapter position. */
	private SparseArray<View> pages = new SparseArray<View>();

	private Adapter adapter;

	private SeekBar seekBar;

	private int selected = -1;

	private boolean surfaceCreated = false;

	private boolean inFlipAnimation = false;

	private float downX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			select(Math.min(selected, adapter.getCount() - 1), false);
		}
	};

	public FlipViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new GLSurfaceView(context);
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		surfaceView.setZOrderOnTop(true);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		addViewInLayout(surfaceView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		select(0, false);
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public FlipView getFlipView() {
		return flipView;
	}

	public GLSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public int getTouchSlop() {
		return ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public int getContentWidth() {
		return getWidth();
	}

	@Override
	public View getSelectedView() {
		return pages.get(selected);
	}

	@Override
	public int getSelectedItemPosition() {
		return selected;
	}

	@Override
	public void setSelection(int position) {
		flippedToView(position);
	}

	/**
	 * Makes the page at the adapter position the selected one; the same position only brings the
	 * seek bar in step.
	 */
	public void flippedToView(int index) {
		if (adapter != null && index >= 0 && index < adapter.getCount()) {
			select(index, true);
		}
	}

	public void postFlippedToView(final int index) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				flippedToView(index);
			}
		});
	}

	/**
	 * Called by the renderer on the GL thread once its surface exists.
	 */
	public void reloadTexture() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				surfaceCreated = true;
				requestLayout();
			}
		});
	}

	/**
	 * Lets the GL surface show the curl; the pages beneath are hidden a moment later.
	 */
	public void showFlipAnimation() {
		if (surfaceCreated && !inFlipAnimation) {
			inFlipAnimation = true;
			flipView.setVisible(true);
			surfaceView.requestRender();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showPages();
				}
			}, 100);
		}
	}

	/**
	 * Called on the GL thread when a curl ends: the selected page shows again before the surface
	 * is cleared.
	 */
	public void postHideFlipAnimation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				inFlipAnimation = false;
				showPages();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!inFlipAnimation) {
							flipView.setVisible(false);
							surfaceView.requestRender();
						}
					}
				});
			}
		});
	}

	public void onResume() {
		surfaceView.onResume();
	}

	public void onPause() {
		surfaceView.onPause();
	}

	/**
	 * Keeps the pages at index - 1 .. index + 1; views already held for those positions stay when
	 * keepViews is set, so the renderer keeps their textures.
	 */
	private void select(int index, boolean keepViews) {
		int count = adapter == null ? 0 : adapter.getCount();
		SparseArray<View> kept = new SparseArray<View>();
		for (int i = 0; i < pages.size(); i++) {
			if (keepViews && Math.abs(pages.keyAt(i) - index) <= 1) {
				kept.put(pages.keyAt(i), pages.valueAt(i));
			} else {
				removeViewInLayout(pages.valueAt(i));
			}
		}
		pages = kept;
		selected = count == 0 ? -1 : Math.max(0, index);
		for (int position = Math.max(0, selected - 1); position <= Math.min(count - 1, selected + 1); position++) {
			if (pages.get(position) == null) {
				View page = adapter.getView(position, null, this);
				addViewInLayout(page, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				pages.put(position, page);
			}
		}
		showPages();
		requestLayout();
		invalidate();
		if (seekBar != null && selected >= 0) {
			seekBar.setProgress(selected);
		}
	}

	/** Only the selected page shows, and none while the curl is drawn. */
	private void showPages() {
		for (int i = 0; i < pages.size(); i++) {
			pages.valueAt(i).setVisibility(!inFlipAnimation && pages.keyAt(i) == selected ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, right - left, bottom - top);
		}
		if (selected >= 0) {
			View next = pages.get(selected + 1);
			renderer.updateTexture(selected, pages.get(selected), next == null ? -1 : selected + 1, next);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = flipView.handleTouchEvent(event, true, getContext());
		if (!surfaceCreated && adapter != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				float x = event.getX();
				boolean drag = Math.abs(x - downX) > getTouchSlop();
				int target = selected;
				if (drag ? x < downX : x > getContentWidth() - getContentWidth() / 3) {
					target++;
				} else if (drag ? x > downX : x < getContentWidth() / 3) {
					target--;
				}
				if (target != selected && target >= 0 && target < adapter.getCount()) {
					flipView.activeIndex = target;
					flippedToView(target);
				}
			}
		}
		return handled;
	}
}
