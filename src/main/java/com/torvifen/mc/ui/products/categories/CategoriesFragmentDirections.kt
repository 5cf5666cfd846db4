/*
 * Builds the NavDirections used to leave the categories screen. The products action carries
 * categoryId and query in a Bundle. The search action takes no arguments. The products action
 * compares and hashes by those two fields, so two actions with the same values are equal.
 */
package com.torvifen.mc.ui.products.categories

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torvifen.mc.core.R

class CategoriesFragmentDirections {

    private class ActionCategoriesToProducts(
        val categoryId: String?,
        val query: String?
    ) : NavDirections {

        override fun getActionId(): Int = R.id.actionCategoriesToProducts

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Both keys are always written, and a null field is stored as a null string value.
            result.putString("categoryId", this.categoryId)
            result.putString("query", this.query)
            return result
        }

        override fun hashCode(): Int {
            // Kotlin's hashCode on a nullable value gives 0 for null, so null fields hash without
            // throwing.
            var result = categoryId.hashCode()
            result = 31 * result + query.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCategoriesToProducts) return false

            // Equality uses the same two fields as hashCode, keeping the two consistent.
            if (categoryId != other.categoryId) return false
            if (query != other.query) return false
            return true
        }

        override fun toString(): String {
            return "ActionCategoriesToProducts(categoryId=$categoryId, query=$query)"
        }
    }

    companion object {
        fun actionCategoriesToProducts(
            categoryId: String?,
            query: String?
        ): NavDirections = ActionCategoriesToProducts(categoryId = categoryId, query = query)

        fun actionCategoriesToSearch(): NavDirections =
            ActionOnlyNavDirections(R.id.actionCategoriesToSearch)
    }
}
