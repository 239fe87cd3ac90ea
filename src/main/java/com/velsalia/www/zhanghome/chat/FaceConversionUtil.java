/*
 * Loads an emoji table from the "emoji" asset, resolves each entry to a drawable by name and keeps
 * the entries as a list, as a text-to-drawable-name map and as fixed-size pages for a picker.
 * getExpressionString uses the map to replace bracketed tokens in message text with scaled images,
 * and addFace builds a single image-spanned token for the input box. getFaceFileText (or
 * parseFaceText) must run first, because until then the map and pages are empty and text passes
 * through unchanged. All state lives in the one shared instance.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.CloseUtils;
import com.velsalia.www.zhanghome.utils.Tishi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 表情转换工具类
 */
public class FaceConversionUtil {
    /*
 * 每一页表情的个数
 */
    private int emojiSizeOfPage = 20;

    /**
     * Created lazily by getInstace, so the map and lists below are shared by every caller.
     */
    private static FaceConversionUtil mFaceConversionUtil;

    /*
     * 保存于内存中的表情HashMap
     */
    private HashMap<String, String> emojisMap = new HashMap<String, String>();

    /*
     * 保存于内存中的表情列表
     */
    private ArrayList<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

    /*
     * 保存于内存中的表情集合
     */
    private ArrayList<ArrayList<ChatEmoji>> pageEmojis = new ArrayList<ArrayList<ChatEmoji>>();

    public static FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 分页获得所有导入的表情
     */
    public ArrayList<ArrayList<ChatEmoji>> getPageEmojis() {
        return pageEmojis;
    }

    /**
     * 得到所有的表情资源
     *
     * @param context
     */
    public void getFaceFileText(Context context) {
        InputStream in_s = null;
        BufferedReader reader = null;
        try {
            ArrayList<String> faceTextList = new ArrayList<String>();
            // The whole asset is read into memory line by line as UTF-8 before any parsing. The
            // finally block passes both streams to CloseUtils.close on success and on IOException
            // alike.
            in_s = context.getResources().getAssets().open("emoji");
            reader = new BufferedReader(new InputStreamReader(
                    in_s, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                faceTextList.add(line);
            }
            parseFaceText(faceTextList, context);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(in_s, reader);
        }
    }

    /*
     * 解析表情文本
     */
    public void parseFaceText(ArrayList<String> faceTextList, Context context) {
        if (faceTextList != null) {
            for (String faceText : faceTextList) {
                if (!TextUtils.isEmpty(faceText)) {
                    // Each line has the form "name.ext,text". Example: "smile.png,[smile]" gives
                    // the drawable name "smile" and the emoji text "[smile]".
                    String fileName = faceText.split(",")[0].substring(0, faceText.split(",")[0].lastIndexOf("."));
                    String emojiCharacter = faceText.split(",")[1];
                    int resID = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
                    // Lines whose drawable name resolves to id 0 are dropped, so they appear in
                    // neither the pages nor the map.
                    if (resID != 0) {
                        ChatEmoji faceEntry = new ChatEmoji(resID, fileName, emojiCharacter);
                        emojis.add(faceEntry);
                        emojisMap.put(emojiCharacter, fileName);
                    }
                }
            }
            // emojis and pageEmojis are only ever appended to, so each load adds pages after those
            // from earlier loads.
            deviderEmojis(emojis);

        }
    }

    /**
     * 将集合emojis按每页最大值emojiSizeOfPage平分成多个集合
     */
    private void deviderEmojis(ArrayList<ChatEmoji> emojis) {
        int pageCount = -1;
        if (emojis.size() > 0) {
            // Rounds up to whole pages. With 45 emojis and 20 per page, ceil(2.25) gives 3 pages.
            pageCount = (int) Math.ceil(emojis.size() / (double) emojiSizeOfPage);
            for (int i = 0; i < pageCount; i++) {
                pageEmojis.add(getEmojisOfPage(i));
            }
        }
    }

    /**
     * 分页获得集合
     *
     * @param page
     * @return
     */
    private ArrayList<ChatEmoji> getEmojisOfPage(int page) {
        // 以 page * emojiSizeOfPage 为开始下标，加上 emojiSizeOfPage 为结束下标
        int startIndex = page * emojiSizeOfPage;
        int endIndex = startIndex + emojiSizeOfPage;
        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }
        // 分割好的集合
        ArrayList<ChatEmoji> pageEmojis = new ArrayList<>();
        // Continuing the 45 example, page 2 gets start 40 and end 60, which is clamped to 45, so
        // it holds 5 entries.
        pageEmojis.addAll(this.emojis.subList(startIndex, endIndex));

        // Blank ChatEmoji entries fill a short page up to 20, so the grid shape stays the same.
        // The 5-entry page gets 15 blanks.
        if (pageEmojis.size() < emojiSizeOfPage) {
            for (int i = pageEmojis.size(); i < emojiSizeOfPage; i++) {
                ChatEmoji object = new ChatEmoji();
                pageEmojis.add(object);
            }
        }
        //每一页末尾插入一个删除按钮
        if (pageEmojis.size() == emojiSizeOfPage) {
            ChatEmoji object = new ChatEmoji();
            object.setId(R.drawable.face_del_icon);
            pageEmojis.add(object);
        }

        return pageEmojis;
    }

    /**
     * 判断文本中是否有表情,并构建成相应的表情文本
     */
    private void dealExpression(Context context,
                                SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        Matcher matcher = patten.matcher(spannableString);

        while (matcher.find()) {
            String key = matcher.group();

            //如果匹配字的开始位置小于start，就结束本次循环
            if (matcher.start() < start) {
                continue;
            }
            String fileName = emojisMap.get(key);
            if (TextUtils.isEmpty(fileName)) {
                // Bracketed text with no mapping stays plain text, and the loop moves on to the
                // next match.
                continue;
            }
            int resId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());

            if (resId == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

            // Scales each image to a 35 dp square, whatever the drawable's own size.
            bitmap = Bitmap.createScaledBitmap(bitmap, Tishi.dip2px(context, 35),
                    Tishi.dip2px(context, 35), true);

            ImageSpan imageSpan = new ImageSpan(bitmap);
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // After one image span is set, the rest of the text is handled by recursion from end,
            // and this level stops. For "a[x][y]", [x] at index 1 is spanned to 4, and the
            // recursive call skips [x] and handles [y].
            if (end < spannableString.length()) {
                // 如果整个字符串还未验证完，则继续。。。
                dealExpression(context, spannableString, patten, end);
            }
            break;
        }
    }

    /**
     * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
     */
    public SpannableString getExpressionString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        // Matches a "[" followed by one or more non-"]" characters and a closing "]". The map
        // lookup then requires the exact matched text.
        String zhengze = "\\[[^\\]]+\\]";
        // 通过正则表达式来生成一个pattern
        Pattern sinaPatten = Pattern.compile(zhengze,
                Pattern.CASE_INSENSITIVE);
        try {
            // An exception is only logged, and the string is returned with whatever spans were set
            // before it.
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * 将选中的表情显示到edittext....
     *
     * @param context
     * @param imgId
     * @param imgName
     * @return
     */
    public SpannableString addFace(Context context, int imgId, String imgName) {
        // An empty or null name yields null rather than an empty span.
        if (TextUtils.isEmpty(imgName)) {
            return null;
        } else {
            Bitmap bitmap = BitmapFactory
                    .decodeResource(context.getResources(), imgId);
            bitmap = Bitmap.createScaledBitmap(bitmap, Tishi.dip2px(context, 20),
                    Tishi.dip2px(context, 20), true);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            SpannableString spannableString = new SpannableString(imgName);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the emoji from being
            // absorbed into its image span. The image here is 20 dp, smaller than the 35 dp used
            // in getExpressionString.
            spannableString.setSpan(imageSpan, 0, imgName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
    }

}
