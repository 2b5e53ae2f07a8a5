// Stand-in for the B4A runtime's LayoutBuilder (written from its callers): loads a layout file into a
// parent, binds its named views to the module's fields and events, runs the layout's designer script;
// scaleAll scales the views for the screen size.
package anywheresoftware.b4a.keywords;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LayoutBuilder {
    private static double scaleRate;
    /** Size in pixels of the parent being laid out. */
    private static int width, height;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper vw;

        ViewWrapperAndAnchor(ViewWrapper vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's place and size: 1 on a 320 x 430 dip parent, more on larger ones. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double s = 1 + scaleRate * ((width + height) / (750.0 * BALayout.getDeviceScale()) - 1);
        for (ViewWrapperAndAnchor a : views.values()) {
            ViewWrapper v = a.vw;
            // In this stub only the place and size are scaled, while B4A's AutoScaleAll also
            // scales each view's text size by the same factor.
            v.SetLayout((int) (v.getLeft() * s), (int) (v.getTop() * s), (int) (v.getWidth() * s),
                    (int) (v.getHeight() * s));
        }
    }

    /**
     * Builds res/layout/name.xml (or layout_name.xml) into parent, whose size is pw x ph pixels.
     * Each view with an id is bound to the module's field _id (custom views of the app through
     * _initialize and, after the designer script, _designercreateview) and sends its events to
     * _id_event. Returns the named views in layout order.
     */
    public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(String name, BA ba, ViewGroup parent, int pw,
            int ph) throws Exception {
        Resources res = ba.context.getResources();
        String pkg = ba.context.getPackageName();
        // In this stub the layout is an Android XML resource inflated by the platform, while B4A's
        // LayoutBuilder reads the layout's .bal file from the app's assets.
        int id = Character.isLetter(name.charAt(0)) ? res.getIdentifier(name, "layout", pkg) : 0;
        if (id == 0)
            id = res.getIdentifier("layout_" + name, "layout", pkg);
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, new FrameLayout(ba.context), false);
        Class<?> module = Class.forName(ba.className);
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        Object callback = ba.eventsTarget != null ? ba.eventsTarget : module;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        ArrayList<Object[]> customViews = new ArrayList<>();
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            root.removeViewAt(0);
            parent.addView(v, new BALayout.LayoutParams(lp.leftMargin, lp.topMargin,
                    lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? pw : lp.width,
                    lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? ph : lp.height));
            if (v.getId() == View.NO_ID)
                continue;
            String vn = res.getResourceEntryName(v.getId());
            Field f = null;
            try {
                f = module.getField("_" + vn);
            } catch (NoSuchFieldException e) {
                // a view that only routes events
            }
            Object value;
            ViewWrapper w;
            if (f != null && !ViewWrapper.class.isAssignableFrom(f.getType())) {
                value = f.getType().getDeclaredConstructor().newInstance();
                method(value, "_initialize").invoke(value, ba, callback, vn);
                customViews.add(new Object[]{value, v});
                w = new PanelWrapper();
                w.setObject(v);
            } else {
                w = f != null ? (ViewWrapper) f.getType().getDeclaredConstructor().newInstance() : wrapperFor(v);
                w.setObject(v);
                w.innerInitialize(ba, vn, true);
                value = w;
            }
            if (f != null)
                f.set(Modifier.isStatic(f.getModifiers()) ? null : target, value);
            views.put(vn, new ViewWrapperAndAnchor(w));
        }
        width = pw;
        height = ph;
        Class.forName(module.getPackage().getName() + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, pw, ph, BALayout.getDeviceScale());
        // In this stub each custom view gets a new empty label and an empty props Map, while B4A
        // passes a label carrying the text and font set in the designer and a Map of the view's
        // designer properties.
        for (Object[] c : customViews) {
            LabelWrapper lbl = new LabelWrapper();
            lbl.setObject(new TextView(ba.context));
            Map props = new Map();
            props.Initialize();
            method(c[0], "_designercreateview").invoke(c[0], c[1], lbl, props);
        }
        return views;
    }

    private static Method method(Object o, String name) {
        for (Method m : o.getClass().getMethods())
            if (m.getName().equals(name))
                return m;
        throw new RuntimeException(name + " not found in " + o.getClass());
    }

    private static ViewWrapper wrapperFor(View v) {
        if (v instanceof Button)
            return new ButtonWrapper();
        if (v instanceof TextView)
            return new LabelWrapper();
        if (v instanceof ImageView)
            return new ImageViewWrapper();
        return v instanceof ViewGroup ? new PanelWrapper() : new ViewWrapper();
    }
}
