/*
 * Draws a column of letters, each in an equal slice of the height. A touch maps its y position to
 * a slice and reports that letter only when it differs from the current one. It also puts the
 * letter in the overlay TextView and highlights it. Lifting or cancelling clears the choice, the
 * background and the overlay.
 */
package com.syrorex.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrorex.R;

/**
 * A column of index letters, evenly spread over the view's height. Touching or sliding over it
 * reports the letter under the finger (once per change) and shows it in the overlay TextView, which
 * hides again when the finger lifts.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * The default index, which init can replace.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Index of the letter under the finger, or -1 for none; it is drawn white and bold.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textView;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Replacing the letters resets the choice, since an old index may fall outside the new array.
	 */
	public void init(String[] letters) {
		this.letters = letters;
		chosen = -1;
		invalidate();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float cell = (float) getHeight() / letters.length;
		// The text size is 80% of the smaller of the slice height and the view width, so letters
		// fit in both directions.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? Color.WHITE : Color.GRAY);
			paint.setFakeBoldText(i == chosen);
			// ascent is negative, so subtracting (ascent + descent) / 2 moves the baseline down
			// and centres the glyph in its slice.
			canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2,
					paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Returns true, so the view keeps getting the rest of the gesture.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundResource(R.drawable.sidebar_background);
		}
		// With a height of 540 and 27 letters, y = 45 gives floor(45 / 540 × 27) = floor(2.25) =
		// 2, which is "C". A negative y gives -1, and y ≥ 540 gives 27 or more; both are then
		// ignored.
		int index = getHeight() <= 0 ? -1 : (int) Math.floor(event.getY() / getHeight() * letters.length);
		// The listener fires once for each change, not for every move within the same letter.
		if (index != chosen && index >= 0 && index < letters.length) {
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[index]);
			}
			if (textView != null) {
				textView.setText(letters[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
