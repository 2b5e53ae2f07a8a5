// Stand-in for the B4A Reflection library (written from its callers): creates objects, calls methods and
// reads static fields by name through Java reflection, on the object in Target.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object CreateObject2(String className, Object[] args, String[] types) throws Exception {
        try {
            return Class.forName(className).getConstructor(classes(types)).newInstance(args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    public Object RunMethod(String name) throws Exception {
        return RunMethod4(name, new Object[0], new String[0]);
    }

    public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
        Method m = Target.getClass().getMethod(name, classes(types));
        try {
            return m.invoke(Target, args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    public Object GetStaticField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).get(null);
    }

    /** "java.lang.int" names the primitive int (likewise long, boolean, ...); other names are classes. */
    private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
        Class<?>[] result = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            switch (types[i].replace("java.lang.", "")) {
                case "int": result[i] = int.class; break;
                case "long": result[i] = long.class; break;
                case "float": result[i] = float.class; break;
                case "double": result[i] = double.class; break;
                case "boolean": result[i] = boolean.class; break;
                case "byte": result[i] = byte.class; break;
                case "short": result[i] = short.class; break;
                case "char": result[i] = char.class; break;
                default: result[i] = Class.forName(types[i]);
            }
        }
        return result;
    }

    private static Exception unwrap(InvocationTargetException e) {
        return e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
}
