package app.storage

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    /**
     * Проверяет, разрешено ли использовать указанное в параметре разрешение
     *
     * @param context    Контекст приложения или активити, из которого происходит запрос
     * @param permission Тип разрешения [Manifest.permission]
     * @return TRUE, если разрешение запрещено, и FALSE в противном случае
     */
    @JvmStatic
    fun isPermissionDenied(context: Context?, permission: String?): Boolean {
        // A null context yields false (not denied), so callers go on. A null permission throws.
        return (context != null) && (ContextCompat.checkSelfPermission(context, permission!!) == PackageManager.PERMISSION_DENIED)
    }
}
