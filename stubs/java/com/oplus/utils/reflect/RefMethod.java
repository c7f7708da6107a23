// Stand-in for the Oplus reflection helper library: a method of another class, found by the
// holder field's name (and @MethodName parameter types when given).
package com.oplus.utils.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RefMethod<T> {
    private final Method method;

    RefMethod(Class<?> target, Field holderField) throws NoSuchMethodException {
        MethodName annotation = holderField.getAnnotation(MethodName.class);
        String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : holderField.getName();
        Method found = null;
        if (annotation != null) {
            found = target.getDeclaredMethod(name, annotation.params());
        } else {
            // Without @MethodName, this stub takes the first declared method with that name,
            // whatever its parameters, so overloads are not told apart.
            for (Method candidate : target.getDeclaredMethods()) {
                if (candidate.getName().equals(name)) {
                    found = candidate;
                    break;
                }
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(name);
        }
        found.setAccessible(true);
        this.method = found;
    }

    @SuppressWarnings("unchecked")
    public T callWithException(Object receiver, Object... args) throws Exception {
        return (T) method.invoke(receiver, args);
    }

    public T call(Object receiver, Object... args) {
        try {
            return callWithException(receiver, args);
        } catch (Exception e) {
            return null;
        }
    }
}
