/*
 * Shows the print cart held in the view model obtained through navGraphViewModels for the
 * nav_print graph, and lets the user change quantities, remove prints, add more photos or go on to
 * ordering. onCreateView inflates the layout and wires the buttons and back handling once.
 * onResume then picks between the list and the empty-cart view, and rebuilds the adapter from the
 * view model each time. The adapter reports removals and quantity changes back through
 * PopUpMenuListener. Each of those edits the view model's map and re-reads its total price.
 */
package com.selvaria.holopix.print

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentPrintCartBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.print.NavigationUtil.Companion.navGraphViewModels
import com.selvaria.holopix.util.BacklightHelper
import com.selvaria.holopix.util.NetworkUtil
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager

class PrintCartFragment : Fragment(), PopUpMenuListener {
    private val mPrintsViewModel: PrintsViewModel by navGraphViewModels(R.id.nav_print)
    private lateinit var mBinding: FragmentPrintCartBinding
    private lateinit var adapter: PrintsCartAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentPrintCartBinding.inflate(inflater)
        attachListeners()
        return mBinding.root
    }

    private fun initializeRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        // A new adapter over a freshly sorted copy is built on every call, so the list always
        // reflects what the view model holds when the fragment resumes.
        adapter = PrintsCartAdapter(sortedList, this)
        mBinding.printsCartRv.adapter = adapter
        mBinding.printsCartRv.layoutManager = linearLayoutManager
    }

    override fun onResume() {
        super.onResume()
        // The 3D backlight is requested on every resume, under this fragment's name.
        BacklightHelper.getInstance(context).requestBacklightMode("PrintCartFragment", LeiaDisplayManager.BacklightMode.MODE_3D)
        // A non-empty cart shows the list. An empty one shows the empty view, and offers the
        // offline-mode dialog only when there is no network.
        if (mPrintsViewModel.finalCartPrintsModelList.size > 0) {
            toggleEmptyCartView(false)
            mBinding.addPhotoBtn.text = getString(R.string.add_remove_photo)
            initializeRecyclerView()
        } else {
            toggleEmptyCartView(true)
            activity?.let {
                if (!NetworkUtil.isConnectedToNetwork(it)) {
                    DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, it)
                }
            }
        }
    }

    private fun attachListeners() {

        mBinding.addPhotoBtn.setOnClickListener {
            // Adding photos and continuing both need a network. When offline, only the dialog is
            // shown and nothing navigates.
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
                return@setOnClickListener
            }
            val navController = NavHostFragment.findNavController(this)
            // This guards against navigating twice, for example on a second fast tap after the
            // first navigate has already left the cart. An action navigated from a destination
            // that no longer owns it would fail.
            if (navController.currentDestination?.id == R.id.destination_print_cart) {
                mPrintsViewModel.refreshAddPhotoPostList()
                navController.navigate(R.id.action_destination_print_add_photo)
            }
        }

        // The callback is tied to viewLifecycleOwner, so it goes away with the view. System back
        // and the back button share onBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })

        mBinding.backBtn.setOnClickListener { onBackPressed() }

        mBinding.continueBtn.setOnClickListener {
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
                return@setOnClickListener
            }
            val navController = NavHostFragment.findNavController(this)
            if (navController.currentDestination?.id == R.id.destination_print_cart) {
                navController.navigate(R.id.action_destination_print_cart_to_destination_prints_order)
            }
        }

        // The total is set once here. onRemoveClicked and onQuantityChanged rewrite it later. For
        // example, a total of 12.5 is shown as the dollar string with 12.50.
        mBinding.totalPriceTv.text = requireContext().getString(R.string.dollar, "%.2f".format(mPrintsViewModel.totalPrice))

    }

    // Asks for confirmation before leaving when the cart still holds items
    private fun onBackPressed() {
        if (mPrintsViewModel.finalCartPrintsModelList.size > 0) {
            // Only the discard lambda pops the stack. The other callback slot is null, so
            // dismissing keeps the user in the cart.
            DialogUtil.showPrintsDialog(requireContext(),
                0,
                null,
                getString(R.string.discard_cart),
                getString(R.string.discard),
                getString(R.string.cancel),
                { popNavStack() },
                null,
                true)
        } else {
            popNavStack()
        }
    }

    private fun popNavStack() {
        val navController = NavHostFragment.findNavController(this)
        // This is the same destination guard as the buttons, so a confirm that arrives after
        // navigation has moved on does nothing.
        if (navController.currentDestination?.id == R.id.destination_print_cart) {
            navController.popBackStack()
        }
    }

    private val sortedList: ArrayList<PrintsModel>
        get() {
            // The map's values are copied, so sorting never reorders anything in the view model.
            // Items sort by post id ascending, so ids 9, 4, 6 become 4, 6, 9. Lists of zero or one
            // item come back as they are.
            val list = ArrayList(mPrintsViewModel.finalCartPrintsModelList.values)
            if (list.size > 1) {
                list.sortBy { it.post.id }
            }
            return list
        }

    override fun onRemoveClicked(printsModel: PrintsModel, position: Int) {
        // The entry is removed by key, and the total is re-read after the removal.
        mPrintsViewModel.finalCartPrintsModelList.remove(printsModel.key)
        mBinding.totalPriceTv.text = requireContext().getString(R.string.dollar, "%.2f".format(mPrintsViewModel.totalPrice))
        // When the last item goes, the empty view replaces the list and removeItem is not called.
        if (mPrintsViewModel.finalCartPrintsModelList.size > 0) {
            adapter.removeItem(position)
        } else {
            toggleEmptyCartView(true)
        }
    }

    override fun onQuantityChanged(printsModel: PrintsModel) {
        // The new quantity is copied onto the map entry with the same key. An unknown key is
        // skipped by the safe call.
        val currentPrintsModel: PrintsModel? = mPrintsViewModel.finalCartPrintsModelList[printsModel.key]
        currentPrintsModel?.quantity = printsModel.quantity
        mBinding.totalPriceTv.text = requireContext().getString(R.string.dollar, "%.2f".format(mPrintsViewModel.totalPrice))
    }

    private fun toggleEmptyCartView(isEmpty: Boolean) {
        // INVISIBLE rather than GONE keeps each group's layout space.
        mBinding.printsCartGroup.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        mBinding.printsEmptyCartGroup.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        if (isEmpty) {
            // The empty-cart image is decoded only the first time the empty view is shown.
            if (mBinding.emptyDepthview.bitmap == null) {
                mBinding.emptyDepthview.setQuadBitmap(BitmapFactory.decodeResource(context?.resources, R.drawable.ic_cart_quad))
                mBinding.emptyDepthview.scaleType = ScaleType.FIT_CENTER
            }
        }
    }
}
