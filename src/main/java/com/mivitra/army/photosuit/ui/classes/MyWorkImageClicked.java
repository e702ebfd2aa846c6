/*
 * One-method callback that passes one int value to its implementer.
 */
package com.mivitra.army.photosuit.ui.classes;

public interface MyWorkImageClicked {
    void onDataPass(int data);
}
