/*
 * Binds one cart entry to a row and lets the user change its quantity or remove it. The click
 * listeners are set once in init and act on the PrintsModel and position that onBindViewHolder
 * stored last. A recycled row therefore targets its current item, and before any bind the clicks
 * do nothing. The quantity buttons change the model in place, update the row, notify the listener
 * so the cart total can refresh, and reprice the row.
 */
package com.selvaria.holopix.print

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.PrintCartItemBinding
import com.selvaria.holopix.util.MathUtil

class PrintCartItemViewHolder(itemView: View, private var mPopUpMenuListener: PopUpMenuListener) : RecyclerView.ViewHolder(
    itemView) {
    private val mBinding: PrintCartItemBinding = PrintCartItemBinding.bind(itemView)
    private var currentPrintsModel: PrintsModel? = null
    private var currentPosition = 0

    init {
        mBinding.removeBtn.setOnClickListener {
            currentPrintsModel?.let {
                // This passes the position stored at bind time, which the fragment uses for
                // adapter removal.
                mPopUpMenuListener.onRemoveClicked(it, currentPosition)
            }
        }

        mBinding.subQuantityBtn.setOnClickListener {
            currentPrintsModel?.let { printsModel ->
                printsModel.quantity = printsModel.quantity - 1
                // The minus button turns off at 1, so the row can't lower quantity below 1. From
                // 2, one tap gives 1 and disables it.
                mBinding.subQuantityBtn.isEnabled = printsModel.quantity > 1
                mBinding.quantityValueTv.text = printsModel.quantity.toString()
                mPopUpMenuListener.onQuantityChanged(printsModel)
                mBinding.priceTv.text =
                    itemView.context.getString(R.string.dollar, "%.2f".format(calculatePrice(printsModel)))
            }
        }
        mBinding.addQuantityBtn.setOnClickListener {
            currentPrintsModel?.let { printsModel ->
                mBinding.subQuantityBtn.isEnabled = true
                printsModel.quantity = printsModel.quantity + 1
                mBinding.quantityValueTv.text = printsModel.quantity.toString()
                mPopUpMenuListener.onQuantityChanged(printsModel)
                mBinding.priceTv.text =
                    itemView.context.getString(R.string.dollar, "%.2f".format(calculatePrice(printsModel)))
            }
        }


        // The corner radius doesn't depend on the item, so it is set once per holder.
        val cornerRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.DP_10)
        mBinding.quadView.setCornerRadius(cornerRadius)
    }

    fun onBindViewHolder(printsModel: PrintsModel, position: Int) {
        currentPrintsModel = printsModel
        currentPosition = position
        // The post's quad thumbnail is loaded as a bitmap into the quad view.
        Glide.with(itemView.context)
            .asBitmap()
            .load(printsModel.post.thumb_quad_url)
            .into(mBinding.quadView)
        mBinding.orientationTv.text =
            itemView.context.getString(R.string.print_type, printsModel.orientation?.getPrintName(itemView.context))
        mBinding.sizeTv.text = itemView.context.getString(
            R.string.print_size,
            printsModel.printSize.getPrintName(itemView.context))
        mBinding.quantityValueTv.text = printsModel.quantity.toString()
        // The minus-button rule is reapplied on every bind, because recycled rows keep the
        // previous item's state.
        mBinding.subQuantityBtn.isEnabled = printsModel.quantity > 1
        mBinding.priceTv.text =
            itemView.context.getString(R.string.dollar, "%.2f".format(calculatePrice(printsModel)))
    }

    // Unit price per print size comes from remote config
    private fun calculatePrice(printsModel: PrintsModel):Double {
        val price = when (printsModel.printSize) {
            PrintSize.SIZE_8X45 -> FirebaseRemoteConfig.getInstance().getDouble("prints_price_8x4point5")
            PrintSize.SIZE_16X9 -> FirebaseRemoteConfig.getInstance().getDouble("prints_price_16x9")
        }
        // The row total is unit price times quantity. For example, 4.99 × 3 = 14.97, which is
        // shown as 14.97 after the %.2f format.
        return MathUtil.round2(price * printsModel.quantity)
    }
}
