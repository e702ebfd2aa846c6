/*
 * Shows each FolderItem as a row_gallery_folder row with the folder's name and its cover image,
 * which Glide loads from a file. Taps go to the listener with the row's position and the item that
 * row was bound to. The list is kept by reference. updateFolders swaps the list and redraws every
 * row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivitra.army.photosuit.R;

import java.io.File;
import java.util.ArrayList;

import model.FolderItem;

/**
 * The gallery's folders, each with its cover picture and name; a tap opens the folder.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    public interface OnFolderClickListener {
        void onFolderClick(int position, FolderItem folderItem);
    }

    /**
     * The caller's list itself, not a copy, so any change the caller makes appears only after a
     * notify call such as the one in updateFolders.
     */
    private ArrayList<FolderItem> folders;
    private final OnFolderClickListener listener;

    public FolderAdapter(ArrayList<FolderItem> folders, OnFolderClickListener listener) {
        this.folders = folders;
        this.listener = listener;
    }

    public void updateFolders(ArrayList<FolderItem> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        final FolderItem folderItem = folders.get(position);
        holder.folderName.setText(folderItem.getName());
        // The cover string is read as a local file path.
        Glide.with(holder.folderCover).load(new File(folderItem.getCover())).into(holder.folderCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects moves made since binding.
                // During a removal it can be RecyclerView.NO_POSITION (-1), and the listener gets
                // that value unchanged.
                listener.onFolderClick(holder.getAdapterPosition(), folderItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the two views once for each inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final ImageView folderCover;
        final TextView folderName;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderCover = itemView.findViewById(R.id.folder_cover);
            folderName = itemView.findViewById(R.id.folder_name);
        }
    }
}
