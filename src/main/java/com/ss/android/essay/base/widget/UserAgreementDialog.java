/*
 * AlertDialog that shows the user agreement text with one inline clickable link, plus refuse and
 * agree buttons. On each show it installs its layout, binds the views and logs a "show" event. The
 * link span switches color while pressed; AgreementLinkMovementMethod sets that state on touch
 * down and clears it on up. The three listeners are package-level classes that reach back through
 * the context field.
 */
package com.ss.android.essay.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;

public class UserAgreementDialog extends AlertDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private so the listener classes can read it. It is assigned after the field
     * initializers below have already built those listeners.
     */
    Context context;

    public UserAgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Built during construction with this dialog, but each listener reads dialog.context only when
     * clicked, by which point it is set.
     */
    private final View.OnClickListener agreementLinkListener = new OpenAgreementListener(this);
    private final View.OnClickListener refuseListener = new RefuseClickListener(this);
    private final View.OnClickListener agreeListener = new UserAgreementClickListener(this);

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4574, new Class[0], Void.TYPE);
            return;
        }
        // setContentView comes after super.show(), so the custom layout replaces the content
        // AlertDialog sets up while showing. Every show re-inflates, re-binds and logs again.
        super.show();
        setContentView(R.layout.dialog_aggrement);
        initViews();
        AppLogProxy.getInstance().onEvent(context, "user_agreement_popup", "show");
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4575, new Class[0], Void.TYPE);
            return;
        }
        TextView contentView = (TextView) findViewById(R.id.content);
        TextView refuseView = (TextView) findViewById(R.id.refuse);
        TextView agreeView = (TextView) findViewById(R.id.concept);
        // Without a link movement method the span would not receive clicks; this subclass also
        // tracks the pressed state.
        contentView.setMovementMethod(new AgreementLinkMovementMethod());
        contentView.setText(buildAgreementText());
        refuseView.setOnClickListener(refuseListener);
        agreeView.setOnClickListener(agreeListener);
        // Tapping outside does not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    private Spannable buildAgreementText() {
        Spannable spannable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4576, new Class[0], Spannable.class)) {
            return (Spannable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4576, new Class[0], Spannable.class);
        }
        // The fixed span range requires the localized text to be at least 28 chars long; otherwise
        // setSpan throws.
        spannable = new SpannableString(context.getString(R.string.user_aggrement));
        int normalColor = context.getResources().getColor(R.color.user_aggrement);
        int pressedColor = context.getResources().getColor(R.color.user_aggrement_pressed);
        // Characters 20..28 of the text form the clickable agreement link
        spannable.setSpan(new AgreementClickableSpan(agreementLinkListener, normalColor, pressedColor), 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Works out which span sits under a touch so that its pressed color can be toggled, then
     * leaves click dispatch to LinkMovementMethod.
     */
    private static class AgreementLinkMovementMethod extends LinkMovementMethod {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AgreementClickableSpan activeSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{widget, spannable, event}, this, changeQuickRedirect, false, 4573, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{widget, spannable, event}, this, changeQuickRedirect, false, 4573, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE);
            }
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates into layout coordinates: padding is removed and scroll
                // added. For example, a touch at x=50 with 10 px left padding and no scroll
                // becomes x=40, and the line and char offset at that point are then found.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

                // Only the first span at the offset is marked, and only when it is an
                // AgreementClickableSpan.
                if (link.length != 0) {
                    if (link[0] instanceof AgreementClickableSpan) {
                        activeSpan = (AgreementClickableSpan) link[0];
                        activeSpan.setPressed(true);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Releasing the touch clears the pressed state of the last span that was marked.
                if (null != activeSpan) {
                    activeSpan.setPressed(false);
                }
            }
            // The superclass still handles the touch, which is what ends up invoking the span's
            // onClick.
            return super.onTouchEvent(widget, spannable, event);
        }
    }

    /**
     * Clickable range that forwards clicks to a listener and draws in one of two colors depending
     * on its pressed flag.
     */
    private static class AgreementClickableSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View.OnClickListener clickListener;
        private int pressedColor;
        private int normalColor;
        private boolean pressed;

        AgreementClickableSpan(View.OnClickListener listener, int normalColor, int pressedColor) {
            this.clickListener = listener;
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 4571, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 4571, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 4572, new Class[]{TextPaint.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 4572, new Class[]{TextPaint.class}, Void.TYPE);
                return;
            }
            super.updateDrawState(ds);
            // Uses the pressed color while touched and the normal color otherwise, on an opaque
            // white background with no underline.
            final int color = pressed ? pressedColor : normalColor;
            ds.setColor(color);
            ds.bgColor = 0xffffffff;
            ds.setUnderlineText(false);
        }
    }
}
