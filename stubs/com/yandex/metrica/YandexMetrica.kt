// Stand-in for the AppMetrica analytics SDK, which no registry here serves: the analytics service is
// not rebuilt, each reported event is written to the Android log.
package com.yandex.metrica

import android.util.Log

object YandexMetrica {
    fun reportEvent(eventName: String) {
        Log.i("YandexMetrica", eventName)
    }
}
