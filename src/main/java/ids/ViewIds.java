package ids;

import com.mivitra.army.photosuit.R;

/**
 * Ids of the gallery's views that code outside the binding looks up.
 */
public final class ViewIds {
    /** The gallery's navigation host. */
    public static final int navHost = R.id.fl_photo_selection;

    private ViewIds() {
    }
}
