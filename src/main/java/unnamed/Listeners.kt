/*
 * Click listeners and result callbacks for the home icons, the splash retry and the sales-point
 * dialogs; each holds the fragment or dialog it acts on. Link listeners start an external activity
 * through startSafeActivity, while the contact listeners navigate from home to the contact dialog
 * with a reason string from CategoriesFragment. The sales-point classes pass a configure result to
 * the dialog and close it on Either.Right, and the subclass also notifies the parent fragment.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import arrow.core.Either
import com.torvifen.fidelity.ui.home.HomeFragmentDirections
import com.torvifen.mc.common.android.getDialIntent
import com.torvifen.mc.common.android.getEmailIntent
import com.torvifen.mc.common.android.startSafeActivity
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.model.fi.FiSalesPointValidation
import com.torvifen.mc.ui.auth.splash.SplashFragment
import com.torvifen.mc.ui.products.categories.CategoriesFragment
import com.torvifen.mc.ui.products.categories.ChangeSalesPointDialog
import com.torvifen.mc.ui.products.categories.ChangeSalesPointDialogAbstract

/** Home icons: 0-3 open their link, 4 mails the only email, 5 dials the only phone number. */
class LinkClickListener(
    private val index: Int,
    private val link: String?,
    private val fragment: Fragment,
    private val account: FiAccount? = null
) : View.OnClickListener {

    /**
     * For the icons that need the account but no link.
     */
    constructor(index: Int, fragment: Fragment, account: FiAccount) : this(index, null, fragment, account)

    override fun onClick(v: View) {
        val intent = when (index) {
            // account!! throws if no account was given, and single() throws unless there is
            // exactly one email.
            4 -> getEmailIntent(account!!.emails.single().email)
            // Same precondition: exactly one phone number.
            5 -> getDialIntent(account!!.phoneNumbers.single().phoneNumber)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(link))
        }
        // activity is null once the fragment is detached, and the click then starts nothing.
        fragment.activity?.startSafeActivity(intent)
    }
}

/**
 * The action comes from home's directions, so the current destination must be one from which that
 * action resolves.
 */
private fun Fragment.openContactDialog(reason: String) =
    findNavController().navigate(HomeFragmentDirections.actionHomeToContactDialog(reason))

/** The contact dialog with the emails (0) or phone numbers (1). */
class MultiContactClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    // Any kind other than 0 opens the phone list.
    override fun onClick(v: View) = fragment.openContactDialog(
        if (kind == 0) CategoriesFragment.DIALOG_REASON_EMAIL else CategoriesFragment.DIALOG_REASON_PHONE
    )
}

/** The contact dialog with the cities, where the user picks the sales point. */
class SalesPointClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.openContactDialog(CategoriesFragment.DIALOG_REASON_CITY)
}

/** Mail and phone icons without an address or number. */
enum class DisabledClickListeners : View.OnClickListener {
    MAIL,
    PHONE;

    /**
     * Clicks do nothing; the enum gives one shared instance per icon.
     */
    override fun onClick(v: View) = Unit
}

class RetryClickListener(private val fragment: SplashFragment) : DialogInterface.OnClickListener {
    /**
     * The emitted value carries nothing; only the emission counts.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.retrySubject.onNext(Any())
}

class ClearCartConfirmListener(
    private val dialog: ChangeSalesPointDialogAbstract,
    private val salesPointId: Long
) : DialogInterface.OnClickListener {
    /**
     * Uses the sales point id fixed at construction and ignores which button was pressed.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) = dialog.clearCart(salesPointId)
}

/** A city's configure result; a success closes the dialog. */
open class SalesPointConfigureAction(
    private val dialog: ChangeSalesPointDialogAbstract,
    private val city: FiAccount.SalesPoint.City
) : (Either<FiSalesPointValidation, Unit>) -> Unit {
    override fun invoke(result: Either<FiSalesPointValidation, Unit>) {
        // The dialog gets every result, Left or Right, before any dismissal.
        dialog.onConfigurationResult(city.salesPointId, result)
        if (result is Either.Right) dialog.dismiss()
    }
}

/** The same, and a success is told to the dialog's parent fragment. */
class SalesPointSelectedHandler(
    private val dialog: ChangeSalesPointDialog,
    city: FiAccount.SalesPoint.City
) : SalesPointConfigureAction(dialog, city) {
    override fun invoke(result: Either<FiSalesPointValidation, Unit>) {
        // Read before super.invoke, which dismisses the dialog on success.
        val listener = dialog.parentFragment as? ChangeSalesPointDialog.SalesPointChangedListener
        super.invoke(result)
        // A parent that does not implement SalesPointChangedListener is skipped without error.
        if (result is Either.Right) listener?.onSalesPointChanged()
    }
}
