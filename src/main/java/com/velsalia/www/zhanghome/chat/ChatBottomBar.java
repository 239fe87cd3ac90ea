/*
 * Builds the chat input bar: a text field with a send button, a voice mode with a record button, a
 * photo button, and a swipeable emoji panel with a page dot indicator. Taps on send and photo go
 * to a ChatBottomBarListener, while voice recording is set up by forwarding an output file and a
 * VoiceRecorderListener to the VoiceButton. The views must be bound and the emoji pages built
 * before use: the one-argument constructor does this at once, and the XML constructors leave it to
 * onFinishInflate. The emoji pager pads its grids with a blank page at each end, and the shared
 * current index ties the visible page to the FaceAdapter whose emoji was tapped.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.KeyBoardUtils;

import java.io.File;
import java.util.ArrayList;

public class ChatBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Pager pages in order: a blank page, one grid per emoji page, then another blank page; the
     * size of this list also sets how many indicator dots there are.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * One adapter per emoji grid, kept at index pager position minus 1.
     */
    private ArrayList<FaceAdapter> faceAdapters = new ArrayList<>();
    /**
     * Index into faceAdapters of the visible emoji page; it starts at 0, which matches pager
     * position 1.
     */
    private int current = 0;

    private LinearLayout ll_keyboard;
    private ImageView iv_voice;
    private EditText et_text_content;
    private LinearLayout ll_voice;
    private ImageView iv_keyboard;
    private VoiceButton btn_startSpeek;
    private ImageView iv_openFaceBoard;
    private ImageView iv_choosePhotos;
    private Button btn_send;
    private ViewPager viewpager_face;
    private LinearLayout layout_point;
    /**
     * One dot per pager page; the two dots for the blank pages are hidden.
     */
    private ArrayList<ImageView> pointViews;
    /**
     * Must be set before the send or photo button is tapped, because onClick calls it directly.
     */
    private ChatBottomBarListener chatBottomBarListener;

    public ChatBottomBar(Context context) {
        super(context);
        inflate(context, R.layout.chat_bottom_bar, this);
        // Built in code, so no onFinishInflate follows: the views are bound here.
        bindViews();
        init();
    }

    /**
     * Binding waits for onFinishInflate, which the layout inflater calls once this view and its
     * children have been built from XML.
     */
    public ChatBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chat_bottom_bar, this);
    }

    public ChatBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.chat_bottom_bar, this);
    }

    private void bindViews() {
        ll_keyboard = (LinearLayout) findViewById(R.id.ll_keyboard);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        et_text_content = (EditText) findViewById(R.id.et_text_content);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        iv_keyboard = (ImageView) findViewById(R.id.iv_keyboard);
        btn_startSpeek = (VoiceButton) findViewById(R.id.btn_startSpeek);
        iv_openFaceBoard = (ImageView) findViewById(R.id.iv_openFaceBoard);
        iv_choosePhotos = (ImageView) findViewById(R.id.iv_choosePhotos);
        btn_send = (Button) findViewById(R.id.btn_send);
        layout_point = (LinearLayout) findViewById(R.id.layout_point);
        viewpager_face = (ViewPager) findViewById(R.id.viewpager_face);

        iv_voice.setOnClickListener(this);
        iv_openFaceBoard.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        iv_choosePhotos.setOnClickListener(this);
        layout_point.setVisibility(View.GONE);
        iv_keyboard.setOnClickListener(this);
        et_text_content.addTextChangedListener(textWatcher);
        // Returns false so the EditText still handles the touch itself after the emoji panel is
        // hidden on finger-up.
        et_text_content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && viewpager_face.isShown()) {
                    viewpager_face.setVisibility(View.GONE);
                    layout_point.setVisibility(GONE);
                }
                return false;
            }
        });
    }

    /**
     * Field initializers run before any constructor body, so this watcher and emojiClickListener
     * already exist when bindViews and initViewPager attach them.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With text present, the photo button is hidden but keeps its space (INVISIBLE) and
            // send is shown; empty text reverses this and removes send from the layout (GONE).
            if (s.length() > 0) {
                iv_choosePhotos.setVisibility(INVISIBLE);
                btn_send.setVisibility(VISIBLE);
            } else {
                iv_choosePhotos.setVisibility(VISIBLE);
                btn_send.setVisibility(GONE);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        init();
    }

    /**
     * The order matters: initViewPager fills pageViews, initPoint needs that count to create the
     * dots, and initData hands the finished list to the pager adapter.
     */
    private void init() {
        initViewPager();
        initPoint();
        initData();
    }

    private void initData() {
        // 填充ViewPager的数据适配器
        viewpager_face.setAdapter(new FaceViewPagerAdapter(pageViews));
        // Starts at position 1, the first emoji grid, because 0 is blank; this is set before the
        // listener exists, so no onPageSelected fires for it and current is set to 0 by hand.
        viewpager_face.setCurrentItem(1);
        current = 0;
        viewpager_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Example with 3 emoji pages: pager positions run 0..4 with grids at 1..3.
                // Selecting 3 gives current 2; a swipe onto blank page 4 jumps back to 3, and that
                // second callback sets current to 2 again.
                current = position - 1;
                // 描述当前的页面点
                draw_Point(position);
                // 如果是第一屏或者是最后一屏禁止滑动 其实之这里的第一屏和最后一屏是两个空的View 这里在ViewPager的首位各添加了一个空的View
                if (position == pointViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        viewpager_face.setCurrentItem(position + 1);// 第二屏 会再次实现该回调方法实现跳转.

                        pointViews.get(1).setBackgroundResource(
                                (R.drawable.d2));
                    } else {
                        viewpager_face.setCurrentItem(position - 1);// 倒数第二屏

                        pointViews.get(position - 1).setBackgroundResource(
                                (R.drawable.d2));
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initPoint() {
        pointViews = new ArrayList<>();
        // 将点点加入到ViewGroup中
        LinearLayout.LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These sizes and margins are raw pixels, not density-scaled units.
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.width = 8;
        layoutParams.height = 8;

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(iv_voice.getContext());
            imageView.setBackgroundResource(R.drawable.d1);
            layout_point.addView(imageView, layoutParams);
            // Dots for the blank first and last pages are hidden, and dot 1 starts highlighted to
            // match the pager's starting position.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * 初始化显示表情的viewpager
     */
    private void initViewPager() {

        // 左侧添加空页
        Context context = iv_voice.getContext();

        View nullView1 = new View(context);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // 中间添加表情页

        // 获取页数
        for (int i = 0; i < FaceConversionUtil.getInstace().getPageEmojis().size(); i++) {
            // Each grid gets its own FaceAdapter, stored in faceAdapters in page order. All grids
            // share emojiClickListener, which uses current to pick the right adapter.
            GridView view = new GridView(context);
            FaceAdapter adapter = new FaceAdapter(context,
                    FaceConversionUtil.getInstace().getPageEmojis().get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(emojiClickListener);
            // 7列
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }


        // 右侧添加空页面
        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Voice mode hides ll_voice, shows ll_keyboard, hides the emoji and photo buttons and
            // the emoji panel, and closes the soft keyboard.
            case R.id.iv_voice:
                ll_voice.setVisibility(GONE);
                ll_keyboard.setVisibility(VISIBLE);
                iv_openFaceBoard.setVisibility(GONE);
                iv_choosePhotos.setVisibility(GONE);
                viewpager_face.setVisibility(GONE);
                layout_point.setVisibility(GONE);
                KeyBoardUtils.close(viewpager_face.getContext(), et_text_content);
                break;
            // Switches back to text mode; the emoji panel stays hidden until it is opened again.
            case R.id.iv_keyboard:
                ll_voice.setVisibility(VISIBLE);
                ll_keyboard.setVisibility(GONE);
                iv_openFaceBoard.setVisibility(VISIBLE);
                iv_choosePhotos.setVisibility(VISIBLE);
                break;
            case R.id.iv_openFaceBoard:
                // Opening the panel closes the soft keyboard, and the text field's touch listener
                // hides the panel again on finger-up.
                if (viewpager_face.isShown()) {
                    viewpager_face.setVisibility(GONE);
                    layout_point.setVisibility(GONE);
                } else {
                    viewpager_face.setVisibility(VISIBLE);
                    layout_point.setVisibility(VISIBLE);
                    KeyBoardUtils.close(viewpager_face.getContext(), et_text_content);
                }
                break;
            case R.id.btn_send:
                // The text is passed as typed and the field is not cleared here; clearEditText
                // exists for the caller to do that.
                chatBottomBarListener.toSendTextContent(et_text_content.getText().toString());
                break;
            case R.id.iv_choosePhotos:
                chatBottomBarListener.toSendPhoto();
                break;
        }
    }

    /**
     * Highlights the dot at index and resets the others; the loop starts at 1, so dot 0 of the
     * hidden blank page is never touched.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    public void clearEditText() {
        et_text_content.setText("");
    }

    private AdapterView.OnItemClickListener emojiClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because every grid shares this listener, current must match the grid that was
            // tapped; position is the cell within that grid.
            ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
            // The delete entry is recognised by its drawable id, not by its character.
            if (emoji.getId() == R.drawable.face_del_icon) {
                int selection = et_text_content.getSelectionStart();
                String text = et_text_content.getText().toString();
                if (selection > 0) {
                    String charBefore = text.substring(selection - 1, selection);
                    // A ']' before the cursor removes everything back to the nearest '['. With
                    // "hi[ab]" and the cursor at 6, the whole "[ab]" goes and "hi" is left. A ']'
                    // with no '[' before it and any other character are removed alone, and at
                    // cursor 0 nothing is removed.
                    if ("]".equals(charBefore)) {
                        int start = text.lastIndexOf("[", selection - 1);
                        if (start < 0) start = selection - 1;
                        et_text_content.getText().delete(start, selection);
                        return;
                    }
                    et_text_content.getText().delete(selection - 1, selection);
                }
            }
            // Any entry with a non-empty character is appended as a span from addFace; append adds
            // it at the end of the text, not at the cursor. The delete entry also reaches this
            // check after a single-character delete.
            if (!TextUtils.isEmpty(emoji.getCharacter())) {
                SpannableString spannableString = FaceConversionUtil.getInstace().addFace(getContext(), emoji.getId(), emoji.getCharacter());
                et_text_content.append(spannableString);
            }
        }
    };

    public void setChatBottomBarListener(ChatBottomBarListener chatBottomBarListener) {
        this.chatBottomBarListener = chatBottomBarListener;
    }

    public interface ChatBottomBarListener {
        void toSendTextContent(String text_content);

        void toSendPhoto();
    }

    /**
     * This and setVoiceRecorderListener forward to the record button, so they work only after the
     * views are bound.
     */
    public void setOutputFilePath(File outputFilePath) {
        btn_startSpeek.setOutputFilePath(outputFilePath);
    }

    public void setVoiceRecorderListener(VoiceRecorderListener voiceRecorderListener) {
        btn_startSpeek.setVoiceRecorderListener(voiceRecorderListener);
    }

    public interface VoiceRecorderListener {
        /**
         * Implemented by the caller and handed to the VoiceButton through
         * setVoiceRecorderListener.
         */
        void voiceRecordend(File outputFile, int duration);
    }
}
