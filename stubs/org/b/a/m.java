// Stand-in for an unidentified view binder: binds a view attribute to a resource and applies it.
package org.b.a;

import android.util.TypedValue;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class m {

    private final View view;
    private final Map<String, Integer> bindings = new LinkedHashMap<>();

    private m(View view) {
        this.view = view;
    }

    public static m a(View view) {
        return new m(view);
    }

    /**
     * Binds the named attribute (only "alpha" is known) to a resource id.
     */
    public m b(String attribute, int resId) {
        bindings.put(attribute, resId);
        return this;
    }

    /**
     * Applies the bound values to the view; unless keep is true the bindings are dropped after.
     */
    public m b(boolean keep) {
        for (Map.Entry<String, Integer> binding : bindings.entrySet()) {
            if ("alpha".equals(binding.getKey())) {
                TypedValue value = new TypedValue();
                view.getResources().getValue(binding.getValue(), value, true);
                view.setAlpha(value.type == TypedValue.TYPE_FLOAT ? value.getFloat()
                        : value.getDimension(view.getResources().getDisplayMetrics()));
            }
        }
        if (!keep) {
            bindings.clear();
        }
        return this;
    }
}
