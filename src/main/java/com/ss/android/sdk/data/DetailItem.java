package com.ss.android.sdk.data;

public class DetailItem {
}
