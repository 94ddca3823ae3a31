/*
 * Finds declared constructors and methods whose parameter types accept the given arguments, makes
 * the match accessible and invokes it, and reads a declared field by name the same way. Every
 * lookup goes through fits, which boxes primitive parameter types so that wrapper arguments such
 * as a Double match a double parameter. The first member that fits, in the order the reflection
 * API lists them, is the one used.
 */
package flage;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reaches the private constructors, methods and fields through which the programs build particles. */
final class Reflect {

    /**
     * Null arguments never fit a parameter, because isInstance is false for null.
     */
    static <T> T construct(Class<T> type, Object... args) throws Exception {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (fits(constructor.getParameterTypes(), args)) {
                constructor.setAccessible(true);
                return type.cast(constructor.newInstance(args));
            }
        }
        throw new NoSuchMethodException(type.getName() + " with " + args.length + " arguments");
    }

    /** Calls the method on the target, or the static method when the target is a class. */
    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        // Only methods declared on the one class are scanned, so an inherited method raises
        // NoSuchMethodException.
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                method.setAccessible(true);
                return method.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only in the target's own class, so a field declared in a
        // superclass is not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static boolean fits(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            // wrap() turns a primitive type such as int into Integer so a boxed argument passes
            // isInstance; a reference type is left as it is.
            if (!MethodType.methodType(parameters[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
