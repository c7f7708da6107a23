// Stand-in for the Oplus reflection helper library: a constructor of another class, with the
// parameter types that the holder field's @MethodName gives.
package com.oplus.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class RefConstructor {
    private final Constructor<?> constructor;

    RefConstructor(Class<?> target, Field holderField) throws NoSuchMethodException {
        MethodName annotation = holderField.getAnnotation(MethodName.class);
        Class<?>[] params = annotation != null ? annotation.params() : new Class<?>[0];
        constructor = target.getDeclaredConstructor(params);
        constructor.setAccessible(true);
    }

    public Object newInstanceWithException(Object... args) throws Exception {
        return constructor.newInstance(args);
    }

    public Object newInstance(Object... args) {
        try {
            return newInstanceWithException(args);
        } catch (Exception e) {
            return null;
        }
    }
}
