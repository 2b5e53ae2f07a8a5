// Stand-in for the B4A runtime's SpinnerWrapper (written from its callers): a Spinner listing
// CharSequence items (spans kept).
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    @Override
    protected Spinner createView(BA ba) {
        return new Spinner(ba.context);
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<Object> adapter() {
        if (getObject().getAdapter() == null) {
            ArrayAdapter<Object> a = new ArrayAdapter<>(getObject().getContext(), android.R.layout.simple_spinner_item);
            a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            getObject().setAdapter(a);
        }
        return (ArrayAdapter<Object>) getObject().getAdapter();
    }

    /** Adds the items; the first item added to an empty spinner is selected. */
    @SuppressWarnings("unchecked")
    public void AddAll(List items) {
        boolean wasEmpty = adapter().getCount() == 0;
        adapter().addAll(items.getObject());
        if (wasEmpty && adapter().getCount() > 0)
            getObject().setSelection(0);
    }

    public void Clear() {
        adapter().clear();
    }

    public int getSize() {
        return adapter().getCount();
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }
}
