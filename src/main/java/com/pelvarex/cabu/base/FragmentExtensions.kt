package com.pelvarex.cabu.base

import android.support.v4.app.Fragment
import android.view.View

/**
 * The support library's Fragment has no requireView: the view from onCreateView, or an
 * IllegalStateException when there is none.
 */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this has no view")
