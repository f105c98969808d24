/*
 * Creates a GlideModule from a class name by reflection: it loads the class, calls its no-argument
 * constructor and checks that the result is a GlideModule. Each failure becomes an unchecked
 * exception. An unknown class gives IllegalArgumentException. A missing, inaccessible or throwing
 * constructor, an abstract class, or an object of the wrong type gives RuntimeException.
 */
package app.glide;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {
    public static GlideModule loadModule(String className) {
        Class<?> cls;
        Object instance;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        try {
            instance = cls.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            failInstantiation(cls, e);
            // failInstantiation always throws, so throw null is never reached; it only ends the
            // branch so that instance counts as definitely assigned below.
            throw null;
        } catch (IllegalAccessException e) {
            failInstantiation(cls, e);
            throw null;
        } catch (NoSuchMethodException e) {
            failInstantiation(cls, e);
            throw null;
        } catch (InvocationTargetException e) {
            failInstantiation(cls, e);
            throw null;
        }

        if (!(instance instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + instance);
        }
        return (GlideModule) instance;
    }

    public static void failInstantiation(Class<?> cls, Exception exc) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, exc);
    }
}
