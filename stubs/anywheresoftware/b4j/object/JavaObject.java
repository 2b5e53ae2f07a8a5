// Stand-in for the B4A runtime's JavaObject (written from its callers): calls constructors, methods and
// fields by name through Java reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Wraps the class itself: methods and fields are then looked up as static ones. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    /** Wraps the module's context: the activity or service instance. */
    public JavaObject InitializeContext(BA ba) {
        setObject(ba.context);
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        for (Constructor<?> c : Class.forName(className).getConstructors()) {
            if (fits(c, args)) {
                setObject(c.newInstance(args == null ? new Object[0] : args));
                return this;
            }
        }
        throw new NoSuchMethodException(className + ".<init>");
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object o = getObject();
        boolean isStatic = o instanceof Class;
        for (Class<?> c = isStatic ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && Modifier.isPublic(m.getModifiers()) && fits(m, args)) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(isStatic ? null : o, args == null ? new Object[0] : args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        Object o = getObject();
        boolean isStatic = o instanceof Class;
        for (Class<?> c = isStatic ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                JavaObject jo = new JavaObject();
                jo.setObject(f.get(Modifier.isStatic(f.getModifiers()) ? null : o));
                return jo;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static boolean fits(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        int n = args == null ? 0 : args.length;
        if (types.length != n)
            return false;
        for (int i = 0; i < n; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i]))
                return false;
        }
        return true;
    }

    /** The wrapper class of a primitive type (int -> Integer), else the type itself. */
    static Class<?> box(Class<?> t) {
        if (!t.isPrimitive())
            return t;
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0).getClass();
    }
}
