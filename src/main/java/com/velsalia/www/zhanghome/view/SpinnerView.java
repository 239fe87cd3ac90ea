/*
 * Draws a white open arrow, pointing up when isShow is true and down otherwise, placed in the left
 * part of the view. setIsShow only stores the flag, so the new direction appears on the next
 * onDraw.
 */
package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velsalia.www.zhanghome.utils.LogUtils;

public class SpinnerView extends View{
    private boolean isShow=false;//用于显示上箭头或者下箭头
    private Paint paint;
    private Path path;

    public SpinnerView(Context context) {
        super(context);
        initPaint() ;
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    private void initPaint() {
            paint= new Paint();
            path =new Path();
        LogUtils.i("button","初始化pain");

    }


    public boolean isShow() {
        return isShow;
    }

    /**
     * No invalidate here; the caller must trigger a redraw to see the other arrow.
     */
    public void setIsShow(boolean show) {
        isShow = show;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtils.i("editSpinner","onDraw");
        // Both objects are reused, so they are reset on each draw or the path would keep the
        // segments of earlier arrows.
        paint.reset();
        path.reset();
        // Coordinates are eighths of the size: on an 80x80 view w and h are 10, and the up arrow
        // runs (10,50) to (20,30) to (30,50), apex on top, within the left three eighths and
        // between 3/8 and 5/8 of the height.
        if (isShow){
            //画上箭头
            int w=getWidth()/8;
            int h=getHeight()/8;
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            path.moveTo(w,5*h);
            path.lineTo(2*w,3*h);
            path.lineTo(3*w,5*h);

            canvas.drawPath(path,paint);

        }else {
            //画下箭头
            int w=getWidth()/8;
            int h=getHeight()/8;
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            path.moveTo(w,3*h);
            path.lineTo(2*w,5*h);
            path.lineTo(3*w,3*h);

            canvas.drawPath(path,paint);
        }

        super.onDraw(canvas);
    }

}
