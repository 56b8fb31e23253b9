/*
 * ViewFlipper that switches between its children either instantly or with a sliding animation. The
 * constructors load four slide animations and attach listeners that raise isInAni and isOutAni
 * while a slide runs. showNext and showPrevious first clear the in and out animations, then switch
 * without any motion. showAniNext and showAniPrevious do nothing while either flag is set;
 * otherwise they choose the animation pair for the direction through setAnimationDirection and
 * then switch, so the views slide left for next and right for previous.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.renvenix.mydiary.R;

public class MdViewFlipper extends ViewFlipper
{
    /**
     * Direction codes for setAnimationDirection; only these two values select an animation pair.
     */
    public static final int MOVE_PREV = 1000;
    public static final int MOVE_NEXT = 2000;
    
    /**
     * Set true by an animation's start listener and false by its end listener; while either flag
     * is true, the animated moves return without switching.
     */
    private boolean isInAni = false;
    private boolean isOutAni = false;
    
    /**
     * Loaded once per instance by setMdViewFlipperAnimation and reused for every animated move.
     */
    private Animation rightInAnimation = null;
    private Animation rightOutAnimation = null;
    private Animation leftInAnimation = null;
    private Animation leftOutAnimation = null;

	/**
	 * Each constructor loads the animations; a constructor that skipped this would leave the four
	 * fields null, so animated moves would switch without sliding.
	 */
	public MdViewFlipper(Context context)
	{
		super(context);
		setMdViewFlipperAnimation(context);
	}
	
	public MdViewFlipper(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		setMdViewFlipperAnimation(context);
	}
	
	// Loads the slide animations and tracks whether an in/out animation is running
	private void setMdViewFlipperAnimation(Context context)
    {
    	rightInAnimation = AnimationUtils.loadAnimation(context, R.anim.right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.right_out);
        leftInAnimation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        
        // Both in-animations share isInAni and both out-animations share isOutAni, so a move in
        // either direction blocks the next one until its views finish sliding.
        rightInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isInAni = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isInAni = false;
			}
		});
        
        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isOutAni = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isOutAni = false;
			}
		});
        
        leftInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isInAni = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isInAni = false;
			}
		});
        
        leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isOutAni = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isOutAni = false;
			}
		});
    }
	
	// Switches to the previous view without animation
	@Override
	public void showPrevious()
    {
		// Clearing both animations first stops the slides left over from the last animated move
		// from playing on this plain switch.
		super.setInAnimation(null);
        super.setOutAnimation(null);
		super.showPrevious();
	}
	
	public void showAniPrevious(Context context)
    {
		// A call made during a running slide is dropped rather than queued, so rapid swipes cannot
		// start overlapping animations.
		if(isInAni || isOutAni)
			return;
		// The direction must be set before super.showPrevious, because ViewFlipper plays the
		// animations that are set at the moment of the switch.
		setAnimationDirection(context,this,MOVE_PREV);
		super.showPrevious();
	}
	
	// Switches to the next view without animation
	@Override
	public void showNext()
    {
		super.setInAnimation(null);
        super.setOutAnimation(null);
		super.showNext();
	}
	
	public void showAniNext(Context context)
    {
		if(isInAni || isOutAni)
			return;
		setAnimationDirection(context,this,MOVE_NEXT);
		super.showNext();
	}
	
    /**
     * MOVE_PREV uses the right-in/right-out pair and MOVE_NEXT the left pair; any other value
     * matches no case and leaves the current animations in place, which may be null after a plain
     * show call.
     */
    private void setAnimationDirection(Context context,ViewFlipper viewFlipper,int moveDirection) 
    {
        switch(moveDirection){
            case MOVE_PREV:{
                setInAnimation(rightInAnimation);
                setOutAnimation(rightOutAnimation);
                break;
            }
            case MOVE_NEXT:
            {
                setInAnimation(leftInAnimation);
                setOutAnimation(leftOutAnimation);
                break;
            }
        }
    }
}
