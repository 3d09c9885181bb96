/*
 * Runs the subclass's doWork on Dispatchers.IO and passes its Either result to onResult on
 * Dispatchers.Main.
 */
package util.either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class BaseResultNoneParamsUseCase<Type> {

    abstract suspend fun doWork(): Either<String, @JvmSuppressWildcards Type>

    fun execute(onResult: (Either<String, Type>) -> Unit) {

        val async = GlobalScope.async(Dispatchers.IO){ doWork() }
        // If doWork throws, await rethrows inside this launch and onResult is never called.
        GlobalScope.launch(Dispatchers.Main) { onResult(async.await()) }
    }
}
