/* Stand-in for React Native: the members this project calls. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Calls the @ReactProp setter of each prop with its value, as React Native does for props set in JS; JS numbers come as Double. */
    public void updateProperties(T view, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method setter : getClass().getMethods()) {
                ReactProp reactProp = setter.getAnnotation(ReactProp.class);
                if (reactProp == null || !reactProp.name().equals(prop.getKey())) {
                    continue;
                }
                Object value = prop.getValue();
                Class<?> type = setter.getParameterTypes()[1];
                // Only int setters get a converted value. A null value for an int setter reaches
                // invoke and throws IllegalArgumentException, which is not wrapped here. React
                // Native passes the @ReactProp default instead.
                if (value instanceof Number && (type == int.class || type == Integer.class)) {
                    value = ((Number) value).intValue();
                }
                try {
                    setter.invoke(this, view, value);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
