/*
 * GridView subclass whose three constructors forward to GridView unchanged; it adds no behavior of
 * its own and works from layout XML.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MdGridView extends GridView{

	public MdGridView(Context context) {
		super(context);
	}

	public MdGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MdGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
