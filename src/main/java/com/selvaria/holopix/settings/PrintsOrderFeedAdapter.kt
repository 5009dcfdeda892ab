/*
 * Binds the list of past prints orders for the order feed, one row per order with its number,
 * date, total and a thumbnail. Rows are diffed by order number through the shared DiffUtil
 * callback passed to the Apollo base adapter. Tapping a row's "view more" button passes that row's
 * model to the CallBack given at construction.
 */
package com.selvaria.holopix.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter
import com.selvaria.holopix.apollo.ApolloFeedViewHolder
import com.selvaria.holopix.databinding.PrintsOrderFeedItemBinding
import java.text.DateFormat

/**
 * callBack is read when a button is tapped rather than when the row is bound, so replacing it
 * affects rows that are already bound.
 */
class PrintsOrderFeedAdapter(var callBack: CallBack) :
    ApolloFeedRecyclerAdapter<PrintsOrderFeedModel, PrintsOrderFeedAdapter.PrintsOrderFeedViewHolder>(
        PRINTS_ORDER_FEED_DIFF_CALLBACK,
        PrintsOrderFeedViewHolder::class.java,
        R.layout.prints_order_feed_item
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintsOrderFeedViewHolder {
        // Inflates against parent without attaching, so the layout params come from the
        // RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.prints_order_feed_item, parent, false)
        return PrintsOrderFeedViewHolder(view)
    }

    inner class PrintsOrderFeedViewHolder(itemView: View) :
        ApolloFeedViewHolder<PrintsOrderFeedModel>(itemView) {
        val binding = PrintsOrderFeedItemBinding.bind(itemView)

        /**
         * Each bind overwrites every view it sets, because recycled holders keep the text and
         * listener from their previous order.
         */
        override fun onBindViewHolder(model: PrintsOrderFeedModel?, position: Int) {
            // A null model returns without touching the views.
            if (model == null) return
            binding.orderNoTv.text =
                binding.root.context.getString(R.string.order_no, model.orderNo)
            binding.dateTv.text =
                binding.root.context.getString(
                    R.string.date, DateFormat.getDateInstance(DateFormat.MEDIUM).format(model.date.toLong()).replace(".", "/")
                )
            binding.totalTv.text = binding.root.context.getString(
                R.string.total,
                "%.2f".format(model.invoice.total)
            )
            // The row thumbnail is the quad URL of the first print item in the order.
            binding.mediaView.loadQuadUrl(model.printsModelList[0].post.thumb_quad_url)
            // The listener is replaced on each bind, so it always captures the model currently
            // shown in this row.
            binding.viewMoreBtn.setOnClickListener {
                callBack.onViewMoreClicked(model)
            }
        }

        override fun tag(): String {
            return "PrintsOrderFeed"
        }

    }

    companion object {
        var PRINTS_ORDER_FEED_DIFF_CALLBACK: DiffUtil.ItemCallback<PrintsOrderFeedModel> =
            object : DiffUtil.ItemCallback<PrintsOrderFeedModel>() {
                override fun areItemsTheSame(
                    oldPrintsOrderFeedModel: PrintsOrderFeedModel,
                    newPrintsOrderFeedModel: PrintsOrderFeedModel
                ): Boolean {
                    // Two models count as the same row when their order numbers match.
                    return oldPrintsOrderFeedModel.orderNo == newPrintsOrderFeedModel.orderNo
                }

                override fun areContentsTheSame(
                    oldPrintsOrderFeedModel: PrintsOrderFeedModel,
                    newPrintsOrderFeedModel: PrintsOrderFeedModel
                ): Boolean {
                    // Contents compare every shown field but not printsModelList, so a change only
                    // in the print items does not redraw the row.
                    return (oldPrintsOrderFeedModel.orderNo == newPrintsOrderFeedModel.orderNo &&
                            oldPrintsOrderFeedModel.address == newPrintsOrderFeedModel.address &&
                            oldPrintsOrderFeedModel.brand == newPrintsOrderFeedModel.brand &&
                            oldPrintsOrderFeedModel.date == newPrintsOrderFeedModel.date &&
                            oldPrintsOrderFeedModel.invoice == newPrintsOrderFeedModel.invoice &&
                            oldPrintsOrderFeedModel.last4 == newPrintsOrderFeedModel.last4 &&
                            oldPrintsOrderFeedModel.icon == newPrintsOrderFeedModel.icon)
                }
            }
    }


}
