/*
 * Supplies the host activity's ViewModelStore as a zero-argument function, so view models created
 * through it are shared by the activity's fragments.
 */
package com.mivitra.army.photosuit.ui.newgallery.galleryfragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Fragment fragment;

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        // Throws via requireActivity if the fragment is not attached.
        return this.fragment.requireActivity().getViewModelStore();
    }
}
