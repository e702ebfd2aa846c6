/*
 * Callback through which bottom_adpt reports a tapped row and its position.
 */
package com.mivitra.army.photosuit.ui.adapters;

import android.view.View;

public interface onBottomRecyclerViewItemClickListener {
    void onBottomRecyclerItemClickListner(View view, int pos);

}
