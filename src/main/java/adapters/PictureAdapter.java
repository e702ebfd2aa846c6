/*
 * Shows a folder's GalleryImage list as row_gallery_picture cells. Each cell loads its file with
 * Glide, tied to the fragment, and shows the picture_selected overlay when the image is in
 * selectedImages. Taps go to an optional listener. setSelectedImages replaces the selection,
 * publishes its size through selectedCount and rebinds every cell, so the count and the overlays
 * change together.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivitra.army.photosuit.R;

import java.io.File;
import java.util.ArrayList;

import model.GalleryImage;

/**
 * The pictures of a folder; selected pictures are shaded and a tap picks a picture.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int index, GalleryImage pictureModel);
    }

    private ArrayList<GalleryImage> images;
    /**
     * Membership is tested with contains, so it depends on GalleryImage's equals.
     */
    private ArrayList<GalleryImage> selectedImages;
    private final Fragment fragment;
    /**
     * The constructor leaves this untouched; it changes only in setSelectedImages. Because that
     * uses setValue, setSelectedImages has to run on the main thread.
     */
    private final MutableLiveData<Integer> selectedCount;
    private final Context context;
    /**
     * May stay null, and then taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The host activity is taken for the callers' signature; the rows need only the context and
     * the fragment that bounds the picture loads.
     */
    public PictureAdapter(ArrayList<GalleryImage> images, ArrayList<GalleryImage> selectedImages, Fragment fragment,
                          MutableLiveData<Integer> selectedCount, Context context, Activity activity) {
        this.images = images;
        this.selectedImages = selectedImages;
        this.fragment = fragment;
        this.selectedCount = selectedCount;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setImages(ArrayList<GalleryImage> images) {
        this.images = images;
        // Every visible cell is rebound, including its overlay.
        notifyDataSetChanged();
    }

    public void setSelectedImages(ArrayList<GalleryImage> selectedImages) {
        this.selectedImages = selectedImages;
        selectedCount.setValue(selectedImages.size());
        notifyDataSetChanged();
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_gallery_picture, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureViewHolder holder, int position) {
        final GalleryImage image = images.get(position);
        Glide.with(fragment).load(new File(image.getPath())).into(holder.pictureImage);
        // Both states are set on every bind because a recycled holder keeps the overlay of the
        // picture it showed before.
        holder.pictureSelected.setVisibility(selectedImages.contains(image) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time and can be RecyclerView.NO_POSITION while
                    // the cell is being removed. The image is the one captured when the cell was
                    // bound.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        final ImageView pictureImage;
        final View pictureSelected;

        PictureViewHolder(View itemView) {
            super(itemView);
            pictureImage = itemView.findViewById(R.id.picture_image);
            pictureSelected = itemView.findViewById(R.id.picture_selected);
        }
    }
}
