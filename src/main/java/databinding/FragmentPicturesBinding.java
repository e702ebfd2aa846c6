package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;

/**
 * Binding of fragment_pictures.
 */
public class FragmentPicturesBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    private FragmentPicturesBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static FragmentPicturesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pictures, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPicturesBinding(root);
    }
}
