/*
 * Shows the device's gallery images in a four-column grid, fed by a view model shared with the
 * host activity, and sends a tapped image through a crop screen. Intent extras read in
 * onCreateView decide what happens when the crop returns. In replace or art mode the activity just
 * finishes; otherwise the editor intent built at tap time is started, then the activity finishes.
 * The cropped uri is stored on FragmentReplacer.current() first in every case. onAttach must run
 * before onCreate, because the adapter is built from the activity it captures.
 */
package com.mivitra.army.photosuit.ui.newgallery.galleryfragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.theartofdev.edmodo.cropper.CropImage
import com.mivitra.army.photosuit.R
import com.mivitra.army.photosuit.ui.activities.Home_editor
import com.mivitra.army.photosuit.ui.newgallery.BackPressHandler
import com.mivitra.army.photosuit.ui.newgallery.NewGalleryViewModel
import dagger.hilt.android.AndroidEntryPoint
import ads.AdsUtil
import databinding.FragmentPicturesBinding
import adapters.PictureAdapter
import model.GalleryImage
import utils.FragmentReplacer
import java.io.File

@AndroidEntryPoint
@Suppress("UNCHECKED_CAST")
class PicturesFragment : Fragment(),  PictureAdapter.OnItemClickListener,  BackPressHandler {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a safe call.
     */
    private var binding: FragmentPicturesBinding? = null
    private var adapter: PictureAdapter? = null
    /**
     * Set in onAttach and cleared in onDetach; if it is null when onCreate runs, the adapter is
     * never built and the grid stays empty.
     */
    private var hostActivity: Activity? = null
    /**
     * Kotlin turns a missing extra into the text "null" here through toString on a nullable value.
     */
    private var position = ""
    /**
     * This flag and isActivityNameArt choose the branch in onActivityResult, and replace mode is
     * tested first when both are true.
     */
    private var isReplaceMode = false
    private var isAddPhotoMode = false
    private var isActivityNameArt = false
    private var frame: String? = null
    private var trueForFrame = false
    /**
     * Null until openEditor runs; onActivityResult shows a retry message instead of starting it
     * while it is still null.
     */
    private var editorIntent: Intent? = null
    private var blend = false
    private var editor = false

    private fun setupViews() {
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.layoutManager = GridLayoutManager(hostActivity, 4)
        binding?.recyclerView?.adapter = adapter
        // Observers are tied to viewLifecycleOwner so they stop with the view; a null list is
        // skipped and the adapter keeps its previous images.
        viewModel.getImages().observe(viewLifecycleOwner,
            { images ->
                if (images != null) {
                    adapter?.setImages(images as ArrayList<GalleryImage>)
                }
            })
        viewModel.getSelectedImages().observe(
            viewLifecycleOwner
        ) { selectedImages ->
            adapter?.setSelectedImages(selectedImages)
        }
        // Resetting the value makes this observer fire again with null, which the check ignores,
        // so each selection is consumed once.
        viewModel.getSelectedImage().observe(viewLifecycleOwner
        ) { pictureModel ->
            if (pictureModel != null) {
                viewModel.getSelectedImage().value = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is taken off the old list and the binding let go.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    /**
     * The crop is started with this fragment as the result target, so its result arrives in
     * onActivityResult; a null context or path skips the crop but still builds the intent.
     */
    fun openEditor(pictureModel: GalleryImage) {
        val ctx = context
        if (ctx != null) {
            val path = pictureModel.path
            if (path != null) {
                AdsUtil.showAd(activity)
                CropImage.activity(Uri.fromFile(File(path)))
                    .start(ctx, this)
            }
        }

        // The editor intent is prepared now so it is ready when the crop result comes back.
        FragmentReplacer.setEnabled(true)
        editorIntent = Intent(context, Home_editor::class.java).putExtra("trueForFrame", trueForFrame)
        editorIntent?.putExtra("frame", frame)
        editorIntent?.putExtra("key_for_add_photo", true)
    }

    /**
     * Taps are dropped when the fragment is not attached to an activity.
     */
    override fun onItemClick(index: Int, pictureModel: GalleryImage) {
        if (activity != null) {
            openEditor(pictureModel)
        }
    }

    /**
     * Pops the back stack of the navigation host with id fl_photo_selection in the host activity.
     */
    override fun onBackPressed() {
        Navigation.findNavController(requireActivity(), R.id.fl_photo_selection).popBackStack()
    }


    /**
     * Only a crop result with RESULT_OK does anything; a cancelled crop leaves the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                if (result.uri.toString() != null) FragmentReplacer.current().imagePath = (
                    result.uri.toString()
                )
                if (isReplaceMode) {
                    if (activity == null) return
                    activity!!.finish()
                } else if (isActivityNameArt) {
                    // Art mode re-enables FragmentReplacer before finishing, as openEditor already
                    // did at tap time.
                    FragmentReplacer.setEnabled(true)
                    if (activity == null) return
                    activity!!.finish()
                } else {
                    val ctx = context
                    if (activity == null || ctx == null || editorIntent == null) {
                        if (ctx != null) {
                            FragmentReplacer.showMessage(
                                ctx, getString(R.string.please_try_again)
                            )
                        }
                        return
                    }
                    ctx.startActivity(editorIntent)
                    if (activity == null) return
                    activity!!.finish()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Within onAttach the fragment is attached, so requireActivity returns the host rather
        // than throwing.
        hostActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = hostActivity?.let {
            PictureAdapter(
                ArrayList<GalleryImage>(),
                ArrayList<GalleryImage>(),
                this,
                viewModel.getSelectedCount(),
                requireContext(),
                it
            )
        }
        // Registers this fragment so grid taps reach onItemClick.
        adapter?.setOnItemClickListener(this)
    }

     /**
      * Scoped to the activity, so other fragments of the same activity share the same image lists
      * and selection.
      */
     private val viewModel: NewGalleryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPicturesBinding.inflate(inflater, container, false)

        // The extras are read again each time the view is created, so they follow the host's
        // current intent.
        position = activity?.intent?.getStringExtra("position").toString()
        isReplaceMode = activity?.intent?.getBooleanExtra("Key_for_replace", false) == true
        isAddPhotoMode = activity?.intent?.getBooleanExtra("key_for_add_photo", false) == true
        isActivityNameArt = activity?.intent?.getBooleanExtra("key_activity_name_art", false) == true
        frame = activity?.intent?.getStringExtra("frame")
        blend = activity?.intent?.getBooleanExtra("blend", false) == true
        editor = activity?.intent?.getBooleanExtra("editor", false) == true
        trueForFrame = activity?.intent?.getBooleanExtra("trueForFrame", false) == true

        return binding?.root
    }
}
