/*
 * Captures the generic List<RepairMapObject> type so Gson can rebuild cached lists.
 */
package repository

import com.google.gson.reflect.TypeToken
import ru.ixdavia.lidertrans.data.models.RepairMapObject

class RepairMapObjectListType : TypeToken<List<RepairMapObject>>()
