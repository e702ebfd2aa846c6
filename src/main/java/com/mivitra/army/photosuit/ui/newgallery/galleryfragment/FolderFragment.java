/*
 * Shows the gallery's image folders in a three-column grid, backed by a view model shared with the
 * host activity. Folder loading is requested once in onCreate, while the folder list is observed
 * per view in onViewCreated and pushed into an adapter that lives as long as the fragment. Tapping
 * a folder asks the view model to load its images and navigates to the pictures screen, and back
 * closes the activity.
 */
package com.mivitra.army.photosuit.ui.newgallery.galleryfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.newgallery.BackPressHandler;
import com.mivitra.army.photosuit.ui.newgallery.NewGalleryViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ads.AdsUtil;
import databinding.GalleryFolderBinding;
import adapter.FolderAdapter;
import model.FolderItem;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class FolderFragment extends BaseFolderFragment implements FolderAdapter.OnFolderClickListener, BackPressHandler {
    private GalleryFolderBinding binding;
    private Activity activity;
    private FolderAdapter adapter;

    // View model scoped to the host activity
    private final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NewGalleryViewModel.class), new ActivityViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));

    public Map<Integer, View> viewCache;

    public FolderFragment() {
        viewCache = new LinkedHashMap<>();
    }

    private NewGalleryViewModel getViewModel() {
        return (NewGalleryViewModel) viewModelLazy.getValue();
    }


    @Override
    public void onFolderClick(int position, FolderItem folderItem) {
        // Folders without a path are ignored, so no images are loaded and no navigation happens.
        if (folderItem.getPath() != null) {
            AdsUtil.onFolderOpened(getActivity());
            // Images are requested before navigating, so the pictures screen, which uses the same
            // activity-scoped view model, sees the load already started.
            getViewModel().getAllImages(folderItem.getPath(), requireContext());
            NavHostFragment.findNavController(this).navigate(R.id.action_global_picturesFragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here, and onDetach clears it so the activity is not held after detaching.
        activity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance with an empty list, so it survives view recreation
        // and is reattached in setupViews.
        this.adapter = new FolderAdapter(new ArrayList(), this);

        // Requested once per fragment instance, not on each view creation; results arrive through
        // the folders observer set in setupViews.
        getViewModel().getAllImageFolders(requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the destroyed view hierarchy, so it is emptied to avoid holding
        // them; the adapter outlives the view, so it is taken off the old list.
        clearViewCache();
        if (binding != null) {
            binding.folderRecyclerView.setAdapter(null);
        }
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    private void setupViews() {
        if (binding != null) {
            RecyclerView folderList = binding.folderRecyclerView;
            if (folderList != null) {
                folderList.setHasFixedSize(true);
            }
        }
        RecyclerView recyclerView = null;
        RecyclerView layoutTarget = binding != null ? binding.folderRecyclerView : null;
        if (layoutTarget != null) {
            // A grid of three columns, while setHasFixedSize above tells RecyclerView that item
            // changes do not resize the list itself.
            layoutTarget.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        }
        Fragment parent = getParentFragment();
        if (parent != null) {
            LifecycleOwner owner = getViewLifecycleOwner();
            if (owner != null) {
                // Observed with this fragment's view lifecycle, so the observer goes with the view;
                // with no parent nothing is observed and the list never fills.
                getViewModel().getFolders().observe(owner, list -> showFolders(FolderFragment.this, list));
            }
        }

        View view;
        if (binding != null) {
            view = binding.loadingView;
        } else {
            view = null;
        }
        if (view != null) {
            // The loading view is hidden right away, before any folder list has arrived.
            view.setVisibility(View.GONE);
        }


        if (binding != null) {
            recyclerView = binding.folderRecyclerView;
        }
        if (recyclerView != null) {
            // The adapter is attached last, after the layout manager, reusing the instance kept
            // from onCreate.
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Null lists are ignored. An empty list shows the empty view but leaves the adapter's previous
     * folders in place, and a non-empty one hides it and hands the list to the adapter. The cast
     * requires the observed list to be an ArrayList, otherwise it throws ClassCastException.
     */
    private static final void showFolders(FolderFragment folderFragment, List<FolderItem> folders) {
        if (folders != null) {
            if (folders.isEmpty()) {
                View emptyView = folderFragment.binding != null ? folderFragment.binding.emptyView : null;
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                View emptyView = folderFragment.binding != null ? folderFragment.binding.emptyView : null;
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (folderFragment.adapter != null) {
                    folderFragment.adapter.updateFolders((ArrayList<FolderItem>) folders);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = GalleryFolderBinding.inflate(inflater, container, false);
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    @Override
    public void onBackPressed() {
        // Back on this screen leaves the gallery by finishing the host activity rather than
        // popping navigation.
        AdsUtil.onGalleryExit(getActivity());
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }
}
