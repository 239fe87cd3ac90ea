/*
 * A compound view for a comment input bar: a text field, an emoji button, a send button and a
 * paged emoji panel with its indicator row. Every constructor calls bindViews, so the bar works
 * when built in code and when inflated from XML with or without a style. bindViews inflates the
 * layout into this LinearLayout and then looks up the child widgets.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsalia.www.zhanghome.R;

/**
 * 评论底部bar
 */
public class CommentBottomBar extends LinearLayout {

    private LinearLayout ll_trend_comment;
    private EditText et_content;//输入框
    private ImageView iv_openFaceBoard;//表情按钮
    private Button btn_send;//发送按钮
    private ViewPager viewpager_face;//表情展示面板
    private LinearLayout ll_point;

    public CommentBottomBar(Context context) {
        super(context);
        bindViews(context);
    }

    public CommentBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public CommentBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews(context);
    }

    // 绑定 关联的控件
    private void bindViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this bar, which is
        // why the findViewById calls below can find them.
        inflate(context, R.layout.comment_bottom_bar, this);
        ll_trend_comment = (LinearLayout) findViewById(R.id.ll_trend_comment);
        et_content = (EditText) findViewById(R.id.et_content);//内容输入
        iv_openFaceBoard = (ImageView) findViewById(R.id.iv_openFaceBoard);
        btn_send = (Button) findViewById(R.id.btn_send);
        viewpager_face = (ViewPager) findViewById(R.id.viewpager_face);//表情面板
        ll_point = (LinearLayout)findViewById(R.id.ll_point);


    }
}
