package com.ss.android.sdk.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of one ItemActionTask made on several items at once; each carries its own result
 * (ActionData.mMsgWhat).
 */
public class ActionDataBatch {
    public final List<ActionData> mActions = new ArrayList<ActionData>();
}
