package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;

/**
 * Binding of gallery_folder.
 */
public class GalleryFolderBinding extends ViewDataBinding {
    public final RecyclerView folderRecyclerView;
    public final ProgressBar loadingView;
    public final TextView emptyView;

    private GalleryFolderBinding(View root) {
        super(root);
        folderRecyclerView = root.findViewById(R.id.folder_recycler_view);
        loadingView = root.findViewById(R.id.loading_view);
        emptyView = root.findViewById(R.id.empty_view);
    }

    public static GalleryFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gallery_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GalleryFolderBinding(root);
    }
}
