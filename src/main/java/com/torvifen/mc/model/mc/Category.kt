/*
 * A product category from the back-end, with its id and description.
 */
package com.torvifen.mc.model.mc

data class Category(val id: String, val description: String)
