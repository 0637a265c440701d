/*
 * Shows a list of farms under a custom toolbar, with every input passed through fragment
 * arguments. newInstance packs the list, the preselected position, the back button text and the
 * toolbar title into a Bundle. onViewCreated reads the texts back, and the lazily built adapter
 * reads the list and position. The binding only exists between onCreateView and onDestroyView.
 */
package com.brilatix.modules.farms.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.databinding.FragmentFarmsListBinding
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.utils.extensions.addDividerItemDecoration
import java.io.Serializable

class FarmListFragment : Fragment() {

    private var _binding: FragmentFarmsListBinding? = null
    /**
     * Casting a null _binding fails with an exception, so this is only usable while the view
     * exists.
     */
    val binding get() = _binding as FragmentFarmsListBinding

    /**
     * Built lazily on first access in onViewCreated, so the arguments are read once, after
     * newInstance has set them; a missing or non-List value gives an empty list.
     */
    private val farmsAdapter: FarmListAdapter by lazy {
        FarmListAdapter(FarmItemClickListener(this)).apply {
            @Suppress("UNCHECKED_CAST")
            val farms = arguments?.getSerializable(ARGUMENTS_LIST_KEY) as? List<FarmEntity>
            submitList(farms.orEmpty())

            // getInt returns 0 for a missing key in a non-null Bundle, so the -1 sentinel only
            // skips the preselection when arguments is null or -1 was passed.
            val selectedFarmPosition = arguments?.getInt(ARGUMENTS_SELECTED_ITEM) ?: -1
            if (selectedFarmPosition != -1) {
                setDefaultFarmPosition(selectedFarmPosition)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFarmsListBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            it.setSupportActionBar(toolbar)
            Applanga.setActionBar(it, toolbar)

            it.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowTitleEnabled(false)
            }
        }

        binding.back?.let {
            // A missing or null argument shows an empty string.
            val value = arguments?.getString(ARGUMENTS_BUTTON_VALUE).orEmpty()
            Applanga.setText(it, value)
        }
        binding.title?.let {
            val value = arguments?.getString(ARGUMENTS_TITLE_VALUE).orEmpty()
            Applanga.setText(it, value)
        }

        binding.list.apply {
            adapter = farmsAdapter
            addDividerItemDecoration()
        }

        binding.back.setOnClickListener(BackClickListener(this))
    }

    companion object {

        private const val ARGUMENTS_LIST_KEY = "farms_list"
        private const val ARGUMENTS_SELECTED_ITEM = "selected_farm_position"
        private const val ARGUMENTS_BUTTON_VALUE = "back_button_value"
        private const val ARGUMENTS_TITLE_VALUE = "toolbar_title_value"

        /**
         * farmsList must be a List of FarmEntity for the adapter to show it; anything else ends up
         * as an empty list.
         */
        fun newInstance(
            farmsList: Serializable?,
            selectedFarmPosition: Int,
            backButtonValue: String?,
            toolbarTitleValue: String?,
        ) = FarmListFragment().apply {
            arguments = bundleOf(
                ARGUMENTS_LIST_KEY to farmsList,
                ARGUMENTS_SELECTED_ITEM to selectedFarmPosition,
                ARGUMENTS_BUTTON_VALUE to backButtonValue,
                ARGUMENTS_TITLE_VALUE to toolbarTitleValue
            )
        }
    }

}
