/*
 * Produces the CreationExtras used when creating a view model: extras from an optional producer
 * win, otherwise the host activity's defaults are used.
 */
package com.mivitra.army.photosuit.ui.newgallery.galleryfragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Fragment fragment;

    public CreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        // A null producer, or one returning null, falls back to the activity's default extras;
        // FolderFragment passes null, so it always gets the defaults.
        if (extrasProducer != null) {
            CreationExtras extras = (CreationExtras) extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
