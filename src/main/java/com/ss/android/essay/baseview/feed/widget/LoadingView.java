/*
 * An ImageView that runs its frame animation only while it is visible. The useAnimation flag is
 * read from the LoadingView_useAnimation XML attribute, kept only if the drawable is an
 * AnimationDrawable, and then used by setVisibility to start or stop that drawable. The flag
 * survives instance-state save and restore through SavedState, which writes it after the parent's
 * state.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.R;

public class LoadingView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While false, every start and stop call does nothing; the one-argument constructor reads no
     * attributes, so it stays false there.
     */
    private boolean useAnimation = false;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        this.useAnimation = typedArray.getBoolean(R.styleable.LoadingView_useAnimation, false);
        // The TypedArray must be recycled once read so the pooled instance can be reused.
        typedArray.recycle();
        Drawable drawable = getDrawable();
        // Animation is turned off unless the drawable really is an AnimationDrawable, because the
        // start and stop calls cast it to that type. When there is no drawable the flag is turned
        // off as well.
        if (!(drawable instanceof AnimationDrawable)) {
            this.useAnimation = false;
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5322, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5322, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setVisibility(visibility);
        if (this.useAnimation) {
            // 0 is View.VISIBLE; INVISIBLE and GONE both stop the animation.
            if (visibility == 0) {
                startFrameAnimation();
            } else {
                stopFrameAnimation();
            }
        }
    }

    /**
     * Guarded by useAnimation, which the constructor clears unless the drawable was an
     * AnimationDrawable, so the cast depends on that check.
     */
    public void stopFrameAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5323, new Class[0], Void.TYPE);
        } else if (this.useAnimation) {
            ((AnimationDrawable) getDrawable()).stop();
        }
    }

    public void startFrameAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5324, new Class[0], Void.TYPE);
        } else if (this.useAnimation) {
            ((AnimationDrawable) getDrawable()).start();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5325, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5325, new Class[0], Parcelable.class);
        }
        Parcelable state = super.onSaveInstanceState();
        // The parent's state is wrapped so that restore can unwrap it and hand it back up.
        SavedState savedState = new SavedState(state);
        savedState.useAnimation = this.useAnimation;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 5326, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 5326, new Class[]{Parcelable.class}, Void.TYPE);
        } else if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedAnim = (SavedState) state;
            super.onRestoreInstanceState(savedAnim.getSuperState());
            // Only the flag comes back; the animation itself starts on the next setVisibility or
            // startFrameAnimation call.
            this.useAnimation = savedAnim.useAnimation;
        }
    }

    /**
     * Carries useAnimation in a Parcel after the parent's saved fields.
     */
    static class SavedState extends View.BaseSavedState {
        /**
         * Parcelable types need a static CREATOR so the framework can rebuild them from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean useAnimation;

        public SavedState(Parcelable state) {
            super(state);
        }

        public SavedState(Parcel in) {
            super(in);
            // Read after super so it matches writeToParcel's order; any positive int counts as
            // true.
            this.useAnimation = in.readInt() > 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 5321, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 5321, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.writeToParcel(out, flags);
            // Written as 1 or 0 after the parent's data; changing this order would break the
            // Parcel constructor above.
            out.writeInt(this.useAnimation ? 1 : 0);
        }
    }
}
