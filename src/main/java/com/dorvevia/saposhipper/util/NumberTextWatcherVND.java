/*
 * Formats an EditText as a grouped whole number preceded by the R.string.vnd label and a space.
 * onTextChanged records whether the raw text contains the pattern's decimal separator and counts
 * the zeros that trail it. afterTextChanged strips grouping separators and the label, parses the
 * text with the pattern format, and rewrites it as label plus "#,###" number. It then moves the
 * cursor by the change in length. The watcher detaches itself during the rewrite so that its own
 * setText calls do not trigger it again.
 */
package com.dorvevia.saposhipper.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorvevia.saposhipper.R;

import java.text.DecimalFormat;
import java.text.ParseException;

public class NumberTextWatcherVND implements TextWatcher {

    private final DecimalFormat decimalFormat;
    private final DecimalFormat wholeNumberFormat;
    private final EditText editText;
    /**
     * Zeros at the end of the text after the decimal separator, reset by any other character:
     * "1.500" gives 2 and "1.05" gives 0.
     */
    private int trailingZeroCount;
    private boolean hasFractionalPart;
    public Context context;

    public NumberTextWatcherVND(Context context, EditText editText, String pattern) {
        decimalFormat = new DecimalFormat(pattern);
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        // "#,###" has no fraction digits, so any fractional part is rounded away, e.g. 1234.7
        // becomes "1,235" with comma grouping.
        wholeNumberFormat = new DecimalFormat("#,###");
        this.editText = editText;
        this.context = context;
        hasFractionalPart = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing happens
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The separator comes from the pattern format's symbols, which follow the default locale.
        int index = s.toString().indexOf(
                String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        trailingZeroCount = 0;
        if (index > -1) {
            for (index++; index < s.length(); index++) {
                if (s.charAt(index) == '0')
                    trailingZeroCount++;
                else {
                    trailingZeroCount = 0;
                }
            }
            hasFractionalPart = true;
        } else {
            hasFractionalPart = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removal prevents the setText calls below from re-entering this method; the listener is
        // re-added even when parsing fails.
        editText.removeTextChangedListener(this);
        if (s != null && !s.toString().isEmpty()) {
            try {
                int inilen, endlen;
                inilen = editText.getText().length();
                // Example with comma grouping: "label 1,2345" becomes "12345", which is parsed as
                // 12345 and shown as "label 12,345".
                String v = s.toString()
                        .replace(
                                String.valueOf(
                                        decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()),
                                "")
                        .replace(context.getResources().getString(R.string.vnd) + " ", "");
                // Text with no leading number, such as the bare label, throws ParseException and
                // is left as typed.
                Number n = decimalFormat.parse(v);

                int cp = editText.getSelectionStart();
                editText.setText(wholeNumberFormat.format(n));
                String vnd = context.getResources().getString(R.string.vnd) + " ";
                editText.setText(vnd.concat(editText.getText().toString()));

                endlen = editText.getText().length();
                // The cursor keeps its place relative to the end; e.g. length 9 with the cursor at
                // 9 that grows to 10 gives 10, which is not below the length, so the cursor goes
                // to the end, as it does for any value outside 1 to length minus 1.
                int sel = (cp + (endlen - inilen));
                if (sel > 0 && sel < editText.getText().length()) {
                    editText.setSelection(sel);
                } else if (trailingZeroCount > -1) {
                    // put cursor at the end
                    editText.setSelection(editText.getText().length());
                } else {
                    // place cursor at the end
                    editText.setSelection(editText.getText().length());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        editText.addTextChangedListener(this);
    }
}
