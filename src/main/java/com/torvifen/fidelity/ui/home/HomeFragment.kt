/*
 * Home screen that, on each resume, reads the home view state once and shows one icon for each
 * available contact channel, then shows or hides the sales point button from the stored sales
 * point name. The web site, Facebook, Twitter and Google Plus icons are visible only when their
 * value is non-null, and each gets a LinkClickListener with its own fixed index. The mail and
 * phone icons depend on the number of entries: one entry gets a LinkClickListener, two or more get
 * a MultiContactClickListener, and none hides the icon. The view model is assigned in
 * onViewCreated, before onResume uses it.
 */
package com.torvifen.fidelity.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvifen.fidelity.R
import com.torvifen.mc.common.android.loadResourceCenterCrop
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.ui.base.BaseFragment
import unnamed.DisabledClickListeners
import unnamed.LinkClickListener
import unnamed.MultiContactClickListener
import unnamed.SalesPointClickListener

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    private lateinit var viewModel: HomeViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewModel(HomeViewModel::class)
        requireView().findViewById<ImageView>(R.id.backgroundImageView).loadResourceCenterCrop(R.drawable.ic_welcome)
    }

    override fun onResume() {
        super.onResume()

        viewModel.getViewState().observeOn(AppScheduler.main)
            .subscribeViewStateThenDispose {

                requireView().findViewById<ImageView>(R.id.webSiteImageView).apply {
                    visibility = if (it.webSite != null) View.VISIBLE else View.GONE
                    // A listener is set only when the link exists, so a hidden icon keeps any
                    // listener it had from an earlier state.
                    it.webSite?.let { setOnClickListener(LinkClickListener(0, it, this@HomeFragment)) }
                }

                requireView().findViewById<ImageView>(R.id.facebookImageView).apply {
                    visibility = if (it.facebook != null) View.VISIBLE else View.GONE
                    it.facebook?.let { setOnClickListener(LinkClickListener(1, it, this@HomeFragment)) }
                }

                requireView().findViewById<ImageView>(R.id.twitterImageView).apply {
                    visibility = if (it.twitter != null) View.VISIBLE else View.GONE
                    it.twitter?.let { setOnClickListener(LinkClickListener(2, it, this@HomeFragment)) }
                }

                requireView().findViewById<ImageView>(R.id.googlePlusImageView).apply {
                    visibility = if (it.googlePlus != null) View.VISIBLE else View.GONE
                    it.googlePlus?.let { setOnClickListener(LinkClickListener(3, it, this@HomeFragment)) }
                }

                requireView().findViewById<ImageView>(R.id.mailImageView).apply {
                    visibility = if (it.emails.any()) View.VISIBLE else View.GONE
                    // With zero emails the icon is already GONE, yet it still gets the disabled
                    // listener, which replaces any earlier single or multiple entry listener. For
                    // example, emails [a, b] gives VISIBLE with MultiContactClickListener(0).
                    when {
                        it.emails.count() == 1 -> setOnClickListener(LinkClickListener(4, this@HomeFragment, it))
                        it.emails.count() > 1 -> setOnClickListener(MultiContactClickListener(0, this@HomeFragment))
                        else -> setOnClickListener(DisabledClickListeners.MAIL)
                    }
                }

                requireView().findViewById<ImageView>(R.id.phoneImageView).apply {
                    visibility = if (it.phoneNumbers.any()) View.VISIBLE else View.GONE
                    when {
                        // The same rule as mail, with index 5 for a single number and index 1 for
                        // several.
                        it.phoneNumbers.count() == 1 -> setOnClickListener(LinkClickListener(5, this@HomeFragment, it))
                        it.phoneNumbers.count() > 1 -> setOnClickListener(MultiContactClickListener(1, this@HomeFragment))
                        else -> setOnClickListener(DisabledClickListeners.PHONE)
                    }
                }
            }

        viewModel.getSalesPointName().observeOn(AppScheduler.main).subscribeResultThenDispose {
            // A null value hides the button through the elvis branch; a non-null value shows it
            // and fills both texts.
            it.value?.let {
                requireView().findViewById<ConstraintLayout>(R.id.salesPointButtonHome).run {
                    visibility = View.VISIBLE
                    // The sales point name comes as "name;city"
                    val sales = it.split(";")
                    requireView().findViewById<TextView>(R.id.salesPointHomeName).text = sales[0]
                    requireView().findViewById<TextView>(R.id.salesPointHomeCity).text = sales[1]
                    setOnClickListener(SalesPointClickListener(this@HomeFragment))
                }
            } ?: run {
                requireView().findViewById<ConstraintLayout>(R.id.salesPointButtonHome).run {
                    visibility = View.GONE
                }
            }
        }
    }
}
