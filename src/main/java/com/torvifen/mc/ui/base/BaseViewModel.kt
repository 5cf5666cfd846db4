/*
 * Common superclass for the app's view models; it adds nothing to ViewModel.
 */
package com.torvifen.mc.ui.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
