package app.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Every getter opens the named file in MODE_PRIVATE. A missing key returns false, 0, 0L, 0f or
 * null, so a stored zero or false looks the same as an absent key.
 */
object PrefsHelper {
    /**
     * Получение эквивалентного Bool'a для Kotlin.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun getBoolean(
        context: Context,
        dbName: String,
        key: String
    ): Boolean = context.getSharedPreferences(
        dbName, Context.MODE_PRIVATE
    ).getBoolean(key, false)


    /**
     * Получение эквивалентного Float'a для Kotlin.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun getFloat(
        context: Context,
        dbName: String,
        key: String
    ): Float = context.getSharedPreferences(
        dbName, Context.MODE_PRIVATE
    ).getFloat(key, 0f)

    /**
     * Получение эквивалентного Int'a для Kotlin.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun getInt(context: Context, dbName: String, key: String): Int =
        context.getSharedPreferences(
            dbName,
            Context.MODE_PRIVATE
        ).getInt(key, 0)

    /**
     * Получение эквивалентного Long'a для Kotlin.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun getLong(context: Context, dbName: String, key: String): Long =
        context.getSharedPreferences(
            dbName,
            Context.MODE_PRIVATE
        ).getLong(key, 0L)

    /**
     * Получение эквивалентной String'и для Kotlin.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun getString(context: Context, dbName: String, key: String): String? =
        context.getSharedPreferences(
            dbName,
            Context.MODE_PRIVATE
        ).getString(key, null)

    /**
     * Удаление параметра из настроек Preferences.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun remove(context: Context, dbName: String, key: String) {
        // apply() updates the in-memory preferences at once, but the write to disk may finish
        // later.
        context.getSharedPreferences(
            dbName,
            Context.MODE_PRIVATE
        )
            .edit()
            .remove(key)
            .apply()
    }

    /**
     * Сохранение значения в Preferences.
     * - имя файла настроек
     * - ключ к данными по которому можно получить значение настройки.
     */
    fun put(
        context: Context,
        dbName: String,
        key: String,
        o: Any?
    ) {
        val sharedPreferences = context.getSharedPreferences(
            dbName,
            Context.MODE_PRIVATE
        )
        // The key is cleared first. A null value, or any type not listed below, leaves the key
        // absent instead of keeping the old value.
        sharedPreferences.edit().remove(key).apply()
        // Each branch commits its own edit. The set branch treats the elements as String without
        // checking them.
        when (o) {
            is String -> sharedPreferences.edit().putString(key, o).apply()
            is Int -> sharedPreferences.edit().putInt(key, o).apply()
            is Boolean -> sharedPreferences.edit().putBoolean(key, o).apply()
            is Long -> sharedPreferences.edit().putLong(key, o).apply()
            is Float -> sharedPreferences.edit().putFloat(key, o).apply()
            is MutableSet<*> -> sharedPreferences.edit().putStringSet(key, o as MutableSet<String>).apply()
        }
    }
}
