/*
 * Collects Rule objects through chained calls and evaluates them in a single pass when isValid()
 * runs; each rule is either an emptiness check (length 0) or an exact-length check.
 */
package com.ss.android.mobilelib;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a screen's input fields before a request is sent: each rule names a field and the
 * message shown when the field breaks it. isValid() runs the rules in the order they were added
 * and stops at the first broken one, showing its message on the field and putting the focus there.
 */
public final class PhoneValidator {
    private final Activity activity;
    private final List<Rule> rules = new ArrayList<Rule>();

    private PhoneValidator(Activity activity) {
        this.activity = activity;
    }

    public static PhoneValidator forActivity(Activity activity) {
        return new PhoneValidator(activity);
    }

    /** The field must not be empty. */
    public PhoneValidator checkEmpty(EditText field, int messageResId) {
        // Length 0 marks an emptiness rule, so checkLength(field, 0, ...) behaves the same.
        rules.add(new Rule(field, 0, messageResId));
        return this;
    }

    /** The field must hold exactly length characters. */
    public PhoneValidator checkLength(EditText field, int length, int messageResId) {
        rules.add(new Rule(field, length, messageResId));
        return this;
    }

    public boolean isValid() {
        for (Rule rule : rules) {
            // All errors are cleared first, so a message from an earlier failed check doesn't
            // linger on a field that now passes.
            rule.field.setError(null);
        }
        for (Rule rule : rules) {
            CharSequence text = rule.field.getText();
            // For example, a rule of length 4 breaks on "123" and on "12345"; an emptiness rule
            // breaks on null or "".
            boolean broken = rule.length > 0 ? text == null || text.length() != rule.length : TextUtils.isEmpty(text);
            if (broken) {
                rule.field.setError(activity.getString(rule.messageResId));
                rule.field.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * A rule holds its field by reference, so the text is read when isValid() runs, not when the
     * rule is added.
     */
    private static final class Rule {
        final EditText field;
        final int length;
        final int messageResId;

        Rule(EditText field, int length, int messageResId) {
            this.field = field;
            this.length = length;
            this.messageResId = messageResId;
        }
    }
}
