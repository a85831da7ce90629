/*
 * Shortens a TextView to two lines that end in a tappable label, and tapping the label restores
 * the full text.
 */
package com.pridavo.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pridavo.R;
import com.pridavo.services.analytics.AnalyticsController;

public class ReadMoreOption {

    private final int maxlines = 2;
    private final String moreLabel = "voir la suite";
    private final int moreLabelColor = R.color.primary_light;

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        textView.setLines(maxlines);
        textView.setText(text);

        // Posted so it runs once the view has laid out the text and getLayout reports line breaks.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Text that fits in two lines is shown unchanged, with no label.
                if (textView.getLayout().getLineCount() <= maxlines) {
                    textView.setText(text);
                    return;
                }


                String line1 = text.toString().substring(textView.getLayout().getLineStart(0), textView.getLayout().getLineEnd(0));

                String line2 = text.toString().substring(textView.getLayout().getLineStart(1), textView.getLayout().getLineEnd(1)).replaceAll("\r\n", "");
                // A second line of 35 or more characters is cut to its first 34, so 50 characters
                // become 34.
                if (line2.length() >= 35) {
                    line2 = line2.subSequence(0, 34).toString();
                }
                String finalText = line1 + " " + line2 + "... " + moreLabel;

                SpannableString ss = new SpannableString(finalText);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Lifts the two-line limit so the full text can show.
                        textView.setMaxLines(Integer.MAX_VALUE);
                        SpannableString ss = new SpannableString(text);
                        textView.setText(ss, TextView.BufferType.SPANNABLE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        AnalyticsController.getInstance().trackClick(textView.getContext(), "voir plus");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // The label is drawn without an underline, in the primary_light color.
                        ds.setColor(textView.getContext().getResources().getColor(R.color.primary_light));
                    }
                };
                // 13 is the length of moreLabel, so only the label at the end is clickable.
                ss.setSpan(clickableSpan, ss.length() - 13, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what passes taps on to the ClickableSpan.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

    }
}
