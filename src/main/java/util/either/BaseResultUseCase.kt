/*
 * Runs doWork(params) on Dispatchers.IO and hands its Either result, whose first type is String,
 * to onResult on Dispatchers.Main.
 */
package util.either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class BaseResultUseCase<Type, Params> {

    abstract suspend fun doWork(params: Params): Either<String, @JvmSuppressWildcards Type>

    fun execute(params: Params, onResult: (Either<String, Type>) -> Unit) {

        // Both coroutines use GlobalScope, so neither is cancelled along with the caller.
        val async = GlobalScope.async(Dispatchers.IO){ doWork(params) }
        GlobalScope.launch(Dispatchers.Main) { onResult(async.await()) }
    }
}
