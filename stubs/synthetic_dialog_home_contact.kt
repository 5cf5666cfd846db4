// Stand-in for the Kotlin Android Extensions' synthetic property of layout dialog_home_contact:
// that compiler plugin can't run in this Maven build, so the property finds its view by id.
package kotlinx.android.synthetic.main.dialog_home_contact

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvifen.mc.core.R

/**
 * Unlike the plugin's cached lookup, this looks up each time and throws when there is no view.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
