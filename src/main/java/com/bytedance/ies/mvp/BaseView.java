package com.bytedance.ies.mvp;

/** The screen side of a presenter. */
public interface BaseView {
}
