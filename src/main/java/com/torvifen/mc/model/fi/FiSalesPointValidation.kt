package com.torvifen.mc.model.fi

/** Why a sales point could not be configured. */
enum class FiSalesPointValidation {
    NO_SALES_POINT_AVAILABLE,
    /**
     * The id matches no city, or that city sells nothing online.
     */
    NO_MOBILE_COMMERCE_SALES_POINT_SELECTED,
    CLEAR_CART
}
