package com.mivitra.army.photosuit.ui.newgallery.galleryfragment;

import androidx.fragment.app.Fragment;

/**
 * The strip of selected photos under the gallery; a picked photo goes to the crop at once, so
 * the strip has nothing to show.
 */
public class SelectedPhotosFragment extends Fragment {
}
