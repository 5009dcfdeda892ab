/*
 * Lets the user page through the posts held in the shared prints view model and pick how many
 * prints of each of two sizes to order for each post. Quantities live in the view model's
 * customizePrintsModelList, keyed by post id followed by the size's enum name, so they are kept
 * when the user moves between images. loadImage drives the screen: it sets currentPostId, which
 * every quantity read and write depends on, then refreshes the counters and arrow buttons, and
 * keeps input disabled until Glide delivers the bitmap that creates the entries. Back clears every
 * choice, while next rebuilds the final cart list and returns to the cart screen.
 */
package com.selvaria.holopix.print

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.FragmentCustomizePrintBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.NetworkUtil
import com.welterex.androidsdk.core.ScaleType

class CustomizePrintFragment : Fragment() {

    /**
     * Id of the post on screen, set by loadImage before any quantity lookup; it forms the first
     * half of every customizePrintsModelList key.
     */
    private lateinit var currentPostId: String
    private lateinit var mBinding: FragmentCustomizePrintBinding
    /**
     * Fetched through NavigationUtil for the R.id.nav_print graph and created on first access,
     * which happens in checkForProcessDeath at the start of onCreateView.
     */
    private val mPrintsViewModel by lazy { NavigationUtil.navGraphViewModels<PrintsViewModel>(this, R.id.nav_print).value }
    /**
     * Index into addPhotoPostList; it starts at 0 and is restored from saved state on recreation.
     */
    private var position: Int = 0
    /**
     * Kept so that repeated taps on next while a warning is still showing don't stack more
     * snackbars.
     */
    private var mSnackbar: Snackbar? = null
    companion object {
        private const val BUNDLE_KEY_POSITION = "bundle.key.position"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With an empty list there is no post to index, so the method returns before
        // loadImage(position) could read addPhotoPostList[0].
        if (checkForProcessDeath()) return null

        mBinding = FragmentCustomizePrintBinding.inflate(inflater)
        mBinding.quadView.setScaleType(ScaleType.FIT_CENTER)
        mBinding.quadView.setCornerRadius(25)

        attachListeners()

        // Restores the post the user was on; on first creation the default of 0 shows the first
        // post.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(BUNDLE_KEY_POSITION)
        }
        loadImage(position)

        return mBinding.root
    }

    /**
     * Pop backstack right away if there are no posts to customize
     *
     * @return True if the post list is empty, meaning the onCreateView is expected to return
     *      early
     */
    private fun checkForProcessDeath(): Boolean {
        if (mPrintsViewModel.addPhotoPostList.isEmpty()) {
            val navController = NavHostFragment.findNavController(this)
            // Pops only while this screen is the current destination, so a second call does not
            // pop a different screen.
            if (navController.currentDestination?.id == R.id.destination_customize_print) {
                // Passing false for inclusive keeps the cart destination itself on the stack.
                navController.popBackStack(R.id.destination_print_cart, false)
            }
            return true
        }
        return false
    }

    private fun attachListeners() {
        with(mPrintsViewModel) {
            // whole-dollar prices are shown without decimals
            val priceFormat = if (price8x45 % 1 == 0.0 && price16x9 % 1 == 0.0) "%.0f" else "%.2f"
            // Both prices share one format, so with prices of 5.0 and 7.5 the whole price also
            // shows as 5.00.
            mBinding.sizeLargeCost.text = requireContext().getString(R.string.dollar, priceFormat.format(price16x9))
            mBinding.sizeRegularCost.text = requireContext().getString(R.string.dollar, priceFormat.format(price8x45))
        }

        mBinding.backBtn.setOnClickListener {
            // Taps that ClickSynchronizer rejects, or that come while a network request is
            // pending, are dropped.
            if (!ClickSynchronizer.proceedWithClick() ||
                mPrintsViewModel.networkRequestPending
            ) return@setOnClickListener

            val navController = NavHostFragment.findNavController(this)
            val currentDestination = navController.currentDestination ?: return@setOnClickListener
            // The destination check stops a second quick tap from popping whatever screen lies
            // underneath.
            if (currentDestination.id == R.id.destination_customize_print) {
                // Discards the quantities of every post, not just the one on screen.
                mPrintsViewModel.customizePrintsModelList.clear()
                mPrintsViewModel.setEditImage(false)

                navController.popBackStack()
            }
        }

        mBinding.nextBtn.setOnClickListener {
            if (!ClickSynchronizer.proceedWithClick() ||
                mPrintsViewModel.networkRequestPending
            ) return@setOnClickListener
            // The total covers every post and size, so next proceeds as long as any post has at
            // least one print.
            if (getTotalQuantity() == 0) {
                if (mSnackbar == null || mSnackbar?.isShown == false) {
                    mSnackbar = Snackbar.make(
                        mBinding.root,
                        getString(R.string.total_quantity_zero),
                        Snackbar.LENGTH_SHORT
                    ).apply { show() }
                }
                return@setOnClickListener
            }

            val navController = NavHostFragment.findNavController(this)
            val currentDestination = navController.currentDestination ?: return@setOnClickListener
            if (currentDestination.id == R.id.destination_customize_print) {
                // Called before the pop, while customizePrintsModelList still holds the chosen
                // quantities.
                mPrintsViewModel.refreshFinalCartList()
                navController.popBackStack(R.id.destination_print_cart, false)
            }
        }

        mBinding.prevImageBtn.setOnClickListener {
            // The arrows are invisible at the ends of the list and disabled while an image loads,
            // which keeps position inside the list.
            position--
            loadImage(position)
        }

        mBinding.nextImageBtn.setOnClickListener {
            position++
            loadImage(position)
        }

        mBinding.largeSubQuantityBtn.setOnClickListener {
            val printSize = PrintSize.SIZE_16X9
            var quantity = getQuantity(printSize)
            quantity -= 1
            // Disabling at zero stops the count from going negative: 1 becomes 0 and the minus
            // button turns off.
            mBinding.largeSubQuantityBtn.isEnabled = quantity > 0

            mBinding.largeQuantityTv.text = requireContext().getString(R.string.quantity, quantity.toString())
            // The entry exists here because this button is enabled only when the quantity is above
            // 0, which needs a loaded entry.
            mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name]!!.quantity = quantity
        }

        mBinding.largeAddQuantityBtn.setOnClickListener {
            val printSize = PrintSize.SIZE_16X9
            var quantity = getQuantity(printSize)
            quantity += 1
            mBinding.largeSubQuantityBtn.isEnabled = quantity > 0

            mBinding.largeQuantityTv.text = requireContext().getString(R.string.quantity, quantity.toString())
            // Add buttons are enabled only after onResourceReady has created the entries, so this
            // lookup finds one.
            mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name]!!.quantity = quantity
        }

        mBinding.regularSubQuantityBtn.setOnClickListener {
            val printSize = PrintSize.SIZE_8X45
            var quantity = getQuantity(printSize)
            quantity -= 1
            mBinding.regularSubQuantityBtn.isEnabled = quantity > 0

            mBinding.regularQuantityTv.text = requireContext().getString(R.string.quantity, quantity.toString())
            mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name]!!.quantity = quantity
        }

        mBinding.regularAddQuantityBtn.setOnClickListener {
            val printSize = PrintSize.SIZE_8X45
            var quantity = getQuantity(printSize)
            quantity += 1
            mBinding.regularSubQuantityBtn.isEnabled = quantity > 0

            mBinding.regularQuantityTv.text = requireContext().getString(R.string.quantity, quantity.toString())
            mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name]!!.quantity = quantity
        }
    }

    /**
     * Sums every entry in the map, across all posts and both sizes.
     */
    private fun getTotalQuantity(): Int {
        var quantity = 0
        mPrintsViewModel.customizePrintsModelList.values.forEach {
            quantity += it.quantity
        }
        return quantity
    }

    /**
     * Runs on every image change, so the counters show the new post's quantities, or 0 before its
     * entries exist.
     */
    private fun updateQuantity() {
        val quantity8x45 = getQuantity(PrintSize.SIZE_8X45)
        mBinding.regularQuantityTv.text = requireContext().getString(R.string.quantity, quantity8x45.toString())
        mBinding.regularSubQuantityBtn.isEnabled = quantity8x45 > 0

        val quantity16x9 = getQuantity(PrintSize.SIZE_16X9)
        mBinding.largeQuantityTv.text = requireContext().getString(R.string.quantity, quantity16x9.toString())
        mBinding.largeSubQuantityBtn.isEnabled = quantity16x9 > 0
    }

    private fun getQuantity(printSize: PrintSize): Int {
        // A missing key gives 0, for instance before the post's bitmap has loaded.
        val printsModel = mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name]
        return printsModel?.quantity ?: 0
    }

    private fun loadImage(position: Int) {

        // The spinner stays visible until one of the Glide callbacks hides it.
        mBinding.progressBar.visibility = View.VISIBLE
        // Being offline only brings up a dialog; the load is still attempted.
        activity?.let { activity ->
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
            }
        }
        // Arrows, next and add buttons stay off until onResourceReady; the minus buttons follow
        // the quantities set in updateQuantity.
        enableButtons(false)

        // Set before updateQuantity, which builds its keys from it.
        currentPostId = mPrintsViewModel.addPhotoPostList[position].id
        updateQuantity()

        if (position == 0){
            mBinding.prevImageBtn.visibility = View.INVISIBLE
        }else{
            mBinding.prevImageBtn.visibility = View.VISIBLE
        }

        // On the last post the forward arrow gives way to next; with a single post the back arrow
        // is hidden too, so only next shows.
        if (position == mPrintsViewModel.addPhotoPostList.size - 1) {
            mBinding.nextImageBtn.visibility = View.INVISIBLE
            mBinding.nextBtn.visibility = View.VISIBLE
        } else {
            mBinding.nextImageBtn.visibility = View.VISIBLE
            mBinding.nextBtn.visibility = View.INVISIBLE
        }

        Glide.with(requireContext())
                .asBitmap()
                .load(mPrintsViewModel.addPhotoPostList[position].full_quad_url)
                .listener(object: RequestListener<Bitmap>{
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        mBinding.progressBar.visibility = View.INVISIBLE
                        ToastUtil.showToast(requireContext(), getString(R.string.drive_common_error), Toast.LENGTH_LONG)
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        mBinding.progressBar.visibility = View.INVISIBLE

                        resource?.let {

                            // The placeholder may not be laid out yet when the bitmap arrives,
                            // which would give zero sizes, so the view is sized once it is (at
                            // once if it already is). Sizing it after every layout pass would
                            // request another pass each time, without end.
                            mBinding.dummyView.doOnLayout {
                                mBinding.quadView.layoutParams = calculateDimension(
                                        resource,
                                        mBinding.dummyView.width,
                                        mBinding.dummyView.height,
                                        mBinding.quadView.layoutParams
                                )
                            }

                            // Creates entries only for sizes that lack one, so quantities chosen
                            // earlier survive a return to a post. An image wider than tall is
                            // landscape; a square one counts as portrait.
                            for (printSize in PrintSize.values()) {
                                if (mPrintsViewModel.customizePrintsModelList[currentPostId + printSize] == null) {
                                    if (resource.width > resource.height) {
                                        mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name] = PrintsModel(mPrintsViewModel.addPhotoPostList[position], printSize, orientation = Orientation.LANDSCAPE)
                                    } else {
                                        mPrintsViewModel.customizePrintsModelList[currentPostId + printSize.name] = PrintsModel(mPrintsViewModel.addPhotoPostList[position], printSize, orientation = Orientation.PORTRAIT)
                                    }
                                }
                            }
                            // Input is enabled only after the entries exist, which the add
                            // handlers' non-null lookups rely on.
                            enableButtons(true)
                        }
                        // Returning false lets Glide still place the bitmap into quadView.
                        return false
                    }

                })
                .into(mBinding.quadView)
    }

    /**
     * Fits the bitmap inside the surface while keeping its aspect ratio, and changes and returns
     * the given layoutParams. For a 2000x1000 bitmap on an 800x600 surface, the ratio 2.0 is above
     * 1.33, so paddingY = 600 − 1000 × 0.4 = 200, which gives 800x400.
     */
    fun calculateDimension(
            resource: Bitmap,
            surfaceWidth: Int,
            surfaceHeight: Int,
            layoutParams: ViewGroup.LayoutParams
    ): ViewGroup.LayoutParams {
        val bitmapWidth = resource.width
        val bitmapHeight = resource.height
        var paddingX = 0
        var paddingY = 0
        // image is relatively wider than the surface, so pad vertically; otherwise pad horizontally
        if (bitmapWidth.toFloat() / bitmapHeight > surfaceWidth.toFloat() / surfaceHeight) {
            // The image fills the full width, and its scaled height falls short of the surface by
            // this amount.
            paddingY = (surfaceHeight - bitmapHeight * (surfaceWidth.toFloat() / bitmapWidth)).toInt()
        } else {
            paddingX = (surfaceWidth - bitmapWidth * (surfaceHeight.toFloat() / bitmapHeight)).toInt()
        }
        layoutParams.width = surfaceWidth - paddingX
        layoutParams.height = surfaceHeight - paddingY
        return layoutParams
    }

    /**
     * The minus buttons are left out because their state follows the quantity shown.
     */
    private fun enableButtons(enabled: Boolean) {
        mBinding.nextBtn.isEnabled = enabled
        mBinding.prevImageBtn.isEnabled = enabled
        mBinding.nextImageBtn.isEnabled = enabled
        mBinding.largeAddQuantityBtn.isEnabled = enabled
        mBinding.regularAddQuantityBtn.isEnabled = enabled
    }

    /**
     * Connectivity is checked again on every return to this screen, not only when an image loads.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            if (!NetworkUtil.isConnectedToNetwork(activity)) {
                DialogUtil.showSwitchToOfflineModeDialog(parentFragmentManager, activity)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView so the same post is shown after recreation.
        outState.putInt(BUNDLE_KEY_POSITION, position)
    }
}
