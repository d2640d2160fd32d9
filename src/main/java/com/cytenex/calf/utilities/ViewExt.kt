package com.cytenex.calf.utilities

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Messages shown from a screen's view: an alert with an OK button, or a toast.
 */
fun View.showAlert(message: String) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun View.showAlert(@StringRes message: Int) = showAlert(context.getString(message))

fun View.showToast(@StringRes message: Int, duration: Int) = Toast.makeText(context, message, duration).show()
