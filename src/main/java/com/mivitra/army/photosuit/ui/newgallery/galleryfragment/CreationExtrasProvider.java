package com.mivitra.army.photosuit.ui.newgallery.galleryfragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies creation extras: those from the given producer when it returns non-null, else the
 * activity's defaults.
 */
public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 $extrasProducer;
    final Fragment $this_activityViewModels;

    public CreationExtrasProvider(Function0 $receiver, Fragment $receiver2) {
        super(0);
        this.$extrasProducer = $receiver;
        this.$this_activityViewModels = $receiver2;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.$extrasProducer;
        // A null producer or a null result both fall back to the activity's defaults.
        if (producer != null) {
            CreationExtras extras = (CreationExtras) producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        CreationExtras defaultViewModelCreationExtras = this.$this_activityViewModels.requireActivity().getDefaultViewModelCreationExtras();
        return defaultViewModelCreationExtras;
    }
}
