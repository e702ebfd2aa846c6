// Stand-in for androidx.databinding (databinding-runtime, not served here): ViewDataBinding, the base of the generated binding classes.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * The bindings hold views only, no bound variables, so no expression is ever pending.
     */
    public void executePendingBindings() {
    }
}
