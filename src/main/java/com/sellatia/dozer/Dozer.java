package com.sellatia.dozer;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Dozer<T> {

    private Dozer() {
    }

    public static <T> T mapping(Object o, Class<T> cls) {
        T t;
        Mapping mapping;
        try {
            List<String> mappedNames = new ArrayList();
            t = cls.newInstance();
            // First pass over public fields, second pass over declared fields not yet mapped
            Field[] fields = t.getClass().getFields();
            Field[] sourceFields = o.getClass().getFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Mapping.class)) {
                    mapping = field.getAnnotation(Mapping.class);
                    if (mapping != null) {
                        field.setAccessible(true);
                        String value = mapping.value();
                        Class fieldType = field.getType();
                        mappedNames.add(field.getName());
                        Field sourceField = getSourceField(value, sourceFields, fieldType);
                        if (sourceField != null) {
                            sourceField.setAccessible(true);
                            if (sourceField.get(o) == null) {
                                field.set(t, getDefaultValue(fieldType));
                            } else {
                                setValue(fieldType, field, sourceField, t, o);
                            }
                        }
                    }
                }
            }
            fields = t.getClass().getDeclaredFields();
            sourceFields = o.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Mapping.class) && !mappedNames.contains(field.getName())) {
                    mapping = field.getAnnotation(Mapping.class);
                    if (mapping != null) {
                        field.setAccessible(true);
                        String value = mapping.value();
                        Class fieldType = field.getType();
                        Field sourceField = getSourceField(value, sourceFields, fieldType);
                        if (sourceField != null) {
                            sourceField.setAccessible(true);
                            if (sourceField.get(o) == null) {
                                field.set(t, getDefaultValue(fieldType));
                            } else {
                                setValue(fieldType, field, sourceField, t, o);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    private static Field getSourceField(String name, Field[] fields, Class type) {
        for (Field field : fields) {
            if (field.isAnnotationPresent(Mapping.class)) {
                Mapping mapping = field.getAnnotation(Mapping.class);
                if (mapping != null) {
                    String value = mapping.value();
                    Class fieldType = field.getType();
                    if (name.equals(value)) {
                        if (getFieldType(fieldType) == getFieldType(type)) {
                            return field;
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static Object mapMap(Field field, Field sourceField, Object obj) throws InstantiationException, IllegalAccessException {
        Map map = field.getType().isInterface() ? new HashMap() : (Map) field.getType().newInstance();
        Map sourceMap = (Map) obj;
        Class keyType = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        Class valueType = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
        Class sourceKeyType = (Class) ((ParameterizedType) sourceField.getGenericType()).getActualTypeArguments()[0];
        Class sourceValueType = (Class) ((ParameterizedType) sourceField.getGenericType()).getActualTypeArguments()[1];
        for (Map.Entry entry : (Set<Map.Entry>) sourceMap.entrySet()) {
            map.put(mapping(keyType, sourceKeyType, entry.getKey()), mapping(valueType, sourceValueType, entry.getValue()));
        }
        return map;
    }

    private static Object mapList(Field field, Field sourceField, Object obj) {
        Collection result;
        try {
            result = (Collection) field.getType().newInstance();
        } catch (Exception e) {
            result = new ArrayList(0);
        }
        Collection source = (Collection) obj;
        Class elementType = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        Class sourceElementType = (Class) ((ParameterizedType) sourceField.getGenericType()).getActualTypeArguments()[0];
        for (Object item : source) {
            result.add(mapping(elementType, sourceElementType, item));
        }
        return result;
    }

    private static Object mapObj(Field field, Field sourceField, Object obj) {
        return mapping(field.getType(), sourceField.getType(), obj);
    }

    private static int getFieldType(Class cls) {
        if (cls.equals(Integer.TYPE) || cls == Integer.class) {
            return 1;
        }
        if (cls == String.class) {
            return 7;
        }
        if (cls.equals(Long.TYPE) || cls == Long.class) {
            return 2;
        }
        if (cls.equals(Short.TYPE) || cls == Short.class) {
            return 5;
        }
        if (cls.equals(Boolean.TYPE) || cls == Boolean.class) {
            return 11;
        }
        if (cls.equals(Byte.TYPE) || cls == Byte.class) {
            return 12;
        }
        if (cls.equals(Character.TYPE) || cls == Character.class) {
            return 6;
        }
        if (cls.equals(Double.TYPE) || cls == Double.class) {
            return 4;
        }
        if (cls.equals(Float.TYPE) || cls == Float.class) {
            return 3;
        }
        if (Map.class.isAssignableFrom(cls)) {
            return 8;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return 9;
        }
        return 10;
    }

    // Matching simple types pass through; maps, collections and objects are mapped recursively
    private static Object mapping(Class targetType, Class sourceType, Object obj) {
        if ((getFieldType(targetType) == 1 && getFieldType(sourceType) == 1) || ((getFieldType(targetType) == 7 && getFieldType(sourceType) == 7) || ((getFieldType(targetType) == 2 && getFieldType(sourceType) == 2) || ((getFieldType(targetType) == 5 && getFieldType(sourceType) == 5) || ((getFieldType(targetType) == 11 && getFieldType(sourceType) == 11) || ((getFieldType(targetType) == 12 && getFieldType(sourceType) == 12) || ((getFieldType(targetType) == 6 && getFieldType(sourceType) == 6) || ((getFieldType(targetType) == 4 && getFieldType(sourceType) == 4) || (getFieldType(targetType) == 3 && getFieldType(sourceType) == 3))))))))) {
            return obj;
        }
        if (getFieldType(targetType) != 8 || getFieldType(sourceType) != 8) {
            if (getFieldType(targetType) != 9 || getFieldType(sourceType) != 9) {
                if (getFieldType(targetType) == 10 && getFieldType(sourceType) == 10) {
                    return mapping(obj, targetType);
                }
                return null;
            }
        }
        return mapping(obj, targetType);
    }

    private static void setValue(Class type, Field field, Field sourceField, Object target, Object source) throws IllegalAccessException, InstantiationException {
        if (getFieldType(type) == 1 || getFieldType(type) == 7 || getFieldType(type) == 2 || getFieldType(type) == 5 || getFieldType(type) == 11 || getFieldType(type) == 12 || getFieldType(type) == 6 || getFieldType(type) == 4 || getFieldType(type) == 3) {
            field.set(target, sourceField.get(source));
        } else if (getFieldType(type) == 8) {
            field.set(target, mapMap(field, sourceField, sourceField.get(source)));
        } else if (getFieldType(type) == 9) {
            field.set(target, mapList(field, sourceField, sourceField.get(source)));
        } else if (getFieldType(type) == 10) {
            field.set(target, mapObj(field, sourceField, sourceField.get(source)));
        }
    }

    private static Object getDefaultValue(Class cls) {
        if (cls.equals(Integer.TYPE)) {
            return Integer.valueOf(0);
        }
        if (cls.equals(Long.TYPE)) {
            return Integer.valueOf(0);
        }
        if (cls.equals(Short.TYPE)) {
            return Short.valueOf((short) 0);
        }
        if (cls.equals(Boolean.TYPE)) {
            return Boolean.valueOf(false);
        }
        if (cls.equals(Byte.TYPE)) {
            return Byte.valueOf((byte) 0);
        }
        if (cls.equals(Character.TYPE)) {
            return Character.valueOf('\u0000');
        }
        if (cls.equals(Double.TYPE)) {
            return Double.valueOf(0.0d);
        }
        if (cls.equals(Float.TYPE)) {
            return Float.valueOf(0.0f);
        }
        return null;
    }
}
