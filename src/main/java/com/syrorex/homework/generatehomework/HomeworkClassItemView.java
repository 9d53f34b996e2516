/*
 * A button that draws itself as selected or not, based on a flag set through setmSelectStatus.
 */
package com.syrorex.homework.generatehomework;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 绘制时按选中状态显示的按钮
 * 
 */
public class HomeworkClassItemView extends Button{

	private boolean mSelectStatus = false;

	public HomeworkClassItemView(Context context) {
		super(context);
	}
	public HomeworkClassItemView(Context context, AttributeSet  attrs) {
		super(context, attrs);
	}
	public HomeworkClassItemView(Context context, AttributeSet  attrs, int defStyle){
	    super(context, attrs, defStyle);
	}
	
	public boolean ismSelectStatus() {
		return mSelectStatus;
	}

	public void setmSelectStatus(boolean b) {
		this.mSelectStatus = b;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// The flag is applied only when the button draws, so setting it shows no change until the
		// next redraw.
		setSelected(mSelectStatus);
		super.onDraw(canvas);
	}
}
