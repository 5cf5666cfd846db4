/*
 * The account model as parsed from the back-end, whose sales points come in three shapes that
 * share a name and an image.
 */
package com.torvifen.mc.model.fi

/**
 * The fidelity account: its links and its sales points, as cities, emails and phone numbers.
 */
data class FiAccount(
    val webSite: String?,
    val facebook: String?,
    val twitter: String?,
    val googlePlus: String?,
    val cities: List<SalesPoint.City>,
    val emails: List<SalesPoint.Email>,
    val phoneNumbers: List<SalesPoint.Phone>
) {
    /**
     * Each subtype is one way to reach a sales point; only City carries the id and the
     * online-sales flag that sales point selection checks.
     */
    sealed class SalesPoint {
        abstract val salesPointName: String
        abstract val imgUrl: String?

        data class City(
            override val salesPointName: String,
            override val imgUrl: String?,
            val salesPointId: Long,
            val city: String,
            val mobileCommerce: Boolean
        ) : SalesPoint()

        data class Email(override val salesPointName: String, override val imgUrl: String?, val email: String) : SalesPoint()

        data class Phone(override val salesPointName: String, override val imgUrl: String?, val phoneNumber: String) : SalesPoint()
    }
}
