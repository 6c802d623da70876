/*
 * Input filter that accepts an edit only if the whole resulting text is a decimal within the
 * configured digits on each side of the dot; other edits are dropped.
 */
package bme.aright.blastingguide.utility;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private Pattern pattern;
    private int integerDigits;
    private int decimalDigits;

    public DecimalInputFilter(Integer digitsBeforeZero, Integer digitsAfterZero) {
        integerDigits = digitsBeforeZero != null ? digitsBeforeZero : 100;
        decimalDigits = digitsAfterZero != null ? digitsAfterZero : 100;
        // Matches an optional minus, up to integerDigits digits and an optional dot with up to
        // decimalDigits digits, or else the empty text or a lone dot. Null limits fall back to
        // 100.
        pattern = Pattern.compile("-?[0-9]{0," + (integerDigits) + "}+((\\.[0-9]{0," + (decimalDigits) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.subSequence(start, end).toString();
        // Builds the text as it would be after the edit. With limits (6,2), typing 6 after
        // "123.45" gives "123.456", which fails, so "" is returned and the keystroke is dropped.
        String destText = dest.subSequence(0, dstart).toString() + sourceText + dest.subSequence(dend, dest.length()).toString();

        if (pattern.matcher(destText).matches()) {
            return null;
        } else if (TextUtils.isEmpty(source))
            return dest.subSequence(dstart, dend);
        else return "";
    }
}
