/*
 * Holds one of two results, a failure in Left or a success in Right, and passes its value to the
 * callback that matches the case.
 */
package util.either

sealed class Either<out L, out R> {
    data class Left<out L> constructor(val a: L) : Either<L, Nothing>()

    data class Right<out R> constructor(val b: R) : Either<Nothing, R>()

    val isLeft get() = this is Left<L>
    val isRight get() = this is Right<R>

    fun either(fnL: (L) -> Unit, fnR: (R) -> Unit): Unit =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }

    // The same call under the names and named-argument forms the callers use.
    fun either(onFailure: (L) -> Unit, onSuccess: (R) -> Unit, vararg none: Unit) = either(onFailure, onSuccess)
    fun fold(fnError: (L) -> Unit, fnSuccess: (R) -> Unit) = either(fnError, fnSuccess)
    fun fold(onLeft: (L) -> Unit, onRight: (R) -> Unit, vararg none: Unit) = either(onLeft, onRight)

    /**
     * These casts throw ClassCastException on the other case, so check isRight or isLeft first.
     */
    val right get() = (this as Right<R>).b
    val left get() = (this as Left<L>).a
}
