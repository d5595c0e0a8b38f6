/*
 * A plain holder whose list starts empty and is shared by reference, so callers fill and read it
 * directly.
 */
package com.ss.android.essay.base.sdk.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions that one ActionThread sends at once; each carries its own result code.
 */
public class ActionBatch {
    public final List<ActionData> actions = new ArrayList<ActionData>();
}
