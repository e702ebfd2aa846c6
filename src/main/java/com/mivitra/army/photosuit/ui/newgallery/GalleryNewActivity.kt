/*
 * Hosts a navigation graph of gallery screens in fl_photo_selection next to a
 * SelectedPhotosFragment in fl_selected_pic. The system back press and the bottom bar both look at
 * the current destination, which is the first fragment in the nav host's child manager. From there
 * they let that fragment handle back, pop the nav stack or close the screen, and an ad shows
 * first. Intent extras set whether the Next button shows, and the selected count from the view
 * model shows or hides the selected-photos container.
 */
package com.mivitra.army.photosuit.ui.newgallery

import ads.AdsUtil
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.mivitra.army.photosuit.R
import com.mivitra.army.photosuit.ui.newgallery.galleryfragment.FolderFragment
import com.mivitra.army.photosuit.ui.newgallery.galleryfragment.SelectedPhotosFragment
import databinding.ActivityGalleryNewBinding
import utils.FragmentReplacer

class GalleryNewActivity : BaseActivity() {
    private var binding: ActivityGalleryNewBinding? = null
    /**
     * Scoped to this activity, so it survives configuration changes and is cleared only when the
     * activity finishes.
     */
    private val viewModel by viewModels<NewGalleryViewModel>()
    /**
     * A destination that implements BackPressHandler takes the press itself after the back ad.
     * Otherwise the nav stack is popped, and only when nothing was left to pop does the folder ad
     * show and the activity close.
     */
    override fun onBackPressed() {
        val childFragment =
            supportFragmentManager.findFragmentById(R.id.fl_photo_selection)?.childFragmentManager?.fragments?.get(
                0
            )
        if (childFragment is BackPressHandler) {
            AdsUtil.showBackAd(this)
            childFragment.onBackPressed()
        } else {
            val popped =
                Navigation.findNavController(this, R.id.fl_photo_selection).popBackStack()
            if (!popped) {
                AdsUtil.showFolderAd(this)
                super.onBackPressed()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery_new)
        ScreenTracker.track(this, "key_sum")
        binding?.executePendingBindings()
        binding?.bottomBar?.setOnClickListener {

            val childFragment =
                supportFragmentManager.findFragmentById(R.id.fl_photo_selection)?.childFragmentManager?.fragments?.get(
                    0
                )
            // From the folder list the bar closes the screen; from any other destination it goes
            // through the base back handling, where the nav host pops back to the folders.
            if (childFragment is FolderFragment) {
                AdsUtil.showFolderAd(this)
                finish()
            } else {
                AdsUtil.showBackAd(this)
                super.onBackPressed()
            }
        }
        // Must follow setContentView, because the NavHostFragment is looked up by id in the
        // inflated layout, and the cast throws if that container holds any other fragment.
        setupNavGraph()
        FragmentReplacer.replace(
            act = this,
            fragment = SelectedPhotosFragment(),
            R.id.fl_selected_pic
        )
        // Hide runs before show, and show only ever sets VISIBLE, so when both extras are true the
        // Next button ends up visible; with neither, the layout's own visibility stands.
        hideNextButtonIfRequested()

        showNextButtonIfRequested()
        // Hides the container at zero or below and shows it again for a positive count.
        viewModel.getSelectedCount().observe(this) {
            binding?.selectedPhotosContainer?.visibility = if (it <= 0) View.GONE else View.VISIBLE
        }
    }


    private fun hideNextButtonIfRequested() {
        val hide = intent.getBooleanExtra(
            GalleryIntentKeys.hideNextKey(),
            false
        )
        if (hide) binding?.tvNext?.visibility = View.GONE
    }
    private fun showNextButtonIfRequested() {
        val showNext = intent.getBooleanExtra(
            GalleryIntentKeys.showNextKey(),
            false
        )
        if (showNext) {
            binding?.tvNext?.visibility = if (showNext) View.VISIBLE else View.GONE
        }
    }
    private fun setupNavGraph() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fl_photo_selection) as NavHostFragment

        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.gallery_nav)
        navController.setGraph(navGraph, null)
    }
}
