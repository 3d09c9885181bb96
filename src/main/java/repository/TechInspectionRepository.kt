/*
 * Loads the current tech inspection from the API and stores it in the local driver database,
 * reporting the outcome as a Boolean rather than a message.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.network.response.awaitResult
import app.storage.NetworkUtils
import ru.ixdavia.lidertrans.data.database.entity.TechInspection

class TechInspectionRepository {
    /**
     * Returns true only when the status is true and the data is present, after the insert. Being
     * offline, a transport failure, a false status, null data or any exception all give false.
     */
    suspend fun onGetCurrentTechInspection(): Boolean {
        if (!NetworkUtils.instance.networkFlag)
            return false
        try {
            val apiCall = ApiClient.apiService.getCurrentTechInspection()
            val eitherResponse = apiCall.awaitResult().toResult()
            if (eitherResponse.isLeft)
                return false
            val response = eitherResponse.right
            if (response.status) {
                if (response.data != null)
                    // The DAO insert runs inside the try, so a thrown database error also ends in
                    // false.
                    DriverDatabaseHolder.database.techInspectionDao().insert(
                        TechInspection(
                            response.data!!.id,
                            response.data!!.address,
                            response.data!!.latitude,
                            response.data!!.longitude,
                            response.data!!.comment,
                            response.data!!.workTime
                        )
                    )
                return response.data != null
            }

        } catch (e: Exception) {

        }
        return false
    }
}
