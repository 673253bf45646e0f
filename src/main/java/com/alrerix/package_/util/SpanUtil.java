/*
 * Turns two substrings of a TextView's text into bold, recolored links, each sending its clicks to
 * its own listener. A lazily created shared instance keeps the text and builder of the last call
 * in fields, and each call overwrites them.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpanUtil {
  public static SpanUtil instance;

  /**
   * The instance is created on first use under a class lock, and later calls return the same
   * object.
   */
  public static SpanUtil getInstance() {
    if (instance == null) {
      synchronized (SpanUtil.class) {
        if (instance == null) {
          instance = new SpanUtil();
        }
      }
    }
    return instance;
  }

  public String text = "";
  public SpannableStringBuilder builder;

  public void setClickableSpans(TextView textView, String str1, SpanClickListener listener1,
                                String str2, SpanClickListener listener2) {
    text = textView.getText()
        .toString();
    builder = new SpannableStringBuilder(text);
    // Only the first occurrence gets the span. For text "Read Terms and Privacy" and str1 "Terms",
    // the span covers 5 to 10. If str1 is not found, indexOf gives -1 and setSpan throws.
    builder.setSpan(new ClickSpan(listener1, textView.getContext()),
        text.indexOf(str1), text.indexOf(str1) + str1.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new ClickSpan(listener2, textView.getContext()),
        text.indexOf(str2), text.indexOf(str2) + str2.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Without LinkMovementMethod, touches on the TextView never reach the ClickableSpans.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(builder);
  }

  /**
   * An inner class, so creating one needs a SpanUtil instance.
   */
  public class ClickSpan extends ClickableSpan implements View.OnClickListener {
    public SpanClickListener listener;

    public ClickSpan(SpanClickListener l, Context context) {
      listener = l;
    }

    @Override
    public void onClick(View v) {
      listener.onSpanClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // The superclass applies the link color and an underline; the lines after it replace the
      // color and add bold, and the underline stays.
      super.updateDrawState(ds);
      ds.setColor(Color.parseColor("#393C44"));
      ds.setTypeface(Typeface.DEFAULT_BOLD);
    }
  }

  public interface SpanClickListener {
    void onSpanClick(View view);
  }
}
