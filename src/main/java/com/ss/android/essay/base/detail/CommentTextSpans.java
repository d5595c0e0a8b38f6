/*
 * Builds styled comment text for display. Three static builders each return a SpannableString.
 * buildCommentSpannable follows a comment's text with its reply chain, each reply written as "
 * //@name：text". buildQuoteSpannable colours a quoted "user reply user：text" line.
 * buildReplyToSpannable puts a reply word and a clickable name before the comment body. Entries
 * whose status is 0 show the comment_deleted string in place of their text. Name spans click
 * through to ReplyUserClickListener or CommentClickListener, and the quote and reply-to builders
 * cut names longer than ten characters down to ten plus "...".
 */
package com.ss.android.essay.base.detail;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.widget.ClickableLinkSpan;
import com.ss.android.essay.base.widget.ColorClickableSpan;
import com.ss.android.sdk.data.CommentItem;

public final class CommentTextSpans {
    public static ChangeQuickRedirect patchRedirect;

    public static SpannableString buildCommentSpannable(Context context, CommentItem comment, View.OnClickListener linkClickListener, int linkTextColor) {
        if(PatchProxy.isSupport(new Object[]{context, comment, linkClickListener,linkTextColor},null,patchRedirect,true,852,new Class[]{Context.class, CommentItem.class, View.OnClickListener.class,int.class}, SpannableString.class)){
            return (SpannableString)PatchProxy.accessDispatch(new Object[]{context, comment, linkClickListener,linkTextColor},null,patchRedirect,true,852,new Class[]{Context.class, CommentItem.class, View.OnClickListener.class,int.class}, SpannableString.class);
        }else {
            Resources res = context.getResources();

            // Null or empty content becomes "", so the span end content.length() is always valid.
            String content = StringUtils.isEmpty(comment.mContent) ? "" : comment.mContent;
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(content);
            // Without a listener the main text gets no span and stays plain.
            if (linkClickListener != null) {
                str.setSpan(new ColorClickableSpan(linkTextColor, linkClickListener), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (CommentItem item : comment.mReplyComments) {
                ReplyUserClickListener userClickListener = new ReplyUserClickListener(item, context, linkClickListener);
                // start is taken before the append, so the name span begins at the leading space.
                int start = str.length();
                str.append(" //@" + item.mUserName);
                // The span length is the name length plus 4, covering the " //@" prefix and the
                // name. For example, the name "bob" appended at offset 10 gives span 10..17, which
                // covers " //@bob". The colon appended next lies outside the span.
                str.setSpan(new ClickableLinkSpan(userClickListener), start, start
                        + item.mUserName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.append("：");
                // Status 0 marks a deleted reply. Its author name is still shown, but the body is
                // replaced by the comment_deleted text in colour s13.
                if (item.mStatus == 0) {
                    // end holds a colour resource id, not an offset; res.getColor resolves it to a
                    // colour value below.
                    int color = R.color.s13;
                    int end = color;
                    start = str.length();
                    String deleteStr = res.getString(R.string.comment_deleted);
                    str.append(deleteStr);
                    str.setSpan(
                            new ColorClickableSpan(res.getColor(end), linkClickListener),
                            start, start + deleteStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    start = str.length();
                    // A reply with null or empty content appends nothing and gets a zero-length
                    // span.
                    String replyStr = StringUtils.isEmpty(item.mContent) ? "" : item.mContent;
                    str.append(replyStr);
                    if (linkClickListener != null) {
                        str.setSpan(new ColorClickableSpan(linkTextColor, linkClickListener),
                                start, start + replyStr.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Copies the builder, with its spans, into the returned SpannableString.
            return new SpannableString(str);
        }
    }

    public static SpannableString buildQuoteSpannable(Context context, CommentItem.QuoteInfo quote, int linkTextColor, int textColor) {
        if(PatchProxy.isSupport(new Object[]{context, quote, linkTextColor,textColor},null,patchRedirect,true,853,new Class[]{Context.class, CommentItem.QuoteInfo.class, int.class,int.class}, SpannableString.class)){
            return (SpannableString)PatchProxy.accessDispatch(new Object[]{context, quote, linkTextColor,textColor},null,patchRedirect,true,853,new Class[]{Context.class, CommentItem.QuoteInfo.class, int.class,int.class}, SpannableString.class);
        }else {
            Resources res = context.getResources();

            // A name longer than ten characters is cut. For example, "abcdefghijkl" becomes
            // "abcdefghij...", 13 characters, and every offset below uses the cut length.
            String commentUser = StringUtils.isEmpty(quote.userName) ? "" : quote.userName;
            if (commentUser.length() > 10)
                commentUser = commentUser.substring(0, 10) + "...";
            String content = StringUtils.isEmpty(quote.content) ? "" : quote.content;
            CommentItem replyItem = quote.replyToComment;
            // With a replied-to comment, the text is commentUser + the reply string + replyToUser
            // + "：" + body.
            if (replyItem != null) {
                String replyToUser = StringUtils.isEmpty(replyItem.mUserName) ? "" : replyItem.mUserName;
                if (replyToUser.length() > 10) replyToUser = replyToUser.substring(0, 10) + "...";

                String comeFrom = res.getString(R.string.reply);
                String commentStr = commentUser + comeFrom + replyToUser + "："
                        + (quote.status == 0 ? res.getString(R.string.comment_deleted) : content);

                SpannableString ss = new SpannableString(commentStr);
                ss.setSpan(new ForegroundColorSpan(linkTextColor), 0, commentUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The fixed +2 and +3 offsets assume the reply string is two characters long. For
                // example, with "Ann" replying to "Bo", the spans are link [0,3), text [3,5), link
                // [5,8) covering "Bo：", then text from 8 to the end.
                ss.setSpan(new ForegroundColorSpan(textColor), commentUser.length(), commentUser.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(linkTextColor), commentUser.length() + 2, commentUser.length() + replyToUser.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(textColor), commentUser.length() + replyToUser.length() + 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            } else {
                String commentStr = commentUser + "："
                        + (quote.status == 0 ? res.getString(R.string.comment_deleted) : content);

                SpannableString ss = new SpannableString(commentStr);
                // The link colour covers the name and the colon. For example, "Ann：hi" gets link
                // [0,4) and text [4,6).
                ss.setSpan(new ForegroundColorSpan(linkTextColor), 0, commentUser.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(textColor), commentUser.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            }
        }
    }

    public static SpannableString buildReplyToSpannable(Context context, CommentItem comment,
                                                        View.OnClickListener linkClickListener, int linkTextColor, int textColor) {
        if(PatchProxy.isSupport(new Object[]{context, comment, linkClickListener,linkTextColor,textColor},null,patchRedirect,true,854,new Class[]{Context.class, CommentItem.class, View.OnClickListener.class,int.class,int.class}, SpannableString.class)){
            return (SpannableString)PatchProxy.accessDispatch(new Object[]{context, comment, linkClickListener,linkTextColor,textColor},null,patchRedirect,true,854,new Class[]{Context.class, CommentItem.class, View.OnClickListener.class,int.class,int.class}, SpannableString.class);
        }else {
            Resources res = context.getResources();

            // The comment's own content is the body appended last. Null or empty content becomes
            // "".
            String replyToString = StringUtils.isEmpty(comment.mContent) ? "" : comment.mContent;
            CommentItem mUser = comment.mReplyToComment;
            SpannableStringBuilder str = new SpannableStringBuilder();

            // With no mReplyToComment, the result is just the body.
            if (mUser != null) {
                String replyText = res.getString(R.string.reply);
                str.append(replyText);
                // The reply word uses textColor rather than the link colour, and clicks on it go
                // to the general listener.
                if (linkClickListener != null) {
                    str.setSpan(new ColorClickableSpan(textColor, linkClickListener),
                            0, replyText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Clicks on the name go to a CommentClickListener built from the replied-to
                // comment, so the name stays clickable even when linkClickListener is null.
                CommentClickListener userClickListener = new CommentClickListener(mUser, context, linkClickListener);
                int start = str.length();
                String mUserName = mUser.mUserName;
                // Names longer than ten characters are cut to ten plus "...". The span below uses
                // the cut length, so the colon appended after it stays outside the span.
                if (mUserName.length() > 10) mUserName = mUserName.substring(0, 10) + "...";
                str.append(mUserName);
                str.setSpan(new ColorClickableSpan(linkTextColor, userClickListener), start, start + mUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.append("：");
            }
            // This start is 0 when there is no replied-to comment, and otherwise the offset just
            // after the colon.
            int start = str.length();
            str.append(replyToString);
            if (linkClickListener != null) {
                str.setSpan(new ColorClickableSpan(textColor, linkClickListener),
                        start, start + replyToString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return new SpannableString(str);
        }
    }
}
