package com.renvenix.mydiary.diary.activity.view.flip;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.mydiary.diary.activity.view.DiaryViewActivity;

import javax.microedition.khronos.opengles.GL10;

/**
 * The Class FlipView.
 */
public class FlipView {

	/** The Constant STATE_INIT. */
	private static final int STATE_INIT = 0;

	/** The Constant STATE_TOUCH. */
	private static final int STATE_TOUCH = 1;

	/** The Constant STATE_AUTO_ROTATE. */
	private static final int STATE_AUTO_ROTATE = 2;

	/** The Constant ACCELERATION. */
	private static final float ACCELERATION = 0.1518F;

	/** The Constant MOVEMENT_RATE. */
	private static final float MOVEMENT_RATE = 1.0F;

	/** The Constant MAX_FLUP_WAVE. */
	private static final float MAX_FLUP_WAVE = 10.0F;

	/** The Constant MAX_WAVE. */
	private static final float MAX_WAVE = -5.0F;

	/** The Constant MIN_WAVE. */
	private static final float MIN_WAVE = 25.0F;

	/** The controller. */
	private FlipViewController controller;

	/** The forward. */
	private boolean forward = true;

	/** The animated frame. */
	private int animatedFrame = 0;

	/** The state. */
	private int state = STATE_INIT;

	/** The last x. */
	private float lastX = -1;

	/** The left and right views. */
	public ChildFlipView leftView, rightView;

	/** The active index. */
	public int activeIndex = 0;

	/** The visible. */
	private boolean visible = false;

	/** The is left click. */
	private boolean isLeftClick = false;

	/**
	 * Instantiates a new flip view.
	 *
	 * @param controller the controller
	 */
	public FlipView(FlipViewController controller) {
		this.controller = controller;
		leftView = new ChildFlipView();
		rightView = new ChildFlipView();
	}

	/**
	 * Checks if is visible.
	 *
	 * @return true, if is visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the visible.
	 *
	 * @param visible the new visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Reload texture.
	 *
	 * @param backIndex the back index
	 * @param backView the back view
	 * @param frontIndex the front index
	 * @param frontView the front view
	 */
	public void reloadTexture(int backIndex, View backView, int frontIndex,
							  View frontView) {
		synchronized (this) {
			leftView.setView(backIndex, backView);
			if (backIndex == 0 && frontView == null) {
				rightView.setView(frontIndex, backView);
			} else {
				rightView.setView(frontIndex, frontView);
			}
			if (backIndex == activeIndex) {
				if (position <= MAX_WAVE) {
					position = MIN_WAVE;
				} else if (position > MIN_WAVE) {
					position = MAX_WAVE;
				}
			} else if (frontIndex == activeIndex && position > MIN_WAVE) {
				position = MAX_WAVE;
			}
		}
	}

	/** The position. */
	float position = MIN_WAVE;

	/**
	 * Rotate by.
	 *
	 * @param amount the amount
	 */
	public void rotateBy(float amount) {

		// Only half of the amount is applied. For example, position 20 with amount -30 gives 5,
		// which becomes 10 when there is no right page.
		position = position + amount / 2;
		// With no right page (index -1), position cannot drop below MAX_FLUP_WAVE (10). The final
		// clamp keeps it between MAX_WAVE (-5) and MIN_WAVE (25).
		if (rightView.getIndex() == -1 && position <= MAX_FLUP_WAVE)
			position = MAX_FLUP_WAVE;
		if (position < MAX_WAVE) {
			position = MAX_WAVE;
		} else if (position > MIN_WAVE) {
			position = MIN_WAVE;
		}
	}

	/**
	 * Sets the state.
	 *
	 * @param state the new state
	 */
	public void setState(int state) {
		// The frame count restarts only on a real state change, so calling again with the same
		// state keeps the current acceleration.
		if (this.state != state) {
			this.state = state;
			animatedFrame = 0;
		}
	}

	/**
	 * Draw.
	 *
	 * @param gl the gl
	 * @param width the width
	 * @param height the height
	 * @param renderer the renderer
	 */
	public synchronized void draw(FlipRenderer renderer, GL10 gl, int width,
								  int height) {
		// Textures are built on the GL thread before the validity check, so a page whose texture
		// is still missing gets one first.
		applyTexture(renderer, gl);

		// Nothing is drawn while hidden or while neither page has a usable texture.
		if (!(Texture.isValidTexture(leftView.getTexture()) || Texture
				.isValidTexture(rightView.getTexture())) || !visible)
			return;


		switch (state) {
			case STATE_AUTO_ROTATE:
				// Each frame moves further than the last. After 10 frames the total is 0.1518 * 55
				// / 2 ≈ 4.17.
				animatedFrame++;
				if (isLeftClick) {
					// A left tap restarts the curl from MAX_WAVE, so it plays upward toward
					// MIN_WAVE.
					position = MAX_WAVE;
					isLeftClick = false;
				}
				rotateBy(((forward ? 1 : -1) * ACCELERATION * animatedFrame));

				// The animation ends at either bound. Only reaching MAX_WAVE with a right page
				// changes the active page.
				if (position <= MAX_WAVE || position >= MIN_WAVE) {
					setState(STATE_INIT);
					if(position <= MAX_WAVE) {
						if (rightView.getIndex() != -1) {
							activeIndex = rightView.getIndex();
							controller.postFlippedToView(activeIndex);
						} else
							position = MAX_WAVE;
					}
					controller.postHideFlipAnimation();
				} else {
					// Each frame requests the next one until a bound is reached.
					controller.getSurfaceView().requestRender();
				}
				break;

			default:
				break;
		}

		// Below MIN_WAVE the right page shows under the curled left page, so it is drawn first. At
		// MIN_WAVE the left page covers everything.
		if (position < MIN_WAVE) {
			rightView.getDrawView().draw(gl, rightView.getIndex());
			leftView.getDrawView().curlCirclePosition = position;
			leftView.getDrawView().draw(gl, leftView.getIndex());
		} else {
			leftView.getDrawView().curlCirclePosition = position;
			leftView.getDrawView().draw(gl, leftView.getIndex());
		}
	}

	/**
	 * Abandons the textures of both pages.
	 */
	public void invalidateTexture() {
		leftView.abandonTexture();
		rightView.abandonTexture();
	}

	/**
	 * Handle touch event.
	 *
	 * @param event the event
	 * @param returnValue the value returned when the event is not handled here
	 * @param context the context
	 * @return true, if successful
	 */
	public synchronized boolean handleTouchEvent(MotionEvent event,
												 boolean returnValue, Context context) {
		// Any touch first hides a visible action bar and slides the menus out.
		onActionBarShow(context);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:

				float deltaX0 = lastX - event.getX();
				// Until the slop is exceeded, lastX stays at the down point. A smaller move
				// therefore still counts as a tap on release.
				if (Math.abs(deltaX0) > controller.getTouchSlop()) {
					setState(STATE_TOUCH);
				}

				if (state == STATE_TOUCH) {
					controller.showFlipAnimation();

					final float densityconstraint;
					// Dragging right moves position faster than dragging left. With width 1000,
					// 100px right adds 3.5 and 100px left subtracts 2.5.
					if (event.getX() - lastX > 0.0f)
						densityconstraint = -35f;
					else
						densityconstraint=-25f;



					position += densityconstraint * deltaX0
							/ controller.getContentWidth() * MOVEMENT_RATE;
					// Dragging is not clamped to -5..25. Only the MAX_FLUP_WAVE limits apply: a
					// floor without a right page, a ceiling when it is page 0.
					if (rightView.getIndex() == -1) {
						if (position <= MAX_FLUP_WAVE)
							position = MAX_FLUP_WAVE;
					} else if (rightView.getIndex() == 0
							&& position >= MAX_FLUP_WAVE)
						position = MAX_FLUP_WAVE;
					// Dragging past MIN_WAVE makes the previous page active.
					if (position > MIN_WAVE && leftView.getIndex() > 0) {
						activeIndex = leftView.getIndex() - 1;
						controller.flippedToView(activeIndex);
					}
					// Later moves are measured from here, so each step is incremental.
					lastX = event.getX();
					controller.getSurfaceView().requestRender();

					// Ensure we return true so we get the rest of the events.
					returnValue = true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == STATE_TOUCH) {
					float deltaX = lastX - event.getX();
					rotateBy(MAX_WAVE * deltaX / controller.getContentWidth()* MOVEMENT_RATE);

					// Release at or past 10 finishes upward to MIN_WAVE. Below 10 it finishes down
					// to MAX_WAVE.
					forward = position >= MAX_FLUP_WAVE;
					setState(STATE_AUTO_ROTATE);
					controller.getSurfaceView().requestRender();
				} else {
					// A tap in the left third goes back a page and a tap in the right third goes
					// forward. The middle third shows the action bar.
					int boundBack = controller.getContentWidth() / 3;
					float x = event.getX();
					if (x < boundBack) {
						startAnimaion(true);
						returnValue = false;
					} else if (x > controller.getContentWidth() - boundBack) {
						startAnimaion(false);
						returnValue = false;
					} else {
						if (state != STATE_TOUCH) {
							startActionBarAnimation(context);
						}
					}
				}
				break;
			default:
				// Other actions are not handled here.
				returnValue = false;
				break;
		}

		return returnValue;
	}

	/**
	 * On action bar show.
	 * @param context the context
	 */
	private void onActionBarShow(Context context) {
		if (((Activity) context).getActionBar().isShowing()) {
			((Activity) context).getActionBar().hide();
			((DiaryViewActivity) context).objSlideBottomOut.start();
			((DiaryViewActivity) context).objSlideMenuOut.start();
		}
	}


	/**
	 * Start animaion.
	 *
	 * @param forward the forward
	 */
	private void startAnimaion(boolean forward) {
		if (controller != null && controller.getAdapter() != null) {
			if (forward
					|| activeIndex != controller.getAdapter().getCount() - 1) {
				controller.showFlipAnimation();
				this.forward = forward;
				if (this.forward && leftView.getIndex() > 0) {
					isLeftClick = true;
					activeIndex = leftView.getIndex() - 1;
					controller.flippedToView(activeIndex);
				}
				// The state change waits for a later pass of this thread's message queue, after
				// the flip animation is shown.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						setState(STATE_AUTO_ROTATE);
						controller.getSurfaceView().requestRender();
					}
				});
			}
		}
	}

	/**
	 * Shows the action bar and the bottom menu unless a slide animation is running.
	 *
	 * @param context the diary view activity
	 * @return false if a slide animation was already running
	 */
	public boolean startActionBarAnimation(final Context context) {
		boolean isTouchOnArea = true;
		// While a bottom slide animation runs, the tap is ignored and false is returned.
		if (((DiaryViewActivity) context).objSlideBottomOut.isRunning()
				| ((DiaryViewActivity) context).objSlideBottomIn.isRunning()) {
			isTouchOnArea = false;
		} else {
			((DiaryViewActivity) context).actionBarHideHandler
					.sendEmptyMessage(0);
			if (((Activity) context).getActionBar().isShowing()) {
				((Activity) context).getActionBar().hide();
				((DiaryViewActivity) context).objSlideBottomOut.start();
				((DiaryViewActivity) context).objSlideMenuOut.start();
			}
			if (activeIndex != -1 && leftView.getIndex() >= 0)
				controller.flippedToView(activeIndex);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// The bar is shown only if it is still hidden and the slide-out has finished
					// when the post runs.
					if (!((Activity) context).getActionBar().isShowing()
							&& !((DiaryViewActivity) context).objSlideBottomOut
							.isRunning()) {
						((DiaryViewActivity) context).actionBarHideHandler
								.removeMessages(1);
						((DiaryViewActivity) context).actionBarHideHandler
								.sendEmptyMessage(0);
						((Activity) context).getActionBar().show();
						((DiaryViewActivity) context).objSlideBottomIn.start();
					}
				}
			});
		}
		return isTouchOnArea;
	}

	/**
	 * Apply texture.
	 *
	 * @param renderer the renderer
	 * @param gl the gl
	 */
	private void applyTexture(FlipRenderer renderer, GL10 gl) {
		leftView.buildTexture(renderer, gl);
		rightView.buildTexture(renderer, gl);
	}
}
