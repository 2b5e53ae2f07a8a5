// Stand-in for the B4A runtime's AbsObjectWrapper (written from its callers): the base of every
// wrapper, holding one Android or Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> implements ObjectWrapper<T> {
    private T object;

    @Override
    public T getObject() {
        if (object == null)
            throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
        return object;
    }

    @Override
    public T getObjectOrNull() {
        return object;
    }

    @Override
    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings("unchecked")
    public static ObjectWrapper<?> ConvertToWrapper(ObjectWrapper<?> wrapper, Object o) {
        ((ObjectWrapper<Object>) wrapper).setObject(o);
        return wrapper;
    }

    @Override
    public String toString() {
        return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : object.toString();
    }
}
