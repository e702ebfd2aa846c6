/*
 * Stand-in for ImagePicker (com.nguyenhoanglam.imagepicker): ImagePicker, the builder that opens
 * ImagePickerActivity for the request code given (100 unless set). The pictures come back as an
 * ArrayList of model.Image under "ImagePickerImages".
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final String EXTRA_IMAGES = "ImagePickerImages";
    static final String EXTRA_MULTIPLE_MODE = "ImagePickerMultipleMode";
    static final String EXTRA_MAX_SIZE = "ImagePickerMaxSize";

    private final Activity activity;
    private boolean multipleMode = true;
    private int maxSize = Integer.MAX_VALUE;
    private int requestCode = 100;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    // The choice is made in the system's own picker, which has no toolbar, folder list, camera or
    // done button of ours: these settings have nothing to change here.
    public ImagePicker setToolbarColor(String toolbarColor) {
        return this;
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePicker setFolderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setAlwaysShowDoneButton(boolean alwaysShowDoneButton) {
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MULTIPLE_MODE, multipleMode);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        activity.startActivityForResult(intent, requestCode);
    }
}
