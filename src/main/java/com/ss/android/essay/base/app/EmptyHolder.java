/*
 * An empty class that declares no fields or methods of its own.
 */
package com.ss.android.essay.base.app;

public class EmptyHolder {
}
