/*
 * Supplies the factory that builds the shared ActsRepository instance.
 */
package repository

object InstanceFactory : () -> ActsRepository {
    override fun invoke() = ActsRepository()
}
