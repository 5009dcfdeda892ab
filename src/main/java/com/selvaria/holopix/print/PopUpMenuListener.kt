/*
 * Callback for changes made to a PrintsModel through a popup menu.
 */
package com.selvaria.holopix.print

interface PopUpMenuListener {
  fun onQuantityChanged(printsModel: PrintsModel)
  /**
   * The position identifies which entry to remove.
   */
  fun onRemoveClicked(printsModel: PrintsModel, position: Int)
}
