/*
 * Shows a paged list of categories under a toolbar naming the current sales point, with
 * pull-to-refresh, search and a sales point change dialog. onViewCreated fetches the view model
 * and wires the RecyclerView to the adapter and scroll listener. onResume then subscribes to the
 * sales point name, the categories, adapter events and paging, each tied to disposal through
 * thenDispose or the ThenDispose helpers. The loading spinner is the shared state: a refresh turns
 * it on, and only a categories result turns it off.
 */
package com.torvifen.mc.ui.products.categories

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvifen.mc.common.android.PagingScrollListener
import com.torvifen.mc.common.android.init
import com.torvifen.mc.common.android.updateItems
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.core.R
import com.torvifen.mc.navigator.Screen
import com.torvifen.mc.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_categories.*

class CategoriesFragment : BaseFragment(R.layout.fragment_categories), ChangeSalesPointDialog.SalesPointChangedListener {

    private val adapter = CategoriesAdapter()
    private val scrollListener = PagingScrollListener()

    // Assigned in onViewCreated, which runs before onResume, so the subscriptions made in onResume
    // can read it.
    private lateinit var viewModel: CategoriesViewModel

    private fun startLoading() {
        loadingSpinner.isRefreshing = true
    }

    private fun stopLoading() {
        loadingSpinner.isRefreshing = false
    }

    // The spinner starts when the refresh is subscribed and stays on until the categories
    // subscription in onResume receives a result.
    private fun refreshCategories() {
        viewModel.refresh()
            .doOnSubscribe { startLoading() }
            .subscribe()
            .thenDispose()
    }

    override fun onResume() {
        super.onResume()

        // Every emitted sales point name also triggers a category refresh, so switching the sales
        // point reloads the list.
        viewModel.salesPointName.observeOn(AppScheduler.main).subscribeResultThenDispose { salesPointName ->
            val salesPointNameData = salesPointName.value ?: getString(R.string.products_fragment_title)
            refreshCategories()
            // Splits on ';', so "Main;North" puts "Main" in the name view and "North" in the city
            // view, while the toolbar title keeps the whole string.
            val salesPointNameDataList: List<String> = salesPointNameData.split(";")
            toolbar.title = salesPointNameData
            textViewOnToolbarName.text = salesPointNameDataList[0]
            // With no ';' in the name the city view is hidden; a later name with a city shows it again.
            if (salesPointNameDataList.size >1) {
                textViewOnToolbarCity.text = salesPointNameDataList[1]
                textViewOnToolbarCity.visibility = View.VISIBLE
            }else{
                textViewOnToolbarCity.visibility = View.GONE
            }

            // Reassigned on every name emission, so only the latest listener stays on the icon.
            iconSalesPoint.setOnClickListener {
                ChangeSalesPointDialog.newInstance()
                    .show(childFragmentManager, DIALOG_CHANGE_SALES_POINT)
            }
        }

        // Each result replaces the recycler items and ends the spinner, whether the load came from
        // a refresh or a next page.
        viewModel.categories.observeOn(AppScheduler.main).subscribeQueryThenDispose { categories ->
            recyclerView.updateItems(categories)
            stopLoading()
        }

        loadingSpinner.setOnRefreshListener { refreshCategories() }

        adapter.adapterEvents
            .observeOn(AppScheduler.main)
            .subscribe {
                // Selecting a category opens the products screen for that id, passing null as its
                // second argument.
                when (it) {
                    is CategoriesAdapter.Event.Selected -> navigator.goTo(
                        Screen.McScreen.ProductsScreen.Products(it.categoryId, null)
                    )
                }
            }
            .thenDispose()

        // concatMap runs the nextPage calls one after another in order, so a page request waits
        // for the previous one to finish.
        scrollListener.loadMore
            .concatMap { viewModel.nextPage() }
            .subscribeOn(AppScheduler.single)
            .subscribe()
            .thenDispose()
    }

    // Callback from ChangeSalesPointDialog, which reloads the categories for the new sales point.
    override fun onSalesPointChanged() {
        refreshCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel(CategoriesViewModel::class)
        recyclerView.init {
            this.adapter = this@CategoriesFragment.adapter
            this.layoutManager = LinearLayoutManager(context)
            this.scrollListener = this@CategoriesFragment.scrollListener
        }

        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.search) {
                navigator.goTo(Screen.McScreen.ProductsScreen.Search)
                true
            } else {
                false
            }

        }

        // The sales point icon, the only way to open the change dialog, is hidden when isMpApp is
        // true.
        if (viewModel.isMpApp()) {
            iconSalesPoint.visibility = View.GONE
        } else {
            iconSalesPoint.visibility = View.VISIBLE
        }
        // On a first view with no items, the spinner shows at once and is cleared by the first
        // categories result.
        if (adapter.itemCount == 0) loadingSpinner.isRefreshing = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DIALOG_CHANGE_SALES_POINT = "change_sales_point"
        const val DIALOG_REASON_PHONE = "phone"
        const val DIALOG_REASON_EMAIL = "email"
        const val DIALOG_REASON_CITY = "city"
    }
}
