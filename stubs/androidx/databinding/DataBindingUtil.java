// Stand-in for androidx.databinding (databinding-runtime, not served here): DataBindingUtil.setContentView.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** The package the app's binding classes are written in. */
    private static final String BINDING_PACKAGE = "databinding";

    private DataBindingUtil() {
    }

    /**
     * Sets the layout as the activity's content and binds it with the binding class named after
     * the layout, as the generator names it: activity_gallery_new -> ActivityGalleryNewBinding,
     * built by its static bind(View).
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        String layoutName = activity.getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder(BINDING_PACKAGE).append('.');
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        try {
            Class<?> bindingClass = Class.forName(className.toString(), true, activity.getClassLoader());
            return (T) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding for layout " + layoutName, e);
        }
    }
}
