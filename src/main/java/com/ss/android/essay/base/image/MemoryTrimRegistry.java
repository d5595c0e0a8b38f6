/*
 * Forwards memory-trim events to every trimmable that has registered and not unregistered.
 * register and unregister add to and remove from one WeakContainer. trimMemory walks that
 * container and calls trim with the given type on each entry. Only one instance exists, created on
 * the first getInstance call.
 */
package com.ss.android.essay.base.image;

import com.bytedance.common.utility.collection.WeakContainer;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Process-wide singleton that passes memory-trim events to every registered trimmable. The image
 * pipeline registers its memory caches here.
 */
public class MemoryTrimRegistry implements MemoryTrimmableRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; the private constructor leaves no other way to make one.
     */
    private static MemoryTrimRegistry instance = null;
    /**
     * Holds the registered trimmables; it is the only state that trimMemory reads.
     */
    private WeakContainer<MemoryTrimmable> trimmables = new WeakContainer<>();

    private MemoryTrimRegistry() {
    }

    /**
     * The method is synchronized on the class, so two threads making the first call cannot create
     * two instances.
     */
    public static synchronized MemoryTrimRegistry getInstance() {
        MemoryTrimRegistry memoryTrimRegistry;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2485, new Class[0], MemoryTrimRegistry.class)) {
            memoryTrimRegistry = (MemoryTrimRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2485, new Class[0], MemoryTrimRegistry.class);
        } else {
            if (instance == null) {
                instance = new MemoryTrimRegistry();
            }
            memoryTrimRegistry = instance;
        }
        return memoryTrimRegistry;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        this.trimmables.add(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        this.trimmables.remove(trimmable);
    }

    /**
     * Nothing is trimmed unless this is called; the registry only relays the type it is given to
     * each entry in the container.
     */
    public void trimMemory(MemoryTrimType memoryTrimType) {
        if (PatchProxy.isSupport(new Object[]{memoryTrimType}, this, changeQuickRedirect, false, 2486, new Class[]{MemoryTrimType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{memoryTrimType}, this, changeQuickRedirect, false, 2486, new Class[]{MemoryTrimType.class}, Void.TYPE);
            return;
        }
        for (MemoryTrimmable trimmable : this.trimmables) {
            trimmable.trim(memoryTrimType);
        }
    }
}
