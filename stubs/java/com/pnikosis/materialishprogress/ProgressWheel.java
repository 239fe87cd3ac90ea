/*
 * Stand-in for the materialish-progress library (com.pnikosis:materialish-progress), which no registry
 * serves and which SweetAlert's dialog layout inflates. A View drawing a rim circle and a bar: a turning
 * arc while spinning, else an arc of the progress (0..1; below 0 means none set). Only the members
 * SweetAlert's ProgressHelper calls; its attributes are in stubs/res/values/attrs.xml (so in the app's R).
 */
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.velsalia.www.zhanghome.R;

public class ProgressWheel extends View {
    private int barWidth, rimWidth, circleRadius;
    private int barColor = 0xAA000000, rimColor = 0x00FFFFFF;
    /** full turns per second while spinning */
    private float spinSpeed = 0.75f;
    private boolean spinning;
    private boolean fillRadius;
    private float progress = -1f;
    private long spinStart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, (int) (4 * density));
        rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, (int) (4 * density));
        circleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_circleRadius, (int) (28 * density));
        barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
        rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
        spinSpeed = a.getFloat(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
        fillRadius = a.getBoolean(R.styleable.ProgressWheel_fillRadius, false);
        if (a.getBoolean(R.styleable.ProgressWheel_progressIndeterminate, false)) {
            spin();
        }
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = fillRadius ? (Math.min(getWidth(), getHeight()) - Math.max(barWidth, rimWidth)) / 2f
                : Math.min(circleRadius, (Math.min(getWidth(), getHeight()) - Math.max(barWidth, rimWidth)) / 2f);
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setColor(rimColor);
        paint.setStrokeWidth(rimWidth);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(barColor);
        paint.setStrokeWidth(barWidth);
        if (spinning) {
            float turns = (SystemClock.uptimeMillis() - spinStart) / 1000f * spinSpeed;
            // While spinning, this stub draws a fixed quarter arc that turns at a steady rate,
            // whereas the library's spinning bar also grows and shrinks as it goes round.
            canvas.drawArc(bounds, (turns % 1f) * 360f - 90f, 90f, false, paint);
            postInvalidateOnAnimation();
        } else if (progress > 0) {
            canvas.drawArc(bounds, -90f, progress * 360f, false, paint);
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void spin() {
        spinning = true;
        spinStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    /** Starts the bar over: no progress, the spin from the top. */
    public void resetCount() {
        if (progress > 0) {
            progress = 0f;
        }
        spinStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The bar jumps straight to the new value here, unlike the library, whose setProgress animates
     * the bar toward it, leaving setInstantProgress as the only call that jumps.
     */
    public void setProgress(float progress) {
        setInstantProgress(progress);
    }

    /** A progress of 0 or more ends the spinning. */
    public void setInstantProgress(float progress) {
        this.progress = Math.min(1f, progress);
        if (progress >= 0) {
            spinning = false;
        }
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }
}
