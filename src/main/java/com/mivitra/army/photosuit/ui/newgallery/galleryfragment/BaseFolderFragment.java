package com.mivitra.army.photosuit.ui.newgallery.galleryfragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the gallery's folder list.
 */
public class BaseFolderFragment extends Fragment {
}
