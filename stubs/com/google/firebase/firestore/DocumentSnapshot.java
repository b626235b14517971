// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of a document as read, mapped to a bean by toObject.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    // Fills each property that has a public getter (without @Exclude) and setter from the field of the same name.
    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Method setter : valueType.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || name.length() == 3 || setter.getParameterCount() != 1) {
                    continue;
                }
                Method getter = getter(valueType, name.substring(3));
                String property = propertyName(name.substring(3));
                if (getter != null && !getter.isAnnotationPresent(Exclude.class) && data.containsKey(property)) {
                    // Only setter-getter pairs are filled, and nested maps never become beans;
                    // Firestore's mapper also fills public fields and nested objects.
                    setter.invoke(object, convert(data.get(property), setter.getParameterTypes()[0], property));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + e, e);
        }
    }

    private static Method getter(Class<?> type, String suffix) {
        for (String prefix : new String[]{"get", "is"}) {
            try {
                return type.getMethod(prefix + suffix);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    // getUUID -> uuid, getCategory_name -> category_name
    private static String propertyName(String suffix) {
        char[] chars = suffix.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static Object convert(Object value, Class<?> type, String property) {
        if (value == null && !type.isPrimitive()) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == int.class || type == Integer.class) {
                // An out-of-range long is truncated silently, where Firestore's mapper throws.
                return number.intValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        if (value instanceof Boolean && type == boolean.class) {
            return value;
        }
        if (value instanceof Map && type.isAssignableFrom(HashMap.class)) {
            return new HashMap<>((Map<?, ?>) value);
        }
        if (value instanceof List && type.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>((List<?>) value);
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw new RuntimeException(String.format(Locale.US, "Could not deserialize object. Failed to convert value of type %s to %s (found in field '%s')",
                value == null ? "null" : value.getClass().getName(), type.getSimpleName(), property));
    }
}
