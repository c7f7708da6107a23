// Stand-in for the Oplus reflection helper library: an object field of another class.
package com.oplus.utils.reflect;

import java.lang.reflect.Field;

public final class RefObject<T> {
    private final Field field;

    RefObject(Field field) {
        this.field = field;
        field.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T getWithException(Object receiver) throws Exception {
        return (T) field.get(receiver);
    }

    public T get(Object receiver) {
        try {
            return getWithException(receiver);
        } catch (Exception e) {
            return null;
        }
    }

    public void set(Object receiver, T value) {
        try {
            field.set(receiver, value);
        } catch (Exception e) {
            // field is final or not accessible
        }
    }
}
