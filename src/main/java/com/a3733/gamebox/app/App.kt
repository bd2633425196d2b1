package com.a3733.gamebox.app

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * The app's Application: the context that the code reaches through [getInstance], with the
 * libraries set up at start.
 */
class App : Application() {

    companion object {
        /**
         * Set in onCreate. Calling getInstance before that throws, because the lateinit property
         * has no value yet.
         */
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
    }

    /** Starts what waits for the user's privacy consent: no library of this build waits for it. */
    fun afterPrivacyResult() {
    }
}
