package util.either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class BaseResultUseCase<Type, Params> {

    abstract suspend fun doWork(params: Params): Either<String, @JvmSuppressWildcards Type>

    operator fun invoke(params: Params, onResult: (Either<String, Type>) -> Unit) {

        // If doWork throws, await rethrows it in the Main coroutine and onResult is never called.
        val async = GlobalScope.async(Dispatchers.IO){ doWork(params) }
        GlobalScope.launch(Dispatchers.Main) { onResult(async.await()) }
    }

    // The names the screens call the use cases by.
    fun execute(params: Params, onResult: (Either<String, Type>) -> Unit) = invoke(params, onResult)
    fun login(params: Params, onResult: (Either<String, Type>) -> Unit) = invoke(params, onResult)
    fun loadFeedbacks(params: Params, callback: (Either<String, Type>) -> Unit) = invoke(params, callback)
    fun loadFuelBurnout(params: Params, onResult: (Either<String, Type>) -> Unit) = invoke(params, onResult)
    fun getNameById(params: Params, onResult: (Either<String, Type>) -> Unit) = invoke(params, onResult)
    fun loadMessages(params: Params, onResult: (Either<String, Type>) -> Unit) = invoke(params, onResult)
    fun loadStatistics(params: Params, onResult: (Either<String, Type>) -> Unit) = invoke(params, onResult)
}
