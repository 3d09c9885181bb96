/*
 * Runs doWork on Dispatchers.IO and hands its plain result, with no Either wrapping, to onResult
 * on Dispatchers.Main.
 */
package util.either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class BaseTypeNoneParamsUseCase<Type> {

    abstract suspend fun doWork(): Type

    fun execute(onResult: (Type) -> Unit) {

        val async = GlobalScope.async(Dispatchers.IO){ doWork() }
        GlobalScope.launch(Dispatchers.Main) { onResult(async.await()) }
    }
}
