/*
 * One-method callback that hands a click's int id and View.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.view.View;

public interface FontClickListner {
    void onItemClickListener(int id, View view);
}
