/*
 * Shows another user's profile header and a paged list of that user's trend posts. The viewed
 * user's id comes from the launching intent and is handed to POtherTrend. POtherTrend calls back
 * into setUserInfo, setAdapter, addSuccess and loadDataEnd through IOtherTrendView. The first load
 * and pull-to-refresh use request(0), and request(1) runs when a downward scroll brings the last
 * item fully into view. The swipe spinner is switched on while views are bound and switched off
 * only in loadDataEnd.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.TrendAdapter;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IOtherTrendView;
import com.velsalia.www.zhanghome.presenter.POtherTrend;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.view.DividerLine;
import com.velsalia.www.zhanghome.view.FullyLinearLayoutManager;
import com.velsalia.www.zhanghome.view.RoundImageView;
import com.velsalia.www.zhanghome.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherTrendActivity extends BaseActivity implements IOtherTrendView, SwipeRefreshLayout.OnRefreshListener {
    private TitleBar titleBar;
    private RoundImageView iv_other_userImg;
    private TextView tv_other_age, tv_other_sex, tv_other_area, tv_other_name, tv_other_sign;
    private RecyclerView rv_other;
    private FullyLinearLayoutManager llm;
    private SwipeRefreshLayout srl_other;
    private POtherTrend pOtherTrend;
    /**
     * Target user id from the "viewed_user_id" extra; it is 0 when the extra is missing and is
     * passed unchanged to the presenter.
     */
    private int viewed_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_trend);
        viewed_user_id = getIntent().getIntExtra("viewed_user_id", 0);
        bindViews();
        // The presenter is created after bindViews, so every view field is already set before any
        // presenter callback can touch it.
        pOtherTrend = new POtherTrend(this, viewed_user_id);
        pOtherTrend.getUserInfo();
        // Argument 0 asks for the first page; the scroll listener below passes 1 for the next
        // page.
        pOtherTrend.request(0);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_other_trend);
        iv_other_userImg = (RoundImageView) findViewById(R.id.iv_other_userImg);
        tv_other_age = (TextView) findViewById(R.id.tv_other_age);
        tv_other_sex = (TextView) findViewById(R.id.tv_other_sex);
        tv_other_area = (TextView) findViewById(R.id.tv_other_area);
        tv_other_name = (TextView) findViewById(R.id.tv_other_name);
        tv_other_sign = (TextView) findViewById(R.id.tv_other_sign);
        srl_other = (SwipeRefreshLayout) findViewById(R.id.srl_other);
        rv_other = (RecyclerView) findViewById(R.id.rv_other);
        // The scroll listener reads this field directly, so it must be set before the list can
        // scroll.
        llm = new FullyLinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        rv_other.setLayoutManager(llm);
        DividerLine dividerLine = new DividerLine(DividerLine.VERTICAL);
        dividerLine.setColor(getResources().getColor(R.color.line));
        dividerLine.setSize(1);
        rv_other.addItemDecoration(dividerLine);
        // The spinner shows from the start because onCreate starts the first load right after
        // binding; loadDataEnd hides it.
        srl_other.setRefreshing(true);
        srl_other.setOnRefreshListener(this);

        // With nested scrolling off, the list does not hand its scroll movement on to an enclosing
        // scrolling parent.
        rv_other.setNestedScrollingEnabled(false);
        rv_other.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {//只有向下滚动时加载
                    // Loads more when the last item is fully visible. With 10 items, position 9 on
                    // screen triggers request(1), and each further downward scroll event while it
                    // stays visible calls it again. The adapter count is read here, so setAdapter
                    // must have run first.
                    if (llm.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                        pOtherTrend.request(1);
                    }
                }
            }
        });
    }


    @Override
    public void setAdapter(TrendAdapter adapter) {
        rv_other.setAdapter(adapter);
    }

    @Override
    public void setUserInfo(User user) {
        // A friend gets a label-only right button with no listener set here. Otherwise the button
        // calls addFriend, and addSuccess later changes the label and removes the listener.
        if (user.is_friend()) {
            titleBar.setRightTxt("已添加");
        } else {
            titleBar.setRightTxt("添加");
            titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
                @Override
                public void onRightBtnClick() {
                    pOtherTrend.addFriend();
                }
            });
        }
        titleBar.setTitle(user.getNick_name());
        LoadImages.loadingImages(this, user.getUser_image(), iv_other_userImg);
        // Only the year of today's date is formatted, so parseInt below gets the year digits
        // alone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentYear = sdf.format(new Date());
        // Age is the current calendar year minus the birth year, with month and day ignored, so it
        // can read one year high before the birthday. An unset year (0 or less) shows no age.
        tv_other_age.setText(user.getBirth_year() <= 0 ? "" : "" + (Integer.parseInt(currentYear) - user.getBirth_year()));

        // Gender 1 maps to the male label; every other value, including 0, shows the female label.
        if (user.getGender() == 1)
            tv_other_sex.setText("男");
        else tv_other_sex.setText("女");
        // Province and district are joined by one space; a null part is rendered as the text
        // "null" by string concatenation.
        tv_other_area.setText(user.getProvince() + " " + user.getDistrict());
        tv_other_name.setText(user.getNick_name());
        tv_other_sign.setText(user.getUser_sign());
    }

    @Override
    public void addSuccess() {
        titleBar.setRightTxt("已添加");
        // Removing the listener stops the same button from calling addFriend a second time.
        titleBar.setRightButtonListener(null);
    }


    @Override
    public void loadDataEnd() {
        // Ends both the initial loading spinner and a user-started pull-to-refresh.
        srl_other.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page.
        pOtherTrend.request(0);
    }
}
