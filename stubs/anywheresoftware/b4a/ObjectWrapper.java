// Stand-in for the B4A runtime's wrapper interface (written from its callers): a wrapper holds one object.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();

    T getObjectOrNull();

    void setObject(T object);
}
