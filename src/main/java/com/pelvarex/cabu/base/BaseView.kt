/*
 * Marker type that views must implement for BasePresenter binding.
 */
package com.pelvarex.cabu.base

interface BaseView
