/*
 * InputFilter that drops a whole inserted chunk when any of its chars counts as emoji. filter
 * tests the source text with containsEmoji2, which lets a few lone punctuation marks through and
 * otherwise checks each char with isEmojiCharacter2.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 表情过滤器
 */
public class NoEmojiFilter implements InputFilter {

    private Context mContext;

    public NoEmojiFilter(Context context) {
        this.mContext = context;
    }

    //过滤emoji
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks all of source, not just the range from start to end. Returning "" rejects the
        // insertion, while returning null keeps it unchanged.
        if (containsEmoji2(source.toString())) {
            return "";
        } else {
            return null;
        }
    }

    public static boolean containsEmoji2(String content) {
        //单个的标点符号不拦截
        if (content.equals("?") ||
                content.equals(",") ||
                content.equals("!") ||
                content.equals("？") ||
                content.equals("，") || content.equals("！")) {
            return false;
        }
        int len = content.length();
        for (int i = 0; i < len; i++) {
            if (isEmojiCharacter2(content.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmojiCharacter2(char codePoint) {
        // A char is flagged if it falls outside 0x0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD,
        // or if it matches one of the listed values or ranges. Characters above 0xFFFF are stored
        // as surrogate pairs with units in 0xD800–0xDFFF, so they fall outside and are flagged,
        // while 'a' (0x61) is kept.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000))) ||
                (codePoint == 0xA9) ||
                (codePoint == 0xAE) ||
                (codePoint == 0x2122) ||
                (codePoint == 0x3030) ||
                ((codePoint >= 0x25B6) && (codePoint <= 0x27BF)) ||
                (codePoint == 0x2328) ||
                ((codePoint >= 0x23E9) && (codePoint <= 0x23FA)) ||
                ((codePoint >= 0x1F000) && (codePoint <= 0x1FFFF)) ||
                ((codePoint >= 0x2702) && (codePoint <= 0x27B0)) ||
                ((codePoint >= 0x1F601) && (codePoint <= 0x1F64F));


    }


}
