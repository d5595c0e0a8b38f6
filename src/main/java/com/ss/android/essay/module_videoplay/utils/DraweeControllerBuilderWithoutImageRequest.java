/*
 * Wraps a Fresco controller builder from Fresco.newDraweeControllerBuilder, forwarding each option
 * through chainable setters and matching getters. The controller listener is kept in this object
 * and copied onto the wrapped builder only when getControllerBuilder is called, so it must be set
 * before that call. reset clears both the wrapped builder and the stored listener. Instances come
 * only from newBuilder, since the constructor is private. Each method other than the constructor
 * and the two listener accessors first checks changeQuickRedirect and, when PatchProxy reports
 * support, dispatches there instead of running its own body.
 */
package com.ss.android.essay.module_videoplay.utils;

import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DraweeControllerBuilderWithoutImageRequest {
    /**
     * Static redirect hook shared by every builder instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and never replaced; every setter except the listener's
     * writes straight into it.
     */
    private AbstractDraweeControllerBuilder mControllerBuilder;
    /**
     * Null until set and again after reset; reaches the wrapped builder only through
     * getControllerBuilder.
     */
    private ControllerListener mControllerListener;

    /**
     * Static, so the redirect check passes a null target and a true static flag.
     */
    public static DraweeControllerBuilderWithoutImageRequest newBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4890, new Class[0], DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4890, new Class[0], DraweeControllerBuilderWithoutImageRequest.class);
        }
        return new DraweeControllerBuilderWithoutImageRequest();
    }

    /**
     * Fresco must already be initialized, since the wrapped builder comes from Fresco's factory.
     */
    private DraweeControllerBuilderWithoutImageRequest() {
        this.mControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    /**
     * The listener is copied on each call, so a listener set afterwards reaches the builder only
     * when this is called again.
     */
    public AbstractDraweeControllerBuilder getControllerBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0], AbstractDraweeControllerBuilder.class)) {
            return (AbstractDraweeControllerBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0], AbstractDraweeControllerBuilder.class);
        }
        // A null stored listener also clears any listener the wrapped builder had.
        this.mControllerBuilder.setControllerListener(this.mControllerListener);
        return this.mControllerBuilder;
    }

    /**
     * Clears every option on the wrapped builder and the stored listener, then returns this object
     * so calls can be chained.
     */
    public DraweeControllerBuilderWithoutImageRequest reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0], DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0], DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.reset();
        this.mControllerListener = null;
        return this;
    }

    /**
     * The caller context is forwarded unchanged; getCallerContext reads it back from the wrapped
     * builder.
     */
    public DraweeControllerBuilderWithoutImageRequest setCallerContext(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4893, new Class[]{Object.class}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4893, new Class[]{Object.class}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setCallerContext(obj);
        return this;
    }

    public Object getCallerContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4894, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4894, new Class[0], Object.class);
        }
        return this.mControllerBuilder.getCallerContext();
    }

    /**
     * The wrapped builder is used as a raw type, so the request passes as Object with no type
     * check at this point.
     */
    public DraweeControllerBuilderWithoutImageRequest setImageRequest(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4895, new Class[]{Object.class}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4895, new Class[]{Object.class}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setImageRequest(obj);
        return this;
    }

    public Object getImageRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4896, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4896, new Class[0], Object.class);
        }
        return this.mControllerBuilder.getImageRequest();
    }

    /**
     * The low-resolution request is the one Fresco can show while the main request is still
     * loading.
     */
    public DraweeControllerBuilderWithoutImageRequest setLowResImageRequest(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4897, new Class[]{Object.class}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4897, new Class[]{Object.class}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setLowResImageRequest(obj);
        return this;
    }

    public Object getLowResImageRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4898, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4898, new Class[0], Object.class);
        }
        return this.mControllerBuilder.getLowResImageRequest();
    }

    /**
     * The array is forwarded as given; Fresco shows the first of these requests that is available.
     */
    public DraweeControllerBuilderWithoutImageRequest setFirstAvailableImageRequests(Object[] firstAvailableImageRequests) {
        if (PatchProxy.isSupport(new Object[]{firstAvailableImageRequests}, this, changeQuickRedirect, false, 4899, new Class[]{Object[].class}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{firstAvailableImageRequests}, this, changeQuickRedirect, false, 4899, new Class[]{Object[].class}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setFirstAvailableImageRequests(firstAvailableImageRequests);
        return this;
    }

    public Object[] getFirstAvailableImageRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0], Object[].class)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0], Object[].class);
        }
        return this.mControllerBuilder.getFirstAvailableImageRequests();
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setDataSourceSupplier(Supplier supplier) {
        if (PatchProxy.isSupport(new Object[]{supplier}, this, changeQuickRedirect, false, 4901, new Class[]{Supplier.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{supplier}, this, changeQuickRedirect, false, 4901, new Class[]{Supplier.class}, Void.TYPE);
        } else {
            this.mControllerBuilder.setDataSourceSupplier(supplier);
        }
    }

    /**
     * The wrapped builder's supplier is returned through an unchecked cast.
     */
    public Supplier<DataSource> getDataSourceSupplier() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4902, new Class[0], Supplier.class)) {
            return (Supplier) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4902, new Class[0], Supplier.class);
        }
        return this.mControllerBuilder.getDataSourceSupplier();
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the redirect's argument array; true lets a tap
     * on a failed image retry the load.
     */
    public DraweeControllerBuilderWithoutImageRequest setTapToRetryEnabled(boolean tapToRetryEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(tapToRetryEnabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4903, new Class[]{Boolean.TYPE}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{new Byte(tapToRetryEnabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4903, new Class[]{Boolean.TYPE}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setTapToRetryEnabled(tapToRetryEnabled);
        return this;
    }

    public boolean getTapToRetryEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4904, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4904, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mControllerBuilder.getTapToRetryEnabled();
    }

    /**
     * When true, animated images start playing as soon as they are loaded.
     */
    public DraweeControllerBuilderWithoutImageRequest setAutoPlayAnimations(boolean autoPlayAnimations) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoPlayAnimations ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4905, new Class[]{Boolean.TYPE}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{new Byte(autoPlayAnimations ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4905, new Class[]{Boolean.TYPE}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setAutoPlayAnimations(autoPlayAnimations);
        return this;
    }

    public boolean getAutoPlayAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mControllerBuilder.getAutoPlayAnimations();
    }

    /**
     * Only stores the listener, with no redirect check; it takes effect at the next
     * getControllerBuilder call.
     */
    public DraweeControllerBuilderWithoutImageRequest setControllerListener(ControllerListener controllerListener) {
        this.mControllerListener = controllerListener;
        return this;
    }

    /**
     * Returns the stored listener, which may differ from the one on the wrapped builder if
     * getControllerBuilder has not been called since.
     */
    public ControllerListener getControllerListener() {
        return this.mControllerListener;
    }

    /**
     * Passing the view's current controller lets the wrapped builder reuse it when building.
     */
    public DraweeControllerBuilderWithoutImageRequest setOldController(DraweeController oldController) {
        if (PatchProxy.isSupport(new Object[]{oldController}, this, changeQuickRedirect, false, 4907, new Class[]{DraweeController.class}, DraweeControllerBuilderWithoutImageRequest.class)) {
            return (DraweeControllerBuilderWithoutImageRequest) PatchProxy.accessDispatch(new Object[]{oldController}, this, changeQuickRedirect, false, 4907, new Class[]{DraweeController.class}, DraweeControllerBuilderWithoutImageRequest.class);
        }
        this.mControllerBuilder.setOldController(oldController);
        return this;
    }

    /**
     * Reads the old controller back from the wrapped builder, so it reflects reset as well.
     */
    public DraweeController getOldController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4908, new Class[0], DraweeController.class)) {
            return (DraweeController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4908, new Class[0], DraweeController.class);
        }
        return this.mControllerBuilder.getOldController();
    }
}
