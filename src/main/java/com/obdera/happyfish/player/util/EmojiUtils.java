/*
 * Converts chat emoji tags of the form [em2_NN] into inline image spans, and supports inserting
 * and backspacing tags in an EditText. Tags [em2_01] to [em2_20] map by position to the first 20
 * drawables. insertEmoji and deleteEmoji edit the raw tag text, and insertEmoji reapplies the
 * spans to the whole text.
 */
package com.obdera.happyfish.player.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.obdera.happyfish.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * [根据类型显示表情]
 * <p/>
 */
public class EmojiUtils {

    /**
     * Matches any 8-character tag from [em2_00] to [em2_29]; only those also found in EMOJI_TAGS
     * get an image.
     */
    public static Pattern EMOJI_PATTERN = Pattern.compile("\\[em2_[0-2][0-9]\\]"); //正则表达式判断文字是否是[em2_**]的格式
    /**
     * Index i holds the drawable for EMOJI_TAGS[i]. The last entry has no tag, so applyEmojiSpans
     * never looks it up.
     */
    public static final Integer[] EMOJI_RES_IDS = {
            R.drawable.em2_01, R.drawable.em2_02, R.drawable.em2_03, R.drawable.em2_04,
            R.drawable.em2_05, R.drawable.em2_06, R.drawable.em2_07, R.drawable.em2_08,
            R.drawable.em2_09, R.drawable.em2_10, R.drawable.em2_11, R.drawable.em2_12,
            R.drawable.em2_13, R.drawable.em2_14, R.drawable.em2_15, R.drawable.em2_16,
            R.drawable.em2_17, R.drawable.em2_18, R.drawable.em2_19, R.drawable.em2_20,
            R.drawable.em2_del
    };

    public static String[] EMOJI_TAGS = {
            "[em2_01]", "[em2_02]", "[em2_03]", "[em2_04]", "[em2_05]",
            "[em2_06]", "[em2_07]", "[em2_08]", "[em2_09]", "[em2_10]",
            "[em2_11]", "[em2_12]", "[em2_13]", "[em2_14]", "[em2_15]",
            "[em2_16]", "[em2_17]", "[em2_18]", "[em2_19]", "[em2_20]"
    };
    /**
     * A list view over the same array, used for indexOf.
     */
    private static List<String> EMOJI_TAG_LIST = Arrays.asList(EMOJI_TAGS);

    /**
     * Changes the given SpannableString in place and returns the same object. Each match decodes
     * its own bitmap, so repeated tags decode repeatedly.
     */
    public static SpannableString applyEmojiSpans(Context context, SpannableString text) {
        Matcher matcher = EMOJI_PATTERN.matcher(text.toString());
        while (matcher.find()) {
            String group = matcher.group();
            // For example, "[em2_05]" is at index 4, so it gets EMOJI_RES_IDS[4], the em2_05
            // drawable; "[em2_25]" gives -1 and stays as text.
            int tagIndex = EMOJI_TAG_LIST.indexOf(group);   //tag对应drawable.id的indedx
            if (tagIndex != -1) {
                Resources res = context.getResources();
                Bitmap bmp = BitmapFactory.decodeResource(res, EMOJI_RES_IDS[tagIndex]);
                // Extracting a thumbnail at the bitmap's own width and height keeps its size.
                Bitmap thumb = ThumbnailUtils.extractThumbnail(bmp, bmp.getWidth(), bmp.getHeight());
                text.setSpan(new ImageSpan(context, thumb), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * 删除表情文字
     */
    public static void deleteEmoji(EditText editText) {
        Editable editable = editText.getText();
        if (editable.length() > 0) {
            int selectionStart = editText.getSelectionStart();
            // Backspace acts only on the text before the selection start; a selected range is not
            // removed as a whole.
            if (selectionStart != 0) {
                String s = editable.toString().substring(0, selectionStart);
                // Every tag is exactly 8 characters, so shorter leading text cannot end in one.
                if (s.length() >= 8) {
                    int lastIndex = s.lastIndexOf("[em2_");
                    // Only a tag that ends exactly at the cursor is removed whole. For
                    // "hi[em2_05]" with the cursor at 10, lastIndex is 2 and 2 + 8 = 10, so
                    // characters 2 to 10 go and "hi" remains.
                    if (lastIndex + 8 == selectionStart) {
                        s = editable.toString().substring(lastIndex, lastIndex + 8);
                        Matcher matcher = EmojiUtils.EMOJI_PATTERN.matcher(s);
                        if (matcher.find()) {
                            // An 8-character slice that starts with "[em2_" but fails the pattern,
                            // such as "[em2_ab]", falls to the one-character delete below.
                            editable.delete(selectionStart - 8, selectionStart); //前删8个字符
                        } else {
                            editable.delete(selectionStart - 1, selectionStart); //前删1字符
                        }
                    } else {
                        editable.delete(selectionStart - 1, selectionStart); //前删1字符
                    }
                } else {
                    editable.delete(selectionStart - 1, selectionStart); //前删1字符
                }

            }
        }
    }

    /**
     * 插入表情文字
     */
    public static void insertEmoji(Context context, EditText editText, int position) {
        // position must be 0 to 19, the tags' indices.
        String emojiTag = EMOJI_TAGS[position];
        int selectionStart = editText.getSelectionStart();
        String text = editText.getText().toString();
        // For "abcdef" with the cursor at 3, the new text is "abc[em2_01]def".
        String textBefore = text.substring(0, selectionStart);
        String textAfter = text.substring(selectionStart, text.length());
        SpannableString sstext = new SpannableString(textBefore + emojiTag + textAfter);
        // The whole text is rebuilt and setText replaces existing spans, so spans are reapplied to
        // every tag, not just the new one.
        editText.setText(EmojiUtils.applyEmojiSpans(context, sstext));
        // This puts the cursor after the inserted tag: 3 + 8 = 11 in the example above.
        editText.setSelection(selectionStart + emojiTag.length());
    }
}
