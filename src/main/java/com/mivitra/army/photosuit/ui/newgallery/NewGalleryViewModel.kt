/*
 * Loads the device's external images from MediaStore, either grouped into folders or listed for
 * one folder. The queries run on the IO dispatcher, and the results are published on the main
 * thread through LiveData that screens observe. Every coroutine runs in a scope tied to one Job,
 * which onCleared cancels so pending loads stop before they post results. Folder results pile up
 * in fields across calls, while each folder listing builds a fresh list. The selection LiveData
 * are exposed through getters without being written by any code here.
 */
package com.mivitra.army.photosuit.ui.newgallery

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FolderItem
import model.GalleryImage
import java.io.File
import kotlin.coroutines.CoroutineContext

class NewGalleryViewModel : ViewModel(), CoroutineScope {
    /**
     * Computed on each use from job, so once onCleared cancels job, running coroutines in this
     * scope are cancelled and new launches start already cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val job = Job()
    private var folders = ArrayList<FolderItem>()
    private var folderPaths = ArrayList<String>()
    private var imagesLiveData = MutableLiveData<List<GalleryImage>>()
    private var selectedImagesLiveData = MutableLiveData<ArrayList<GalleryImage>>()
    private var selectedImageLiveData = MutableLiveData<GalleryImage>()
    private var selectedCountLiveData = MutableLiveData<Int>()
    private val selectedImages = ArrayList<GalleryImage>()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Runs queryFolders off the main thread, then switches back because assigning value is only
     * allowed on the main thread. Each call publishes the same folders instance, mutated in place.
     */
    fun getAllImageFolders(context: Context) {
        launch(Dispatchers.Main) {
            val imageFolders = withContext(Dispatchers.IO) {
                queryFolders(context)
            }

            foldersLiveData.value = imageFolders
        }
    }


    /**
     * Same pattern as getAllImageFolders, but each call publishes a new list, so when several
     * calls overlap the one that finishes last decides what observers see.
     */
    fun getAllImages(path: String?, context: Context) {
        launch(Dispatchers.Main) {
            val images = withContext(Dispatchers.IO) {
                queryImagesInFolder(
                    path = path,
                    context
                )
            }

            imagesLiveData.value = images
        }

    }

    private var foldersLiveData = MutableLiveData<List<FolderItem>>()

    fun getFolders(): MutableLiveData<List<FolderItem>> {
        return foldersLiveData
    }

    fun getImages(): MutableLiveData<List<GalleryImage>> {
        return imagesLiveData
    }

    fun getSelectedImage(): MutableLiveData<GalleryImage> {
        return selectedImageLiveData
    }

    fun getSelectedImages(): MutableLiveData<ArrayList<GalleryImage>> {
        return selectedImagesLiveData
    }

    fun getSelectedCount(): MutableLiveData<Int> {
        return selectedCountLiveData
    }

    /**
     * Groups the external images into folders; the Camera folder is put first.
     */
    fun queryFolders(context: Context): ArrayList<FolderItem> {
        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection =
            arrayOf(
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID
            )

        try {
            // Sorting by DATE_MODIFIED descending makes the first row seen for each folder its
            // newest image, which becomes the cover.
            val cursor: Cursor? = context.contentResolver.query(
                imageUri, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )
            if (cursor != null) cursor.use {
                // moveToFirst's result is not checked, so on an empty result the first getString
                // throws; use closes the cursor and the catch returns whatever folders holds.
                cursor.moveToFirst()
                do {
                    val folderItem = FolderItem()
                    val name = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DISPLAY_NAME
                        )
                    )
                    val folderName = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        )
                    )
                    val imagePath = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA
                        )
                    )
                    var folderPath: String? = null

                    if (imagePath != null) {
                        // The folder is the image's own directory, e.g.
                        // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "/storage/emulated/0/DCIM/Camera/".
                        folderPath = imagePath.substring(0, imagePath.lastIndexOf('/') + 1)
                    }
                    // Two buckets with the same display name under different parents stay
                    // separate entries.
                    val folderFullPath = folderPath ?: "$folderName/"

                    // folderPaths and folders are fields, not locals, so a repeat call keeps
                    // earlier entries and their covers.
                    if (!folderPaths.contains(folderFullPath)) {
                        folderPaths.add(folderFullPath)
                        folderItem.path = folderFullPath
                        folderItem.name = folderName
                        folderItem.cover = imagePath
                        // Each new folder named Camera goes to index 0, so with two such folders
                        // at different paths the one met later in the scan ends up first.
                        if (folderName == "Camera") {
                            folders.add(0, folderItem)
                        } else {
                            folders.add(folderItem)
                        }
                    } else {
                        // Rows come newest first, so the first row seen for a folder stays its
                        // cover; a later row only fills a missing one.
                        for (i in folders.indices) {
                            if (folders[i].path == folderFullPath && folders[i].cover == null) {
                                folders[i].cover = imagePath
                            }
                        }
                    }
                } while (cursor.moveToNext())
                cursor.close()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Returns the field itself, so after a caught exception it holds the folders built before
        // the failure plus any from earlier calls.
        return folders
    }

    /**
     * Lists the images directly in the folder [path], newest first.
     */
    fun queryImagesInFolder(path: String?, context: Context): ArrayList<GalleryImage> {
        val imageList = ArrayList<GalleryImage>()

        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection =
            arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE
            )
        // Rows come oldest first here and are reversed further down.
        val cursor = context.contentResolver
            .query(
                imageUri, projection, MediaStore.Images.Media.DATA + " like ? ",
                arrayOf("%$path%"), MediaStore.Images.Media.DATE_MODIFIED + " ASC"
            )
        try {

            // With a null cursor the cursor!! below throws, and with no rows the first getString
            // throws. Both are caught, the finally closes any cursor, and the empty imageList is
            // returned.
            cursor?.moveToFirst()
            do {
                val image = GalleryImage()
                image.name =
                    cursor?.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                // File drops a trailing slash, so a folder path "/sdcard/DCIM/Camera/" compares as
                // "/sdcard/DCIM/Camera". That equals the parent of "/sdcard/DCIM/Camera/a.jpg" but
                // not the parent of "/sdcard/DCIM/Camera/old/b.jpg", so only the first is kept.
                image.path =
                    cursor?.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                image.size =
                    cursor?.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                // The query matches the path anywhere, with "_" as a wildcard, so only the folder's
                // own images are kept.
                if (File(image.path ?: "").parent == path?.let { File(it).path }) imageList.add(image)
            } while (cursor!!.moveToNext())
            cursor.close()

            val newImageList = ArrayList<GalleryImage>()

            // Reverses the ascending rows into newest first; for example, rows modified at times
            // 1, 2, 3 come back as 3, 2, 1.
            for (i in imageList.size - 1 downTo 0) {
                newImageList.add(imageList[i])
            }
            return newImageList
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Reached only after a caught exception. It then holds the matching rows read before the
        // failure, still oldest first and not reversed.
        return imageList
    }

}
