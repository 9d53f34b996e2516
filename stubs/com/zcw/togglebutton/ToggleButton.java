// Stand-in for com.zcw.togglebutton.ToggleButton, an on/off switch view from a library that no registry
// here serves. Only what the app uses: inflation from XML with the ToggleButton attributes of the app's
// R, and toggle(). The state is the View's activated flag, so it shows in drawable states and can be
// read with isActivated(). On: a track in onColor with the spot on the right; off: a track in offColor
// with an offBorderColor border and the spot on the left.
package com.zcw.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syrorex.R;

public class ToggleButton extends View {

	private int mOnColor = Color.parseColor("#4ebb7f");
	private int mOffColor = Color.parseColor("#e5e5e5");
	private int mOffBorderColor = Color.parseColor("#dadbda");
	private int mSpotColor = Color.WHITE;
	private float mBorderWidth;
	private boolean mAnimate = true;

	/** 0 = spot left (off), 1 = spot right (on). */
	private float mPosition;
	private ValueAnimator mAnimator;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBorderWidth = 2 * getResources().getDisplayMetrics().density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton, defStyleAttr, 0);
			mOnColor = a.getColor(R.styleable.ToggleButton_onColor, mOnColor);
			mOffColor = a.getColor(R.styleable.ToggleButton_offColor, mOffColor);
			mOffBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, mOffBorderColor);
			mSpotColor = a.getColor(R.styleable.ToggleButton_spotColor, mSpotColor);
			mBorderWidth = a.getDimension(R.styleable.ToggleButton_borderWidth, mBorderWidth);
			mAnimate = a.getBoolean(R.styleable.ToggleButton_animate, mAnimate);
			a.recycle();
		}
		// A tap does not flip the state here, unlike the library's button, which toggles itself on
		// click.
		setClickable(true);
	}

	/** Flips the state between on and off. */
	public void toggle() {
		boolean on = !isActivated();
		setActivated(on);
		float target = on ? 1f : 0f;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (mAnimate && isAttachedToWindow()) {
			mAnimator = ValueAnimator.ofFloat(mPosition, target).setDuration(200);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mPosition = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
		} else {
			mPosition = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getResources().getDimensionPixelSize(R.dimen.togglebutton_width);
		int h = getResources().getDimensionPixelSize(R.dimen.togglebutton_height);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2f;
		// border, then the track inside it, both shading from the off colours to the on colour
		mRect.set(0, 0, w, h);
		mPaint.setColor(blend(mOffBorderColor, mOnColor, mPosition));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mRect.inset(mBorderWidth, mBorderWidth);
		mPaint.setColor(blend(mOffColor, mOnColor, mPosition));
		canvas.drawRoundRect(mRect, radius - mBorderWidth, radius - mBorderWidth, mPaint);
		// the spot
		float spotRadius = radius - mBorderWidth;
		float cx = radius + (w - 2 * radius) * mPosition;
		mPaint.setColor(mSpotColor);
		canvas.drawCircle(cx, radius, spotRadius, mPaint);
	}

	private static int blend(int from, int to, float t) {
		return Color.argb(
				Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
				Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
				Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
				Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
	}
}
