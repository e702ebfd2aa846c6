package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mivitra.army.photosuit.R;

/**
 * Binding of activity_gallery_new.
 */
public class ActivityGalleryNewBinding extends ViewDataBinding {
    public final TextView bottomBar;
    public final TextView tvNext;
    public final LinearLayout selectedPhotosContainer;

    private ActivityGalleryNewBinding(View root) {
        super(root);
        bottomBar = root.findViewById(R.id.bottom_bar);
        tvNext = root.findViewById(R.id.tv_next);
        selectedPhotosContainer = root.findViewById(R.id.selected_photos_container);
    }

    public static ActivityGalleryNewBinding bind(View root) {
        return new ActivityGalleryNewBinding(root);
    }
}
