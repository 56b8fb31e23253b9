/*
 * CheckBox subclass whose three constructors pass their arguments straight to CheckBox, adding no
 * behavior, so it can be inflated from layout XML.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MdCheckBox extends CheckBox{

	public MdCheckBox(Context context) 
	{
		super(context);
	}
	
	public MdCheckBox(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	public MdCheckBox(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
	}
}
