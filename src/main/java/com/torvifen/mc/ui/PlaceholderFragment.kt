package com.torvifen.mc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Stands for the screens outside this part of the app (login, sign-up, products, search): shows
 * the destination's name and the arguments it was given.
 */
class PlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // Arguments sorted by key, such as "categoryId=3, query=null"; null without arguments,
            // which listOfNotNull leaves out.
            val args = arguments?.let { bundle -> bundle.keySet().sorted().joinToString { "$it=${bundle.get(it)}" } }
            // A destination without a label shows only its arguments.
            text = listOfNotNull(findNavController().currentDestination?.label, args).joinToString(" ")
        }
}
