/*
 * Resolves the hidden class once, when this class loads, and wraps its one-argument get(String). A
 * missing class leaves TYPE null instead of throwing.
 */
package reflect.android.os;

import com.bytedance.frameworks.plugin.reflect.ReflectMethod;

/**
 * Mirror of the platform's android.os.SystemProperties: get(key) reads a system property.
 */
public class SystemProperties {

    public static final Class<?> TYPE = find();

    public static final ReflectMethod get = new ReflectMethod(TYPE, "get", String.class);

    private static Class<?> find() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
