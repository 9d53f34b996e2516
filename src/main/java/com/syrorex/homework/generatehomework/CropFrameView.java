/*
 * Draws a rectangular crop frame and lets the user drag it by four edge handles. Touching the
 * frame body moves the whole rectangle, and each handle moves one side: the one named top-left
 * moves the top edge, top-right the right edge, bottom-left the left edge and bottom-right the
 * bottom edge. Every move goes through the parent CropFrameParentView, which stores and applies
 * the new bounds, and then the handles are laid out again as edge strips. onDraw paints the
 * outline and a dot at each corner, in a color that setFrameActive switches.
 */
package com.syrorex.homework.generatehomework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syrorex.R;

/**
 *     1.裁剪选区，包含4个拖动块 2.可以拖动整个framelayou，也可以拖动其中的4个拖动块
 */
public class CropFrameView extends FrameLayout implements View.OnTouchListener {

	// 成员变量
	private View mBtnTopLeft, mBtnBottomLeft, mBtnBottomRight, mBtnTopRight,
			mFrameLayout;

	/**
	 * Raw screen coordinates of the last touch. Each move is measured from here, so the deltas
	 * stay correct while the frame shifts under the finger.
	 */
	private int lastX, lastY;

	// 外框大小
	private int mCropButtonSize; // 拖动块大小
	private int mCropFrameSizeLimit;// 外框最小大小

	// 绘图用
	private int mFrameColor,mFrameColorInvalid;// 画线颜色
	private int mCropPointWidth; // 顶点的宽高
	private Paint mLinePaint;

	private CropPointDrawable mCropPointDrawable;

	public CropFrameView(Context context) {
		super(context);
		mCropButtonSize = (int) getResources().getDimension(
				R.dimen.homework_drag_button_width);
		mCropFrameSizeLimit = (int) getResources().getDimension(
				R.dimen.homework_drag_frame_size_limit);

		init(context);

	}

	public CropFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCropButtonSize = (int) getResources().getDimension(
				R.dimen.homework_drag_button_width);
		mCropFrameSizeLimit = (int) getResources().getDimension(
				R.dimen.homework_drag_frame_size_limit);

		init(context);
	}

	public CropFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCropButtonSize = (int) getResources().getDimension(
				R.dimen.homework_drag_button_width);
		mCropFrameSizeLimit = (int) getResources().getDimension(
				R.dimen.homework_drag_frame_size_limit);

		init(context);
	}

	private void init(Context context) {

		mFrameColor = getResources().getColor(R.color.homework_question_selector_frame);
		mFrameColorInvalid = getResources().getColor(R.color.homework_question_selector_frame_invalid);
		setWillNotDraw(false);
		mCropPointDrawable = new CropPointDrawable();
		
		mCropPointWidth = (int)getResources().getDimension(R.dimen.homework_drag_drawable_width);
		mFrameColor = getResources().getColor(R.color.homework_question_selector_frame);

		mLinePaint = new Paint();
		// 画笔
		float lineWidth = getResources().getDimension(
				R.dimen.homework_drag_frame_width);
		mLinePaint.setStrokeWidth(lineWidth);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(mFrameColor);
		
		mCropPointDrawable.setColor(mFrameColor);


	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Handles are looked up here and not in the constructor, because the inflated children
		// exist only after inflation finishes.
		initHandles();
	}

	private void initHandles() {
		mBtnTopLeft = findViewById(R.id.btn_lefttop);
		mBtnTopRight = findViewById(R.id.btn_righttop);
		mBtnBottomLeft = findViewById(R.id.btn_leftbottom);
		mBtnBottomRight = findViewById(R.id.btn_rightbottom);
		mFrameLayout = findViewById(R.id.cropFrame);

		mBtnTopLeft.setOnTouchListener(this);
		mBtnTopRight.setOnTouchListener(this);
		mBtnBottomLeft.setOnTouchListener(this);
		mBtnBottomRight.setOnTouchListener(this);
		mFrameLayout.setOnTouchListener(this);

	}

	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;

			// The last position is updated even when layoutFrame refuses the move, so refused
			// movement does not build up.
			layoutFrame(v, dx, dy);

			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		}

		// Consuming every event keeps the MOVE events that follow coming to this listener.
		return true;
	}

	// 编辑的时候刷新
	private void layoutFrame(View v, int dx, int dy) {
		int left = mFrameLayout.getLeft();
		int right = mFrameLayout.getRight();
		int top = mFrameLayout.getTop();
		int bottom = mFrameLayout.getBottom();

		boolean bDragButton = false;
		if (mFrameLayout == v) {// 移动整个框架
			left += dx;
			right += dx;
			top += dy;
			bottom += dy;
		} else if (mBtnTopLeft == v) {// 上边
			top += dy;
			bDragButton = true;
		} else if (mBtnTopRight == v) {// 右边
			right += dx;
			bDragButton = true;
		} else if (mBtnBottomLeft == v) {// 左边
			left += dx;
			bDragButton = true;
		} else if (mBtnBottomRight == v) {// 下边
			bottom += dy;
			bDragButton = true;
		}
		
		setFrameActive(true, false);
		
		// Moves of the whole frame skip the size check because they change neither width nor
		// height.
		if(bDragButton){
			// Shrinking stops at mCropFrameSizeLimit, but growing is still allowed. For example,
			// with a limit of 100 and a frame 100 high, dragging the top handle down by dy 5 gives
			// 95 and is refused, while dy -5 gives 105 and goes through.
			if (bottom - top <= mCropFrameSizeLimit && (( mBtnTopLeft == v && dy >= 0) || (mBtnBottomRight == v && dy <= 0))) {// 内框高度太小
				Log.d("CropFrameView", "height is smaller than "+mCropFrameSizeLimit+" pixels!");
				return;
			} else if (right - left <= mCropFrameSizeLimit && (( mBtnTopRight == v && dx <= 0) || (mBtnBottomLeft == v && dx >= 0))) {// 内框宽度太小
				Log.d("CropFrameView", "width is smaller than "+mCropFrameSizeLimit+" pixels!");
				return;
			}
		}
		
		layoutFrame(left, top, right, bottom);
	}
	
	//截图矩形相关, 整个截图框的区域位置
	public void layoutFrame(int left, int top, int right, int bottom){
		// The bounds are in the parent's coordinates, and the parent lays out both the frame and
		// the confirm button.
		CropFrameParentView parent = (CropFrameParentView)mFrameLayout.getParent();
		parent.setFramePosition(left, right, top, bottom);
	
		layoutHandles(right - left, bottom - top);
	}

	private void layoutHandles(int width, int height) {
		// Each handle is a strip mCropButtonSize thick. For example, a 300 by 200 frame with size
		// 40 puts bottom-right at 0,160 to 300,200 and top-right at 260,0 to 300,200.
		mBtnTopLeft.layout(0, 0, width, mCropButtonSize);
		mBtnTopRight.layout(width - mCropButtonSize, 0, width, height);
		mBtnBottomLeft.layout(0, 0, mCropButtonSize, height);
		mBtnBottomRight.layout(0, height - mCropButtonSize, width, height);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawFrame(canvas);
	}

	private void drawFrame(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int cropPointWidth = mCropPointWidth;
		int cropPointHeight = mCropPointWidth;
		
		// The inset of half a dot makes each stroked side run through the dot centers, so the
		// corner dots sit on the line.
		Rect rect = new Rect(cropPointWidth / 2, cropPointHeight / 2, width
				- cropPointWidth / 2, height - cropPointHeight / 2);

		// 画线
		canvas.drawRect(rect, mLinePaint);

		// 画四个角
		mCropPointDrawable.setBounds(0, 0, cropPointWidth, cropPointHeight);
		mCropPointDrawable.draw(canvas);
		
		mCropPointDrawable.setBounds(width - cropPointWidth, 0, width, cropPointHeight);
		mCropPointDrawable.draw(canvas);
		
		mCropPointDrawable.setBounds(0, height - cropPointHeight, cropPointWidth, height);
		mCropPointDrawable.draw(canvas);
		
		mCropPointDrawable.setBounds(width - cropPointWidth, height - cropPointHeight, width, height);
		mCropPointDrawable.draw(canvas);

	}

	/**
	 * active picks the normal color, otherwise the invalid one, for both the line and the dots,
	 * and the parent then repaints.
	 */
	public void setFrameActive(boolean active,boolean refresh) {
			int color ;
			if(active){
				color = mFrameColor;
			}else{
				color = mFrameColorInvalid;
			}
			mLinePaint.setColor(color);
			mCropPointDrawable.setColor(color);
			
			// 通知父布局刷新
			CropFrameParentView parent = (CropFrameParentView)mFrameLayout.getParent();
			parent.forceInvalid();

	}
	
	// 该方法是父窗口已经处理好刷新
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// the handles by role at the frame's own size (FrameLayout lays them out at the measured one)
		if (mBtnTopLeft != null) layoutHandles(right - left, bottom - top);

	}

}
