/*
 * Shows a view, or sets it GONE so it takes no layout space.
 */
package app.ext

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
