/*
 * Looks up the hidden class by name once, when this class loads, and wraps three of its members in
 * ReflectMethod and ReflectField handles. find() also serves IServiceConnection. A class missing
 * at run time gives a null TYPE instead of a load failure.
 */
package reflect.android.app;

import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;

/**
 * Mirror of the platform's android.app.ActivityThread: the members the plugin hooks reach.
 */
public class ActivityThread {

    public static final Class<?> TYPE = find("android.app.ActivityThread");

    public static final ReflectMethod currentActivityThread = new ReflectMethod(TYPE, "currentActivityThread");

    public static final ReflectField mInstrumentation = new ReflectField(TYPE, "mInstrumentation");

    public static final ReflectField mH = new ReflectField(TYPE, "mH");

    static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
