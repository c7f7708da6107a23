// Stand-in for the Oplus reflection helper library (com.oplus.utils.reflect): fills a holder
// class's static RefInt/RefObject/RefMethod/RefConstructor fields from the same-named members of
// a target class.
package com.oplus.utils.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class RefClass {
    private RefClass() {
    }

    public static Class<?> load(Class<?> holder, String targetName) {
        try {
            return load(holder, Class.forName(targetName));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> load(Class<?> holder, Class<?> target) {
        for (Field field : holder.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = null;
            try {
                Class<?> type = field.getType();
                if (type == RefInt.class) {
                    value = new RefInt(target.getDeclaredField(field.getName()));
                } else if (type == RefObject.class) {
                    value = new RefObject<>(target.getDeclaredField(field.getName()));
                } else if (type == RefMethod.class) {
                    value = new RefMethod<>(target, field);
                } else if (type == RefConstructor.class) {
                    value = new RefConstructor(target, field);
                } else {
                    continue;
                }
                field.setAccessible(true);
                field.set(null, value);
            } catch (ReflectiveOperationException e) {
                // the target has no such member: the holder's field stays null
            }
        }
        return target;
    }
}
