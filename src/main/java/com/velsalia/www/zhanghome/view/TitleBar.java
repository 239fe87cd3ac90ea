/*
 * Compound title bar that inflates its own layout and reads three custom attributes for the title,
 * a right-hand text and a right-hand image. The right text and image are made visible only when
 * their attribute or setter supplies them. A back click goes to the BackListener or, without one,
 * finishes the host Activity. Clicks on the right text or image reach the RightButtonListener only
 * after setRightButtonListener has attached the click handlers.
 */
package com.velsalia.www.zhanghome.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.LogUtils;

public class TitleBar extends LinearLayout implements View.OnClickListener {

    public interface  BackListener{
        void  back();
    }
    public interface  RightButtonListener{
        void  onRightBtnClick();
    }
    private BackListener backListener;
    private  RightButtonListener rightButtonListener;
    private ImageView iv_back,iv_btn;
    private TextView tv_title,tv_btn;
    private Drawable img_iv_btn;
    private String text_tv_btn;
    private String title;

    public TitleBar(Context context) {
        // Both short constructors chain down to the three-argument one, where all setup happens.
        this(context,null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read and the array recycled before inflating; a missing attribute yields
        // null and the matching view keeps its layout default.
        TypedArray ta =context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        title =ta.getString(R.styleable.TitleBar_tb1_title);
        text_tv_btn =ta.getString(R.styleable.TitleBar_tb2_text);
        img_iv_btn =ta.getDrawable(R.styleable.TitleBar_tb3_img);
        ta.recycle();

        // Inflating with this as the root adds the children directly to this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.title_bar,this);
        iv_back =(ImageView) findViewById(R.id.title_bar_back);
        tv_title =(TextView) findViewById(R.id.title_bar_title);
        tv_btn =(TextView) findViewById(R.id.title_bar_txt);
        iv_btn =(ImageView) findViewById(R.id.title_bar_img);

        iv_back.setOnClickListener(this);


        if(title !=null){
            tv_title.setText(title);
        }
        if(text_tv_btn !=null){
            tv_btn.setVisibility(VISIBLE);
            tv_btn.setText(text_tv_btn);
        }
        if(img_iv_btn !=null){
            iv_btn.setVisibility(VISIBLE);
            iv_btn.setImageDrawable(img_iv_btn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.d("TitleBar","onDraw");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtils.d("TitleBar","onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         LogUtils.d("TitleBar","onMeasure");
    }

    /**
     * A null or empty title is ignored and the previous title stays.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
         }
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Click handlers on the right text and image are set only here, so before this call those taps
     * never reach onClick.
     */
    public void setRightButtonListener(RightButtonListener rightButtonListener){
        this.rightButtonListener=rightButtonListener;
        tv_btn.setOnClickListener(this);
        iv_btn.setOnClickListener(this);
    }
    /**
     * Any id of 0 or below counts as no image; INVISIBLE keeps the space the view takes.
     */
    public void setRightImg(int imgId){
        if(imgId >0){
            iv_btn.setVisibility(VISIBLE);
            iv_btn.setImageResource(imgId);
        }else {
            iv_btn.setVisibility(INVISIBLE);
        }
    }
    /**
     * Null hides the text, while an empty string still shows the view with no text.
     */
    public void setRightTxt(String text){
        if(text !=null){
            tv_btn.setVisibility(VISIBLE);
            tv_btn.setText(text);
        }else {
            tv_btn.setVisibility(INVISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // With no BackListener the context is cast to Activity and finished, so the bar must then
        // sit in an Activity context.
        switch (v.getId()){
            case R.id.title_bar_back:
                if(backListener !=null){
                    backListener.back();
                }else{
                    ((Activity)getContext()).finish();
                }
                break;
            case R.id.title_bar_img:
            case R.id.title_bar_txt:
                if(rightButtonListener !=null){
                    rightButtonListener.onRightBtnClick();
                }
                break;
        }
    }
}
