/*
 * Draws a two-by-two legend of colored squares, each followed by a label string from resources,
 * centered in the view's measured width. Sizes given in dp and sp are turned into pixels on every
 * draw from the screen density. One shared Paint and Rect are reused for measuring and drawing, so
 * each step overwrites the color, bounds or text size the step before left. Each row advances a
 * running left edge past a square and its label. The second row starts below the first by the
 * taller of square and text, plus a vertical gap.
 */
package com.syrorex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.syrorex.R;
import com.syrorex.common.util.ScreenUtils;

/**
 * Description 绘制题型选择的标注图例
 */
public class GradeRatioView extends View{

    /**
     * Both fields are kept across draws and hold only whatever was last written into them.
     */
    private Paint paint = new Paint();
    private Rect rect = new Rect();

    //块状方块是边长
    private final int sizeDp = 10;
    //每排中，块状方截图与文字之间的距离
    private final int distanceHorizontalDp = 10;
    //垂直距离
    private final int distanceVerticalDp = 10;

    private final float textSizeSp = 12;

    public GradeRatioView(Context context) {
        this(context, null);
    }

    public GradeRatioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first row's top is 30 dp, so with density 2 it is 60 px, and a 10 dp square is 20
        // px.
        int topTemp = (int) (30 * ScreenUtils.getScreendensity(getContext()));
        int sizePx = (int) (sizeDp * ScreenUtils.getScreendensity(getContext()));
        float textSizePx = ScreenUtils.sp2px(getContext(), textSizeSp);
        int distanceHorizontalPx = (int) (distanceHorizontalDp * ScreenUtils.getScreendensity(getContext()));
        int distanceVerticalPx = (int) (distanceVerticalDp * ScreenUtils.getScreendensity(getContext()));
        //自身的总宽度
        int viewWidth = getMeasuredWidth();

        //第一排
        //第一排第一个color
        paint.getTextBounds(getResources().getString(R.string.note_under_sixteen), 0, 5, rect);
        // The start x centers two squares plus twice the measured width of the label's first five
        // characters, so that label needs at least five characters. For example, a 720 px view, 20
        // px squares and 100 px of measured text give textWidth 200 and left (720 - 240) / 2 =
        // 240.
        int textWidth = rect.width() * 2;
        int leftTemp = (viewWidth - (sizePx * 2 + textWidth)) / 2;
        paint.setColor(getResources().getColor(R.color.red));
        rect.set(leftTemp, topTemp, leftTemp + sizePx, topTemp + sizePx);
        canvas.drawRect(rect, paint);
        //第一排第一个text
        leftTemp += sizePx;
        paint.setTextSize(textSizePx);
        // The height of the first character's bounds is used as the baseline offset, so text drawn
        // at top plus this height sits roughly level with the square's top edge.
        paint.getTextBounds(getResources().getString(R.string.note_under_sixteen), 0, 1, rect);
        int strHeight = rect.height();
        canvas.drawText(getResources().getString(R.string.note_under_sixteen), leftTemp, topTemp + strHeight, paint);
        //计算第一排第一个text的截止位置
        int strWidth = (int) paint.measureText(getResources().getString(R.string.note_under_sixteen));
        leftTemp = leftTemp + strWidth + distanceHorizontalPx;
        //第一排第二个color
        paint.setColor(getResources().getColor(R.color.blue));
        rect.set(leftTemp, topTemp, leftTemp + sizePx, topTemp + sizePx);
        canvas.drawRect(rect, paint);
        //第一排第二个text
        leftTemp += sizePx;
        paint.setTextSize(textSizePx);
        canvas.drawText(getResources().getString(R.string.note_sixteen_to_eighteen), leftTemp, topTemp + strHeight, paint);
        //计算第一排第二个text的结束位置
        int nextTextWidth = (int) paint.measureText(getResources().getString(R.string.note_sixteen_to_eighteen));
        int nextLeft = leftTemp + sizePx + distanceHorizontalPx;
        // The second row's top is the taller of square and text, plus the gap. With a 20 px
        // square, 16 px text, a 20 px gap and top 60, it becomes 100.
        topTemp = Math.max(sizePx, strHeight) + topTemp + distanceVerticalPx;
        //第二排
        //第二排第一个color
        leftTemp = (viewWidth - (sizePx * 2 + textWidth)) / 2;
        paint.setColor(getResources().getColor(R.color.gradient_7));
        rect.set(leftTemp, topTemp, leftTemp + sizePx, topTemp + sizePx);
        canvas.drawRect(rect, paint);
        //第二排第一个text
        leftTemp += sizePx;
        canvas.drawText(getResources().getString(R.string.note_eighteen_to_nineteen), leftTemp, topTemp + strHeight, paint);
        //计算第二排第一个text的截止位置
        strWidth = (int) paint.measureText(getResources().getString(R.string.note_eighteen_to_nineteen));
        leftTemp = leftTemp + strWidth + distanceHorizontalPx;
        //第二排第二个color
        paint.setColor(getResources().getColor(R.color.common_green));
        rect.set(leftTemp, topTemp, leftTemp + sizePx, topTemp + sizePx);
        canvas.drawRect(rect, paint);
        //第二排第二个text
        leftTemp += sizePx;
        canvas.drawText(getResources().getString(R.string.note_above_nineteen), leftTemp, topTemp + strHeight, paint);
        //计算第二排第二个text的截止位置
        strWidth= (int) paint.measureText(getResources().getString(R.string.note_above_nineteen));
        int lastLeft = leftTemp + strWidth + distanceHorizontalPx;

        super.onDraw(canvas);

    }
}
