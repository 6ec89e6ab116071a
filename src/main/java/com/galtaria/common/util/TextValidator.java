/*
 * Checks text against regular expressions with full-string matching. The TextView overloads read
 * the view's text, and two of them mark the view with an error message when the check fails.
 */
package com.galtaria.common.util;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对文本的一些合法性规则进行检测
 */
public class TextValidator {
    public static boolean validate(String patternString, CharSequence input) {
        // The pattern is compiled anew on each call, and an invalid regex throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(input);
        // matches() needs the whole input to fit, so "\\d+" accepts "123" but rejects "12a".
        return matcher.matches();
    }

    public static boolean validate(String patternString, TextView textView) {
        return validate(patternString, textView.getText());
    }

    public static boolean validate(String patternString, TextView textView, String errorMsg) {
        boolean result = validate(patternString, textView.getText());
        if (!result) {
            // The error is only set on failure; a later successful check does not clear a
            // previously set error.
            textView.setError(errorMsg);
        }
        return result;
    }

    public static boolean validate(String patternString, TextView textView, int errorMsgRes) {
        // Resolves the string resource id, then delegates to the String-message overload.
        return validate(patternString, textView, textView.getResources().getString(errorMsgRes));
    }
}
