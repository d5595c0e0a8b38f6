/*
 * Registers one service creator. The service type is the other class named FeedBackModule, in
 * com.ss.android.essay.feedback, hence the fully qualified names.
 */
package com.ss.android.essay.module.feedback;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.InstanceCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback module: serves FeedbackService for the FeedBackModule service type.
 */
public class FeedBackModule implements IModule {
    @Override
    public List<ICreator<?>> getModuleServices() {
        // Each call builds a fresh list and a fresh FeedbackService instance.
        List<ICreator<?>> creators = new ArrayList<>();
        creators.add(new InstanceCreator<com.ss.android.essay.feedback.FeedBackModule>(new FeedbackService(),
                com.ss.android.essay.feedback.FeedBackModule.class));
        return creators;
    }
}
