/*
 * Describes an order to be created: sales point, fidelity identifier, amount, optional due date,
 * delivery and payment details, contact data and a list of line items. The Item constructor is
 * private, so callers build each row through one of three companion factories, each of which sets
 * a different group of fields. Callers pass the rowNumber of every row themselves.
 */
package com.torvifen.mc.model.mc

import java.math.BigDecimal
import org.joda.time.DateTime

class CreateOrder(val idSalesPoint: Long,
                       val idFidelityIdentifier: Long,
                       val amount: BigDecimal,
                       val dueDate: DateTime?,
                       val deliveryMode: McDeliveryMode,
                       val destinationAddress: Address?,
                       val note: String?,
                       val transportNote: String?,
                       val paymentType: PaymentType,
                       val items: List<Item>,
                       val customerVerifiedEmail: String?,
                       val phoneNumber: String,
                       val otherDeliveryDestination: String?) {

    /**
     * Which fields are null depends on the factory that built the item: a cart item fills the
     * product fields, a shipping row fills only price, and a variation row fills only variation
     * and variationType.
     */
    class Item private constructor(cartItemId: Long?,
                                        rowNumber: Int,
                                        idItem: String?,
                                        idSku: String?,
                                        idCategory: String?,
                                        idDepartment: String?,
                                        idTax: String?,
                                        quantity: BigDecimal?,
                                        price: BigDecimal?,
                                        shippingCost: Boolean,
                                        note: String?,
                                        optionValues: List<OptionValue>?,
                                        variation: BigDecimal?,
                                        variationType: McVariationType?) {
        val cartItemId = cartItemId
        val rowNumber = rowNumber
        val idItem = idItem
        val idSku = idSku
        val idCategory = idCategory
        val idDepartment = idDepartment
        val idTax = idTax
        val quantity = quantity
        val price = price
        val shippingCost = shippingCost
        val note = note
        val variation = variation
        val variationType = variationType
        /**
         * An empty list is stored as null, so optionValues is either null or has at least one
         * entry; for example, cartItem(..., optionValues = emptyList()) yields null.
         */
        val optionValues = optionValues?.takeIf { it.any() }

        /**
         * Either price or percentagePrice may be null; only idOptionValue is required.
         */
        class OptionValue(val idOptionValue: String,
                          val price: BigDecimal?,
                          val percentagePrice: BigDecimal?)

        companion object {
            fun cartItem(cartItemId: Long,
                         rowNumber: Int,
                         idItem: String,
                         idSku: String,
                         idCategory: String,
                         idDepartment: String,
                         idTax: String,
                         quantity: BigDecimal,
                         price: BigDecimal,
                         note: String?,
                         optionValues: List<OptionValue>): Item {
                // Every id is non-null here; shippingCost is false and both variation fields are
                // null.
                return Item(cartItemId, rowNumber, idItem, idSku, idCategory, idDepartment, idTax, quantity, price, false, note, optionValues, null, null)
            }

            fun shippingFeeItem(shippingPrice: BigDecimal, rowNumber: Int): Item {
                // Quantity is fixed at one with price set to shippingPrice, and shippingCost is
                // true; every id, the note and the options are null.
                return Item(null, rowNumber, null, null, null, null, null, BigDecimal.ONE, shippingPrice, true, null, null, null, null)
            }

            fun variationSubTotalItem(variation: BigDecimal, variationType: McVariationType, rowNumber: Int): Item {
                // Quantity, price and every id are null; only variation and its type describe the
                // row.
                return Item(null, rowNumber, null, null, null, null, null, null, null, false, null, null, variation, variationType)
            }
        }
    }
}
