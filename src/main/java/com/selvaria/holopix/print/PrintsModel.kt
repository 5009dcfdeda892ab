/*
 * Describes one print order line: a post at a given size, with a quantity and an orientation. It
 * also converts between these client enums and the server ItemOrientation and ItemSize types. The
 * instance methods convert outward, and the companion functions convert server values back. An
 * unknown or null value is logged, then replaced by portrait or the 16x9 size instead of failing.
 */
package com.selvaria.holopix.print

import com.selvaria.holopix.model.Post
import com.selvaria.holopix.type.ItemOrientation
import com.selvaria.holopix.type.ItemSize
import com.selvaria.holopix.util.LogUtil

data class PrintsModel(
    val post: Post,
    val printSize: PrintSize,
    var quantity: Int = 0,
    var orientation: Orientation? = null
) {

    /**
     * Joins the post id and the enum name; for example post "42" at SIZE_8X45 gives "42SIZE_8X45",
     * so the same post at two sizes gets two different keys.
     */
    val key: String
        get() = post.id + printSize.name

    fun getServerOrientation(): ItemOrientation {
        return when (orientation) {
            Orientation.LANDSCAPE -> {
                ItemOrientation.LANDSCAPE
            }
            Orientation.PORTRAIT -> {
                ItemOrientation.PORTRAIT
            }
            else -> {
                // Reached when orientation is still null; it logs and defaults to portrait.
                LogUtil.logException("unknown orientation type", Exception())
                ItemOrientation.PORTRAIT
            }
        }
    }

    fun getServerPrintSize(): ItemSize {
        return when (printSize) {
            PrintSize.SIZE_16X9 -> {
                ItemSize.SIZE_16X9
            }
            PrintSize.SIZE_8X45 -> {
                ItemSize.SIZE_8X4POINT5
            }
        }
    }

    companion object {

        fun getClientOrientation(orientation: ItemOrientation): Orientation {
            return when (orientation) {
                ItemOrientation.LANDSCAPE -> {
                    Orientation.LANDSCAPE
                }
                ItemOrientation.PORTRAIT -> {
                    Orientation.PORTRAIT
                }
                else -> {
                    LogUtil.logException("unknown orientation type", Exception())
                    Orientation.PORTRAIT
                }
            }
        }

        fun getClientPrintSize(itemSize: ItemSize): PrintSize {
            return when (itemSize) {
                ItemSize.SIZE_16X9 -> {
                    PrintSize.SIZE_16X9
                }
                ItemSize.SIZE_8X4POINT5 -> {
                    PrintSize.SIZE_8X45
                }
                else -> {
                    LogUtil.logException("unknown orientation type", Exception())
                    PrintSize.SIZE_16X9
                }
            }
        }

    }

}
