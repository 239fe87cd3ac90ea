/*
 * Runs a comment panel found inside an activity or inside a given root view. It finds the widgets,
 * builds a paging emoji keyboard with page dots, and hands list loading and posting to a PComment
 * presenter. That presenter calls back through ICommentView to install the comment adapter and to
 * show or hide the load-more row. The constructor steps must run in order: initView fills the
 * widget fields, initViewPager fills pageViews and faceAdapters, initPoint needs both layout_point
 * and pageViews, and initData attaches the pager adapter before the first request. The pager has
 * one blank page at each end, so pager position p maps to faceAdapters index p - 1 through the
 * shared field current.
 */
package com.velsalia.www.zhanghome.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.CommentAdapter;
import com.velsalia.www.zhanghome.adapter.PraiseAdapter;
import com.velsalia.www.zhanghome.bean.BaseComment;
import com.velsalia.www.zhanghome.chat.ChatEmoji;
import com.velsalia.www.zhanghome.chat.FaceAdapter;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.chat.FaceViewPagerAdapter;
import com.velsalia.www.zhanghome.interfaces.ICommentView;
import com.velsalia.www.zhanghome.presenter.PComment;

import java.util.ArrayList;

/**
 * 评论view
 *
 * @ClassName: CommentView
 * @Package com.velsalia.www.zhanghome.utils
 */
public class CommentView implements View.OnClickListener, CommentAdapter.OnRecyclerViewItemClickListener, ICommentView {
    /**
     * Used for widget lookups when view is null, as the Context for created widgets and dialogs,
     * and for keyboard calls.
     */
    private Activity activity;
    /**
     * Optional root; when null, initView looks the widgets up in the activity's content instead.
     */
    private View view;
    private RecyclerView rv_comment;
    private Button btn_send;
    private EditText edt_content;
    private ImageButton btn_face, btn_praise;
    private TextView tv_edt, tv_load_more, tv_none_praise;
    private LinearLayout lay_comment, lay_commend_style_1, layout_point, lay_praise;
    private RecyclerView rv_praise;

    private LinearLayoutManager commentLayoutManager, praiseLayoutManager;
    /**
     * Holds the blank page, then one GridView per emoji page, then a second blank page, in pager
     * order.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * One adapter per emoji page; index i belongs to pager position i + 1.
     */
    private ArrayList<FaceAdapter> faceAdapters = new ArrayList<>();
    /**
     * One dot per entry of pageViews, blanks included, so its size always equals pageViews.size().
     */
    private ArrayList<ImageView> pointViews;
    private ViewPager viewpager_face;
    /**
     * faceAdapters index of the emoji page on screen, kept in step by onPageSelected and read by
     * emojiClickListener.
     */
    private int current = 0;
    private CommentVisibleListener commentVisibleListener;
    private PraiseListener praiseListener;
    private PComment pComment;
    /**
     * User being replied to; set by tapping a comment, sent with the next comment, then reset to
     * 0.
     */
    private int back_user_id;

    /**
     * Use this form when the panel's widgets sit in the activity's own layout.
     */
    public CommentView(Activity activity, int relate_id, int type) {
        this.activity = activity;
        initView();
        initViewPager();
        initPoint();
        initData();
        // The presenter gets this object as its view callback, so it is built only after every
        // widget exists; 0 is the initial-load argument, while the load-more row passes 1.
        pComment = new PComment(activity, this, relate_id, type);
        pComment.getCommentList(0);
    }

    public CommentView(Activity activity, View view, int relate_id, int type) {
        this.activity = activity;
        this.view = view;
        initView();
        initViewPager();
        initPoint();
        initData();
        pComment = new PComment(activity, this, relate_id, type);
        pComment.getCommentList(0);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Both branches look up the same ids and differ only in the root they search.
        if (view == null) {
            rv_comment = (RecyclerView) activity.findViewById(R.id.rv_comment_style_1_list);
            btn_send = (Button) activity.findViewById(R.id.btn_comment_style_1_send);
            edt_content = (EditText) activity.findViewById(R.id.edt_comment_style_1);
            btn_face = (ImageButton) activity.findViewById(R.id.btn_comment_style_1_face);
            tv_edt = (TextView) activity.findViewById(R.id.tv_comment_style_1_edt);
            lay_comment = (LinearLayout) activity.findViewById(R.id.lLay_comment_style_1_comment);
            lay_commend_style_1 = (LinearLayout) activity.findViewById(R.id.lLay_comment_style_1);
            tv_load_more = (TextView) activity.findViewById(R.id.tv_comment_style_1_load_more);
            viewpager_face = (ViewPager) activity.findViewById(R.id.viewpager_face);
            layout_point = (LinearLayout) activity.findViewById(R.id.layout_point);
            lay_praise = (LinearLayout) activity.findViewById(R.id.lay_comment_style_1_praise);
            btn_praise = (ImageButton) activity.findViewById(R.id.btn_comment_style_1_praise);
            rv_praise = (RecyclerView) activity.findViewById(R.id.rv_comment_style_1_praise);
            tv_none_praise = (TextView) activity.findViewById(R.id.tv_comment_style_1_none_praise);
        } else {
            rv_comment = (RecyclerView) view.findViewById(R.id.rv_comment_style_1_list);
            btn_send = (Button) view.findViewById(R.id.btn_comment_style_1_send);
            edt_content = (EditText) view.findViewById(R.id.edt_comment_style_1);
            btn_face = (ImageButton) view.findViewById(R.id.btn_comment_style_1_face);
            tv_edt = (TextView) view.findViewById(R.id.tv_comment_style_1_edt);
            lay_comment = (LinearLayout) view.findViewById(R.id.lLay_comment_style_1_comment);
            lay_commend_style_1 = (LinearLayout) view.findViewById(R.id.lLay_comment_style_1);
            tv_load_more = (TextView) view.findViewById(R.id.tv_comment_style_1_load_more);
            viewpager_face = (ViewPager) view.findViewById(R.id.viewpager_face);
            layout_point = (LinearLayout) view.findViewById(R.id.layout_point);
            lay_praise = (LinearLayout) view.findViewById(R.id.lay_comment_style_1_praise);
            btn_praise = (ImageButton) view.findViewById(R.id.btn_comment_style_1_praise);
            rv_praise = (RecyclerView) view.findViewById(R.id.rv_comment_style_1_praise);
            tv_none_praise = (TextView) view.findViewById(R.id.tv_comment_style_1_none_praise);
        }
        // lay_commend_style_1 acts as the backdrop: a click on it hides the panel (see onClick).
        btn_send.setOnClickListener(this);
        btn_face.setOnClickListener(this);
        tv_edt.setOnClickListener(this);
        lay_commend_style_1.setOnClickListener(this);
        tv_load_more.setOnClickListener(this);
        btn_praise.setOnClickListener(this);
        // The dots stay hidden until the face button opens the emoji pager.
        layout_point.setVisibility(View.GONE);

        commentLayoutManager = new LinearLayoutManager(activity);
        // Praise avatars scroll sideways; comments scroll vertically.
        praiseLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_comment.setLayoutManager(commentLayoutManager);
        rv_praise.setLayoutManager(praiseLayoutManager);
    }

    /**
     * 设置评论列表适配器
     *
     * @param commentAdapter
     */
    @Override
    public void setCommentAdapter(CommentAdapter commentAdapter) {
        // Registering this object as the item listener is what lets a tap on a comment start a
        // reply through onItemClick.
        rv_comment.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);
    }

    /**
     * 设置点赞列表适配器
     *
     * @param praiseAdapter
     */
    public void setPraiseAdapter(PraiseAdapter praiseAdapter, PraiseListener praiseListener) {
        // The praise row stays hidden until this is called; the praise button's click is forwarded
        // to the listener stored here.
        this.praiseListener = praiseListener;
        lay_praise.setVisibility(View.VISIBLE);
        rv_praise.setAdapter(praiseAdapter);
    }

    /**
     * 是否显示底部更多按钮
     *
     * @param hasMore
     */
    @Override
    public void hasLoadMore(boolean hasMore) {
        if (hasMore) {
            tv_load_more.setVisibility(View.VISIBLE);
        } else {
            tv_load_more.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论显示隐藏监听
     *
     * @param commentVisibleListener
     */
    public void setCommentVisibleListener(CommentVisibleListener commentVisibleListener) {
        this.commentVisibleListener = commentVisibleListener;
    }

    /**
     * 评论回掉
     */
    public interface CommentVisibleListener {
        /**
         * 评论区域显示
         */
        void visible();

        /**
         * 评论区域隐藏
         */
        void gone();
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The emoji pager and its dots are always toggled together; opening them closes the
        // keyboard so the grid takes its place.
        if (v.getId() == R.id.btn_comment_style_1_face) {
            if (viewpager_face.getVisibility() == View.GONE) {
                KeyBoardUtils.closeKeybord(edt_content, activity);
                viewpager_face.setVisibility(View.VISIBLE);
                layout_point.setVisibility(View.VISIBLE);
            } else {
                viewpager_face.setVisibility(View.GONE);
                layout_point.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.btn_comment_style_1_send) {
            // Only length is checked, so whitespace-only text such as "  " (length 2) is still
            // sent.
            if (edt_content.getText().length() < 1) {
                ToastUtils.toastShort(activity, "评论内容不能为空！");
                return;
            }
            // hideComment leaves the text alone, so the text can still be read on the next line.
            hideComment();
            pComment.comment(edt_content.getText().toString(), back_user_id);
            // Clearing the "@ name" hint and back_user_id means the next comment is not a reply
            // unless a comment is tapped again.
            edt_content.setText("");
            edt_content.setHint("");
            back_user_id = 0;
        } else if (v.getId() == R.id.lLay_comment_style_1) {
            hideComment();
        } else if (v.getId() == R.id.btn_comment_style_1_praise) {
            praiseListener.praise();
        } else if (v.getId() == R.id.tv_comment_style_1_load_more) {     // 加载更多
            // 1 asks the presenter for the next page, as opposed to the 0 used for the first load.
            pComment.getCommentList(1);
        } else if (v.getId() == R.id.tv_comment_style_1_edt) {
            // Opens the input row without choosing a reply target; the keyboard is opened after
            // the listener is notified.
            lay_comment.setVisibility(View.VISIBLE);
            edt_content.requestFocus();
            if (commentVisibleListener != null) {
                commentVisibleListener.visible();
            }
            KeyBoardUtils.openKeybord(edt_content, activity);
        }
    }

    /**
     * 初始化显示表情
     */
    public void initData() {
        // Start on position 1, the first real emoji page, and keep current at 0 to match
        // faceAdapters index 0.
        viewpager_face.setAdapter(new FaceViewPagerAdapter(pageViews));
        viewpager_face.setCurrentItem(1);
        current = 0;
        viewpager_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, position 2 gives current 1, the second emoji page.
                current = position - 1;
                draw_Point(position);

                // 首尾两页为空白页，滑到时跳回相邻的表情页
                if (position == pointViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        viewpager_face.setCurrentItem(position + 1);
                        pointViews.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        viewpager_face.setCurrentItem(position - 1);
                        pointViews.get(position - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 隐藏评论窗口，关闭输入框
     */
    public void hideComment() {
        // Hides the emoji pager, dots and input row and closes the keyboard, but keeps the typed
        // text and back_user_id.
        viewpager_face.setVisibility(View.GONE);
        layout_point.setVisibility(View.GONE);
        lay_comment.setVisibility(View.GONE);
        if (commentVisibleListener != null) {
            commentVisibleListener.gone();
        }
        KeyBoardUtils.closeKeybord(edt_content, activity);
    }


    /**
     * 点赞监听
     */
    public interface PraiseListener {
        void praise();
    }

    @Override
    public void onItemClick(View view, BaseComment baseComment) {
        // The chosen comment's author becomes the reply target, and the hint shows "@ " plus their
        // nickname until a send clears it.
        back_user_id = baseComment.getComt_user_id();
        edt_content.setHint("@ " + baseComment.getComt_nick_name());
        lay_comment.setVisibility(View.VISIBLE);
        if (commentVisibleListener != null) {
            commentVisibleListener.visible();
        }
        KeyBoardUtils.openKeybord(edt_content, activity);
        edt_content.requestFocus();
    }

    /**
     * 表情选择监听
     */
    private AdapterView.OnItemClickListener emojiClickListener = new AdapterView.OnItemClickListener() {
        // Field initializers run before the constructor body, so this listener already exists when
        // initViewPager attaches it to every grid.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 取当前页对应的表情
            ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);

            // The delete item removes one character before the cursor, or a whole [..] token when
            // that character is ']'. For "hi[smile]" with the cursor at 9, lastIndexOf finds '['
            // at 2 and delete(2, 9) leaves "hi". A ']' with no '[' before it goes alone.
            if (emoji.getId() == R.drawable.face_del_icon) {
                int selection = edt_content.getSelectionStart();
                String text = edt_content.getText().toString();
                if (selection > 0) {
                    String lastChar = text.substring(selection - 1, selection);
                    if ("]".equals(lastChar)) {
                        int start = text.lastIndexOf("[", selection - 1);
                        int end = selection;
                        edt_content.getText().delete(start < 0 ? selection - 1 : start, end);
                        return;
                    }
                    edt_content.getText().delete(selection - 1, selection);
                }
            }
            // The delete item also reaches this line when it did not return above. Any emoji with
            // a non-empty character is added as an image span at the end of the text, not at the
            // cursor.
            if (!TextUtils.isEmpty(emoji.getCharacter())) {
                SpannableString spannableString = FaceConversionUtil.getInstace()
                        .addFace(activity, emoji.getId(), emoji.getCharacter());
                edt_content.append(spannableString);
            }
        }
    };

    /**
     * 初始化点点
     */
    private void initPoint() {
        // Needs pageViews already filled, since it makes one dot per page.
        pointViews = new ArrayList<>();
        ImageView imageView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // These LayoutParams values are raw pixels, not dp.
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.width = 8;
        params.height = 8;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.drawable.d1);
            layout_point.addView(imageView, params);
            // The dots for the two blank pages are added but hidden, so the indices of the visible
            // dots still match pager positions.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            // d2 marks the selected page and d1 the others; dot 1 starts selected to match the
            // pager starting at position 1.
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * 绘制点
     *
     * @param index
     */
    public void draw_Point(int index) {
        // Starts at 1 because dot 0 belongs to a hidden blank page. With index 0 every dot gets
        // d1, and onPageSelected then paints dot 1.
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }


    /**
     * 初始化显示表情的viewpager
     */
    private void initViewPager() {
        // Builds the page list as blank, then one grid per FaceConversionUtil page, then blank.
        Context context = activity;
        View leadingBlank = new View(context);

        leadingBlank.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(leadingBlank);

        // 左右两page为空页面
        for (int i = 0; i < FaceConversionUtil.getInstace().getPageEmojis()
                .size(); i++) {
            GridView gridview = new GridView(context);
            // Each page gets its own adapter, kept in faceAdapters, while all grids share
            // emojiClickListener.
            FaceAdapter adapter = new FaceAdapter(context, FaceConversionUtil
                    .getInstace().getPageEmojis().get(i));
            gridview.setAdapter(adapter);
            faceAdapters.add(adapter);
            gridview.setOnItemClickListener(emojiClickListener);
            // Seven emoji per row; columns stretch to fill the width.
            gridview.setNumColumns(7);
            gridview.setBackgroundColor(Color.TRANSPARENT);
            gridview.setHorizontalSpacing(1);
            gridview.setVerticalSpacing(1);
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setCacheColorHint(0);
            gridview.setPadding(5, 0, 5, 0);
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridview.setGravity(Gravity.CENTER);
            pageViews.add(gridview);
        }

        // The trailing blank mirrors the leading one so that both end positions can bounce back in
        // onPageSelected.
        View trailingBlank = new View(context);
        trailingBlank.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(trailingBlank);
    }
}
