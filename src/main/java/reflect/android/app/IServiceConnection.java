/*
 * Holds reflective handles to both connected() signatures, the two-argument one and the one with
 * an extra boolean. TYPE comes from ActivityThread.find, so it is null when the class is absent.
 */
package reflect.android.app;

import android.content.ComponentName;
import android.os.IBinder;

import com.bytedance.frameworks.plugin.reflect.ReflectMethod;

/**
 * Mirror of the platform's android.app.IServiceConnection: connected() before API 26, and its
 * form with the dead flag from 26 on.
 */
public class IServiceConnection {

    public static final Class<?> TYPE = ActivityThread.find("android.app.IServiceConnection");

    public static final ReflectMethod connected = new ReflectMethod(TYPE, "connected", ComponentName.class, IBinder.class);

    public static final ReflectMethod connected$Oreo = new ReflectMethod(TYPE, "connected", ComponentName.class, IBinder.class, boolean.class);
}
