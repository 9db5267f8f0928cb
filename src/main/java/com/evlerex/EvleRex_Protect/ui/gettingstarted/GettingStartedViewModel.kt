/*
 * Supplies the ordered list of welcome slides for the getting-started pager. Each slide pairs a
 * drawable with a title and a body read from string resources.
 */
package com.evlerex.EvleRex_Protect.ui.gettingstarted

import android.content.Context
import androidx.lifecycle.ViewModel
import app.auth2.Slide
import com.evlerex.EvleRex_Protect.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GettingStartedViewModel @Inject constructor() :
    ViewModel() {
        /**
         * Builds a new list on each call from the given context's resources, so the text follows
         * that context's configuration. List order sets the page index, so the first slide added
         * is page 0.
         */
        fun getSlides(context: Context): List<Slide> {
            val result: MutableList<Slide> = mutableListOf()

            result.add(Slide(
                imageRes = R.drawable.welcomeSlide1Image,
                titleText = context.resources.getString(R.string.welcomeTitleSlide1),
                bodyText = context.resources.getString(R.string.welcomeMessageSlide1WithTotp)
            ))

            result.add(Slide(
                imageRes = R.drawable.welcomeSlide2Image,
                titleText = context.resources.getString(R.string.welcomeTitleSlide2WithTotp),
                bodyText = context.resources.getString(R.string.welcomeMessageSlide2WithTotp)
            ))

            return result
    }
}
