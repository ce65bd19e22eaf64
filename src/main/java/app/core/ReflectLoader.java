package app.core;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import m.client.android.library.core.view.MainActivity;

/**
 * Finds the container's screen classes by name and calls the add-on, plug-in and extension classes the
 * manifest names.
 */
public class ReflectLoader {

    private static ReflectLoader instance;

    public static ReflectLoader getInstance() {
        if (instance == null) {
            instance = new ReflectLoader();
        }
        return instance;
    }

    /** A class by full name, else a container screen (the package of MainActivity), else one of the app. */
    public static Class<?> findClass(Context ctx, String name) {
        String[] candidates = { name, MainActivity.class.getPackage().getName() + "." + name, ctx.getPackageName() + "." + name };
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException ignore) {
            }
        }
        return null;
    }

    /**
     * Calls `method` on an instance of `className`, made with the (activity, web view) constructor when it has
     * one. Returns null when the class or method is missing.
     */
    public Object invoke(String className, String method, Class<?>[] argTypes, Object[] args, Class<?>[] ctorTypes, Object[] ctorArgs) throws Exception {
        if (className == null || className.length() == 0) return null;
        Class<?> cls = Class.forName(className);
        Object target;
        try {
            Constructor<?> ctor = cls.getConstructor(ctorTypes);
            target = ctor.newInstance(ctorArgs);
        } catch (NoSuchMethodException e) {
            target = cls.getConstructor().newInstance();
        }
        Method m = cls.getMethod(method, argTypes);
        return m.invoke(target, args);
    }
}
