/*
 * Pops up to count entries off the activity's fragment back stack, never more than the stack
 * holds.
 */
package app.ext

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.popBackStackBy(count: Int) {
    val countVerify = if (count > supportFragmentManager.backStackEntryCount) {
        supportFragmentManager.backStackEntryCount
    } else count
    for (i in countVerify downTo 1) {
        supportFragmentManager.popBackStack()
    }
}
