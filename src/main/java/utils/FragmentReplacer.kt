package utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Puts fragments into containers and holds the picture the gallery picked for the editor.
 */
object FragmentReplacer {
    /** The picture picked last; the editor reads its path. */
    class PickedPhoto {
        var imagePath: String? = null
    }

    private val pickedPhoto = PickedPhoto()

    /** Set when a pick is meant to reach the editor. */
    private var enabled = false

    @JvmStatic
    fun replace(act: FragmentActivity, fragment: Fragment, containerId: Int) {
        act.supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun current(): PickedPhoto {
        return pickedPhoto
    }

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
