/*
 * Custom View that, after the normal view drawing, paints the model's bitmap with its top-left
 * corner at the model's x and y. The setter only stores the model and does not call invalidate(),
 * so a new or moved sticker appears only after the view is redrawn.
 */
package com.renvenix.mydiary.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.mydiary.editor.model.StikerDropModel;

public class StikerDropView extends View{

	//[s] Field
	private StikerDropModel stikerDropModel = null;
	//[e] Field
	
	//[s] Constructor
	public StikerDropView(Context context) {
		super(context);
	}
	
	public StikerDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StikerDropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	//[e] Constructor
	
	//[s] Method
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		// With no model, or a disabled one, only the base View drawing happens.
		if(stikerDropModel!=null&&stikerDropModel.isEnable())
			canvas.drawBitmap(stikerDropModel.getBitmap(), stikerDropModel.getX(), stikerDropModel.getY(), null);
	}
	//[e] Method
	
	//[s] Getter & Setter
	public StikerDropModel getStikerDropModel() {
		return stikerDropModel;
	}
	public void setStikerDropModel(StikerDropModel stikerDropModel) {
		this.stikerDropModel = stikerDropModel;
	}
	//[e] Getter & Setter
}
