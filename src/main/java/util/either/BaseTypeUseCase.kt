/*
 * Runs doWork(params) on Dispatchers.IO and hands its plain result to onResult on
 * Dispatchers.Main; an exception from doWork skips onResult.
 */
package util.either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class BaseTypeUseCase<Type, Params> {

    abstract suspend fun doWork(params: Params): Type

    fun execute(params: Params, onResult: (Type) -> Unit) {

        val async = GlobalScope.async(Dispatchers.IO){ doWork(params) }
        GlobalScope.launch(Dispatchers.Main) { onResult(async.await()) }
    }
}
