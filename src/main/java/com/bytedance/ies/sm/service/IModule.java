/*
 * Declares a module that supplies the list of creators it provides.
 */
package com.bytedance.ies.sm.service;

import com.bytedance.ies.sm.service.creator.ICreator;

import java.util.List;

public interface IModule {

    List<ICreator<?>> getModuleServices();
}
