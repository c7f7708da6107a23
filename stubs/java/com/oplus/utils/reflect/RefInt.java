// Stand-in for the Oplus reflection helper library: an int field of another class.
package com.oplus.utils.reflect;

import java.lang.reflect.Field;

public final class RefInt {
    private final Field field;

    RefInt(Field field) {
        this.field = field;
        field.setAccessible(true);
    }

    public int getWithException(Object receiver) throws Exception {
        return field.getInt(receiver);
    }

    public int get(Object receiver) {
        try {
            return field.getInt(receiver);
        } catch (Exception e) {
            return 0;
        }
    }

    public void set(Object receiver, int value) {
        try {
            field.setInt(receiver, value);
        } catch (Exception e) {
            // field is final or not accessible
        }
    }
}
