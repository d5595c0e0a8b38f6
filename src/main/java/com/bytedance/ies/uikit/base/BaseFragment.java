/*
 * Abstract fragment base for tab activities; page name defaults to null.
 */
package com.bytedance.ies.uikit.base;

/**
 * 配合BaseTabActivity使用的fragment基类
 */
public abstract class BaseFragment extends AbsFragment implements TabLifecycle{

  public String getPageName() {
    return null;
  }

}
