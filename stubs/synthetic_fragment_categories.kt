// Stand-in for the Kotlin Android Extensions' synthetic properties of layout fragment_categories:
// that compiler plugin can't run in this Maven build, so each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_categories

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvifen.mc.core.R

/**
 * Unlike the plugin, which caches views and gives null when there is no view, these look up each
 * time and throw.
 */
val Fragment.loadingSpinner: SwipeRefreshLayout get() = requireView().findViewById(R.id.loadingSpinner)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.textViewOnToolbarName: TextView get() = requireView().findViewById(R.id.textViewOnToolbarName)
val Fragment.textViewOnToolbarCity: TextView get() = requireView().findViewById(R.id.textViewOnToolbarCity)
val Fragment.iconSalesPoint: View get() = requireView().findViewById(R.id.iconSalesPoint)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
