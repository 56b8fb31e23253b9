package com.renvenix.mydiary.drop;

import android.view.View;

/**
 * Pairs a view with its droped view; both fields start null.
 */
public class AnimationView {

	//[s] Field
	public View view = null;
	public View droped = null;
	//[e] Field
	
	//[s] Constructor
	public AnimationView(){}
	//[e] Constructor
}
