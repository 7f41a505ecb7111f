/*
 * Reflection helpers that find fields by walking from a class up through its superclasses, open
 * them with setAccessible, and read them or call public methods chosen by name and argument types.
 * getField and getValue share findField and differ only in the exception they raise when nothing
 * matches. getFields collects every non-static, non-synthetic instance field of an object's class
 * chain.
 */
package com.dorbelia.toolkit;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Reflect {

    /**
     * An accessible field of the class or its superclasses.
     */
    public static Field getField(Class<?> cls, String name) {
        Field field = findField(cls, name);
        if (field == null) {
            throw new IllegalArgumentException("No field [" + name + "] in " + cls.getName());
        }
        return field;
    }

    /**
     * The object's instance fields in declaration order, superclass fields first.
     */
    public static Field[] getFields(Object object) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            List<Field> declared = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    declared.add(field);
                }
            }
            // The loop climbs from the runtime class to its superclasses and inserts each class's
            // fields at the front. So for B extends A the result is A's fields, then B's, each
            // group in getDeclaredFields order.
            fields.addAll(0, declared);
        }
        return fields.toArray(new Field[0]);
    }

    public static Object getValue(Object object, String name) throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(object.getClass(), name);
        if (field == null) {
            throw new NoSuchFieldException(name);
        }
        return field.get(object);
    }

    /**
     * Calls the public method of that name whose parameters accept the arguments.
     */
    public static Object invokeMethod(Object object, String name, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        for (Method method : object.getClass().getMethods()) {
            // The first name-and-argument match in getMethods order is invoked, so overloads that
            // both accept the arguments are not ranked.
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method.invoke(object, args);
            }
        }
        throw new NoSuchMethodException(object.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but not a primitive one. A non-null
            // argument must be an instance of the parameter type.
            if (args[i] == null ? types[i].isPrimitive() : !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Field findField(Class<?> cls, String name) {
        // The search starts at the given class, so a field redeclared in a subclass is found
        // before the superclass field it hides. Null means no class in the chain declares the
        // name.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
