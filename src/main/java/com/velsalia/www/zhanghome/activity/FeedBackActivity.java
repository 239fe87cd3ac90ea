package com.velsalia.www.zhanghome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IFeedBackView;
import com.velsalia.www.zhanghome.presenter.PFeedBack;
import com.velsalia.www.zhanghome.view.TitleBar;

/**
 * Collects feedback text and, when the title bar's right button is pressed, passes the trimmed
 * text to PFeedBack, which gets its context through getActivity.
 */
public class FeedBackActivity extends BaseActivity implements IFeedBackView, TitleBar.RightButtonListener {
    private TitleBar titleBar;
    private EditText edt_content;
    private PFeedBack pFeedBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        bindViews();
        pFeedBack = new PFeedBack(this);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_feedBack);
        edt_content = (EditText) findViewById(R.id.edt_feed_back);
        titleBar.setRightButtonListener(this);
    }

    @Override
    public void onRightBtnClick() {
        // Whitespace is stripped at both ends before the text goes to the presenter.
        pFeedBack.commit(edt_content.getText().toString().trim());
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
