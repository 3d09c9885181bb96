package app.ext

import android.view.View

// The call form hide(view) / show(view) of View.hide() / View.show().
fun hide(view: View) = view.hide()

fun show(view: View) = view.show()
