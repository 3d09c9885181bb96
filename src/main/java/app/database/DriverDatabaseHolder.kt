/*
 * Lazily builds a single Room database on first access; a schema version change with no migration
 * drops and recreates its tables.
 */
package app.database

import androidx.room.Room
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.DriverDatabase

object DriverDatabaseHolder {
    val database: DriverDatabase by lazy {
        Room.databaseBuilder(
            App.Companion.appContext,
            DriverDatabase::class.java,
            "ru.lidertrans.driver.database"
        ).fallbackToDestructiveMigration().build()
    }
}
