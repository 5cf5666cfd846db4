/*
 * Bottom-sheet dialog base that shows a title and a list driven by the given adapter. The subclass
 * supplies the title and one Observable of McResult<Unit> for each user action. The adapter is
 * both data source and event source, since its item and event types are both T. Every subscription
 * is added to the shared disposables.
 */
package com.torvifen.mc.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.ui.base.BaseAdapter
import com.torvifen.mc.ui.base.BaseBottomSheetDialogFragment
import io.reactivex.Observable

/** A row, OK or back asks for a state update; the dialog closes when it succeeds. */
abstract class SelectionDialog<T : Any>(val adapter: BaseAdapter<T, T>) : BaseBottomSheetDialogFragment(R.layout.dialog_selection) {

    abstract fun dialogTitle(): String

    abstract fun onPositiveButtonClick(): Observable<McResult<Unit>>

    abstract fun onBackPressedDismiss(): Observable<McResult<Unit>>

    abstract fun onItemSelected(item: T): Observable<McResult<Unit>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.titleTextView).text = dialogTitle()
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        // Each click subscribes anew, so repeated taps start repeated updates.
        view.findViewById<Button>(R.id.okButton).setOnClickListener { onPositiveButtonClick().dismissOnSuccess() }
    }

    override fun onResume() {
        super.onResume()
        // Row events are subscribed in onResume, not onViewCreated, so each resume subscribes
        // again.
        adapter.adapterEvents.subscribe { onItemSelected(it).dismissOnSuccess() }.thenDispose()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Success needs no action here because the dialog is already cancelled; an Error result
        // goes to the default onError.
        onBackPressedDismiss().subscribeResultThenDispose { }
    }

    /**
     * An Error result leaves the dialog open and is reported through onError.
     */
    private fun Observable<McResult<Unit>>.dismissOnSuccess() = subscribeResultThenDispose { dismiss() }
}
