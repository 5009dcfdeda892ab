/*
 * Binds each print order entry to a row that shows its thumbnail, orientation and size, price and
 * quantity. onBindViewHolder reads the PrintsModel at the given position and hands its quad
 * thumbnail URL to Glide. It builds the price from a Firebase Remote Config base price for the
 * print size, multiplied by the quantity.
 */
package com.selvaria.holopix.print

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.PrintsOrderItemBinding
import com.selvaria.holopix.util.MathUtil
import com.welterex.androidsdk.core.ScaleType

class PrintsOrderItemAdapter(private val printsModelList: List<PrintsModel>) :
    RecyclerView.Adapter<PrintsOrderItemAdapter.PrintsOrderViewHolder>() {
    inner class PrintsOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: PrintsOrderItemBinding = PrintsOrderItemBinding.bind(itemView)

        init {
            // The corner radius and crop scale type are set once per view holder, because they are
            // the same for every row and survive rebinding.
            binding.quadView.setCornerRadius(25)
            binding.quadView.setScaleType(ScaleType.CROP_FIT_SQUARE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintsOrderViewHolder {
        val rootView = LayoutInflater.from(parent.rootView.context)
            .inflate(R.layout.prints_order_item, parent, false)
        return PrintsOrderViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: PrintsOrderViewHolder, position: Int) {
        val printsModel = printsModelList[position]
        Glide.with(holder.itemView)
            .asBitmap()
            .load(printsModel.post.thumb_quad_url)
            .into(holder.binding.quadView)

        val context = holder.itemView.context
        // orientation must be non-null for every bound model, or the !! throws a
        // NullPointerException.
        holder.binding.sizeOrientationTv.text = context.getString(
            R.string.size_orientation,
            printsModel.orientation!!.getPrintName(context),
            printsModel.printSize.getPrintName(context)
        )
        holder.binding.priceTv.text =
            context.getString(R.string.dollar, String.format("%.2f", calculatePrice(printsModel)))
        holder.binding.quantityTv.text =
            context.getString(R.string.quantity, printsModel.quantity)
    }

    private fun calculatePrice(printsModel: PrintsModel): Double {
        return with(FirebaseRemoteConfig.getInstance()) {
            // The when is used as a value, so it must cover every PrintSize, and a new size needs
            // its own Remote Config key here. For example, a base of 4.5 with quantity 3 gives
            // 13.5, which the %.2f format shows as 13.50.
            val basePriceRC = when (printsModel.printSize) {
                PrintSize.SIZE_8X45 -> getDouble("prints_price_8x4point5")
                PrintSize.SIZE_16X9 -> getDouble("prints_price_16x9")
            }

            MathUtil.round2(basePriceRC * printsModel.quantity)
        }
    }

    override fun getItemCount() = printsModelList.size
}
