/*
 * Draws two concentric progress rings with two lines of centred text: the outer ring shows the
 * student percentage and the inner ring shows the average, each swept clockwise from twelve
 * o'clock. Sizes are stored in dp or sp, and their getters convert them to pixels each time they
 * are read. onMeasure calls init to rebuild the Paint and both bounding ovals from the measured
 * size, and onDraw then uses them, so a measure pass has to come before the first draw. Setters
 * only store values, so a new value appears only when the view next draws.
 */
package com.syrorex.student.statistics.entry.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;
import com.syrorex.common.util.ScreenUtils;

public class StudentGradePieChart extends View
{
    private String  centerText1        = "Loading...";
    private float   centerTextSize1    = 20;
    private String  centerText2        = " ";
    private float   centerTextSize2    = 15;
    private int     centerTextColor    = Color.GRAY;
    /**
     * Colour 0 is fully transparent, so both rings are invisible until these colours are set.
     */
    private int     circleInsideColor  = 0;
    private int     circleOutsideColor = 0;
    /**
     * Gap between the two rings in dp; the ring width below is also in dp and is converted by its
     * getter.
     */
    private float   rectDistance       = 5;
    private float   strokeWidth        = 10;
    /**
     * Both percentages are on a 0 to 100 scale, and onDraw maps them to sweep angles.
     */
    private float   averagePercent     = 0;
    private float   studentPercent     = 0;

    private Paint   paint;
    private RectF   rectOutside;
    private RectF   rectInside;
    private float   textStrokeWidth;

    public float getAveragePercent()
    {
        return averagePercent;
    }

    public void setAveragePercent(float averagePercent)
    {
        this.averagePercent = averagePercent;
    }

    public float getStudentPercent()
    {
        return studentPercent;
    }

    public void setStudentPercent(float studentPercent)
    {
        this.studentPercent = studentPercent;
    }

    public int getCircleOutsideColor()
    {
        return circleOutsideColor;
    }

    public void setCircleOutsideColor(int circleOutsideColor)
    {
        this.circleOutsideColor = circleOutsideColor;
    }

    public int getCircleInsideColor()
    {
        return circleInsideColor;
    }

    public void setCircleInsideColor(int circleInsideColor)
    {
        this.circleInsideColor = circleInsideColor;
    }

    /**
     * The int cast drops any fraction before conversion, so 5.7 dp is treated as 5 dp.
     */
    public float getRectDistance()
    {
        return ScreenUtils.dp2px(getContext(), (int) rectDistance);
    }

    public void setRectDistance(float rectDistance)
    {
        this.rectDistance = rectDistance;
    }

    public String getCenterText1()
    {
        return centerText1;
    }

    public void setCenterText1(String text1)
    {
        this.centerText1 = text1;
    }

    public float getCenterTextSize1()
    {
        return ScreenUtils.sp2px(getContext(), centerTextSize1);
    }

    public void setCenterTextSize1(float centerTextSize1)
    {
        this.centerTextSize1 = centerTextSize1;
    }

    public String getCenterText2()
    {
        return centerText2;
    }

    public void setCenterText2(String text2)
    {
        this.centerText2 = text2;
    }

    public float getCenterTextSize2()
    {
        return ScreenUtils.sp2px(getContext(), centerTextSize2);
    }

    public void setCenterTextSize2(float centerTextSize2)
    {
        this.centerTextSize2 = centerTextSize2;
    }

    public int getCenterTextColor()
    {
        return centerTextColor;
    }

    public void setCenterTextColor(int centerTextColor)
    {
        this.centerTextColor = centerTextColor;
    }

    public float getStrokeWidth()
    {
        return ScreenUtils.dp2px(getContext(), (int) strokeWidth);
    }

    public void setStrokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    public StudentGradePieChart(Context context)
    {
        super(context);
    }

    public StudentGradePieChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StudentGradePieChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void init()
    {
        // A 2 sp width converted once per measure pass and applied while the text is drawn.
        textStrokeWidth = ScreenUtils.sp2px(getContext(), 2f);
        paint = new Paint();

        float trueStrokeWidth = getStrokeWidth();
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // A stroke is centred on the oval's edge, so insetting by half the stroke keeps the whole
        // ring inside the view; a 20 px stroke gives a 10 px inset.
        rectOutside = new RectF(trueStrokeWidth / 2, trueStrokeWidth / 2, width - trueStrokeWidth / 2, height - trueStrokeWidth / 2);

        // Placing the inner stroke's centre one and a half strokes plus the gap from the edge
        // leaves exactly the gap between the rings: with a 20 px stroke and a 10 px gap the
        // padding is 40, so the outer ring covers 0 to 20 px and the inner ring covers 30 to 50
        // px.
        float rectInsidePadding = (float) (getRectDistance() + getStrokeWidth() * 1.5);
        rectInside = new RectF(rectInsidePadding, rectInsidePadding, width - rectInsidePadding, height - rectInsidePadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both ovals depend on the size just measured, so they are rebuilt on every measure pass.
        // The Paint is also created here, which means onDraw needs at least one measure pass
        // first.
        init();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        
        // 绘制外圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getStrokeWidth());
        
        // 绘制外部环形图
        paint.setColor(getCircleOutsideColor());
        // A percentage becomes degrees, for example 75 gives 270; the start angle of -90 puts the
        // arc's origin at the top.
        float angleStudentGrade = 360 * (studentPercent / 100);
        float angleAverageGrade = 360 * (averagePercent / 100);
        canvas.drawArc(rectOutside, -90, angleStudentGrade, false, paint);
        
        // 绘制内部环形图
        paint.setColor(getCircleInsideColor());
        canvas.drawArc(rectInside, -90, angleAverageGrade, false, paint);

        // 绘制文字
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(textStrokeWidth);
        paint.setColor(getCenterTextColor());
        
        // 大字居中
        paint.setTextSize(getCenterTextSize1());
        float text1Width = Utils.calcTextWidth(paint, centerText1);
        float text1Height = Utils.calcTextHeight(paint, centerText1);
        float text1X = rectOutside.centerX() - text1Width / 2;
        // The first line's baseline lies on the centre, so its glyphs sit just above the centre
        // line.
        float text1Y = rectOutside.centerY();
        canvas.drawText(centerText1, text1X, text1Y, paint);
        
        // 小字居中，位于大字下方，同时两字组应该均衡
        paint.setTextSize(getCenterTextSize2());
        float text2Width = Utils.calcTextWidth(paint, centerText2);
        float text2Height = Utils.calcTextHeight(paint, centerText2);
        float text2X = rectOutside.centerX() - text2Width / 2;
        // The second baseline lies one first-line height below the centre, less half its own
        // height: a centre of 200 with heights 40 and 30 gives 200 - 15 + 40 = 225.
        float text2Y = rectOutside.centerY() - text2Height / 2 + text1Height;
        canvas.drawText(centerText2, text2X, text2Y, paint);
    }
}
