/*
 * Builds the QQ sharelet in its QZone form: the same QqSharelet class the QQ factory makes,
 * constructed with its flag set to true.
 */
package com.ss.android.share.core.base.factory;

import com.ss.android.share.base.ShareContext;

/**
 * Makes the sharelet that posts to QZone through QQ.
 */
public class QzoneShareletFactory implements ShareletFactory<QqShareletFactory.QqSharelet> {
    @Override
    public QqShareletFactory.QqSharelet create(ShareContext context) {
        return new QqShareletFactory.QqSharelet(context, true);
    }
}
