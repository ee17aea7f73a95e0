/*
 * Contract for presenters that attach to a BaseView subtype.
 */
package com.pelvarex.cabu.base

interface BasePresenter<in T : BaseView> {
    fun bind(view: T)
}
