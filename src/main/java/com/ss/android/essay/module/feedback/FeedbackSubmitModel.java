/*
 * A plain holder that travels inside a handler message from the submit page to the posting thread;
 * its fields are set directly.
 */
package com.ss.android.essay.module.feedback;

/**
 * A feedback ready to send: the app key of the thread, the text, the contact and the path of an
 * image (null for none).
 */
public class FeedbackSubmitModel {
    public String appKey;
    public String content;
    public String contact;
    public String imagePath;
}
