/*
 * Inflates the shuttle stop layout and wires its directions view to a click listener built from
 * this fragment and the stop read from the arguments; newInstance is how that stop is passed in.
 */
package com.brilatix.modules.shuttle.stop.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.R
import com.brilatix.entities.shuttle.StopEntity

/** A shuttle stop; "Directions" shows the way to it in Google Maps. */
class StopFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shuttle_stop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment was made without newInstance or with a null stop; the listener
        // receives it as is.
        val stop = arguments?.getSerializable(ARGUMENT_STOP) as StopEntity?
        view.findViewById<View>(R.id.directions).setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, stop))
    }

    companion object {
        private const val ARGUMENT_STOP = "stop"

        /**
         * onViewCreated reads this value with getSerializable, so both sides must agree on the
         * stored form.
         */
        fun newInstance(stop: StopEntity?) = StopFragment().apply { arguments = bundleOf(ARGUMENT_STOP to stop) }
    }
}
