/*
 * Binds a mutable list of prints to cart rows. It hands each row's display and its position to
 * PrintCartItemViewHolder together with the shared PopUpMenuListener, and removes entries in
 * place.
 */
package com.selvaria.holopix.print

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvaria.holopix.R

class PrintsCartAdapter(private val printModelList : ArrayList<PrintsModel>, private val popUpMenuListener: PopUpMenuListener) : RecyclerView.Adapter<PrintCartItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintCartItemViewHolder {
        val view = LayoutInflater.from(parent.rootView.context)
            .inflate(R.layout.print_cart_item, parent, false)
        return PrintCartItemViewHolder(view, popUpMenuListener)
    }

    override fun onBindViewHolder(holder: PrintCartItemViewHolder, position: Int) {
        val data =  printModelList[position]
        holder.onBindViewHolder(data, position)
    }

    override fun getItemCount(): Int {
        return printModelList.size
    }

    fun removeItem(position: Int) {
        printModelList.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift down, so they are rebound to pick up their new
        // positions; rebinding runs from position through to the end of the list.
        notifyItemRangeChanged(position, itemCount)
    }


}
