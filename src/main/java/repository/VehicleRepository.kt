/*
 * Connects the driver app's local database with the remote API for vehicle tasks: blocking events,
 * fuel and engine-hour readings, and a car-update photo with mileage. onLoadBlockEvents pulls
 * blocking events and unapproved acts from the server and stores the new ones.
 * getValidFuelMotohours then pairs a stored fuel-level request event with its fuel record.
 * storeFuelMotohours saves the filled record and removes the event, and onSendFuelMotohours
 * uploads ready records. Each network method first checks NetworkUtils' flag, and any exception
 * becomes a Left holding a fixed message.
 */
package repository

import android.graphics.Bitmap
import android.os.Build
import androidx.core.net.toUri
import app.api.ApiClient
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.ext.emptyString
import app.ext.formatDate
import app.network.response.awaitResponse
import app.network.response.awaitResult
import app.storage.BitmapDecoder
import app.storage.NetworkUtils
import util.either.Either
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours
import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo
import ru.ixdavia.lidertrans.data.models.DtoFuelTestimony
import ru.ixdavia.lidertrans.domain.params.SetCarUpdateDataParams
import ru.ixdavia.lidertrans.domain.params.ValidFuelMotohours
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Date

/**
 * Holds no state of its own: all data lives in DriverDatabaseHolder's database and the ApiClient
 * service, and callers share one object through the companion's instance.
 */
class VehicleRepository {
    /**
     * Returns null in three cases: no fuel-level request event is stored, its record is already
     * ready, or anything throws. A null data on the event makes the non-null assertion throw, and
     * that also ends as null.
     */
    suspend fun getValidFuelMotohours(): ValidFuelMotohours? {
        return try {
            val blockEvent =
                DriverDatabaseHolder.database.blockingEventsDao().getByType(MessageType.RequestFuelLevel.code)
                    ?: return null
            // When no record exists for the event's id, a zeroed record that is not ready is
            // inserted, so later calls find and reuse the same row.
            val fuelMotohours =
                DriverDatabaseHolder.database.fuelMotohoursDao().getByBurnoutId(blockEvent.data!!)
                    ?: FuelMotohours(blockEvent.data, false, null, 0.0, 0.0, 0.0, 0.0, 0.0, null).apply {
                        DriverDatabaseHolder.database.fuelMotohoursDao().insert(this)
                    }
            // A ready record already holds entered readings waiting for upload, so no new prompt
            // is offered for it.
            if (fuelMotohours.isReady) return null
            return ValidFuelMotohours(blockEvent, fuelMotohours)
        } catch (exp: Exception) {
            null
        }
    }

    /**
     * Both requests are always made. A failed or status-false response adds nothing, so the result
     * is still Right with whatever the database holds. The Right holds every stored event, not
     * only the ones added now.
     */
    suspend fun onLoadBlockEvents(): Either<String, List<BlockEvent>> {
        return if (NetworkUtils.instance.networkFlag.not()) Either.Left("Нет интернет соединения")
        else
            try {
                val responseGetBlockingEvent =
                    ApiClient.apiService.getBlockingEvents().awaitResult().toResult()
                val responseGetUnApprovedActs =
                    ApiClient.apiService.getUnApprovedActs().awaitResult().toResult()
                val blockEvents = mutableListOf<BlockEvent>()
                if (responseGetBlockingEvent.isRight) {
                    val response = responseGetBlockingEvent.right
                    if (response.status && response.data != null) {
                        response.data!!.forEach {
                            // An entry with no ids becomes one event with null data. An entry with
                            // ids becomes one event per id: a type with ids [5, 7] yields two
                            // events with data "5" and "7".
                            if (it.ids.isEmpty()) blockEvents.add(
                                BlockEvent(
                                    type = it.type.code
                                )
                            )
                            else it.ids.forEach { id -> blockEvents.add(BlockEvent(type = it.type.code, data = id.toString())) }
                        }
                    }
                }
                // Every unapproved act becomes an acceptance-act event whose data is the act id as
                // text.
                if (responseGetUnApprovedActs.isRight) {
                    val response = responseGetUnApprovedActs.right
                    if (response.status && response.data != null) {
                        response.data!!.forEach {
                            blockEvents.add(
                                BlockEvent(
                                    type = MessageType.AcceptanceAct.code,
                                    data = it.id.toString()
                                )
                            )
                        }
                    }
                }
                // Events with null data are inserted without any check. Events with an id are
                // inserted only if that type and id are not yet stored and no fuel record uses the
                // id as its burnout id. So an event removed by storeFuelMotohours is not restored
                // by the next load.
                blockEvents.forEach { blockingEvent ->
                    if (blockingEvent.data == null) DriverDatabaseHolder.database.blockingEventsDao().insert(
                        blockingEvent
                    )
                    else {
                        val added = DriverDatabaseHolder.database.blockingEventsDao().isAdded(
                            blockingEvent.type,
                            blockingEvent.data
                        )
                        val fuelMotohours = DriverDatabaseHolder.database.fuelMotohoursDao().getByBurnoutId(
                            blockingEvent.data
                        )
                        if (!added && fuelMotohours == null)
                            DriverDatabaseHolder.database.blockingEventsDao().insert(blockingEvent)
                    }
                }
                val allEvents = DriverDatabaseHolder.database.blockingEventsDao().getAll()
                Either.Right(allEvents)
            } catch (exp: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
    }

    /**
     * The Left holds the transport error from the response, the server's own message, or the fixed
     * fallback, in that order of checking.
     */
    suspend fun onLoadFuelBurnoutInfo(burnoutId: Long): Either<String, DtoFuelBurnoutInfo> {
        return if (NetworkUtils.instance.networkFlag.not()) Either.Left("Нет интернет соединения")
        else
            try {
                val response = ApiClient.apiService.getFuelBurnoutInfo(burnoutId).awaitResult().toResult()
                if (response.isLeft) return Either.Left(response.left)
                val rightResponse = response.right
                // A reply counts as success only when status is true and data is present. A
                // status-false reply without a message falls back to the fixed text.
                if (!rightResponse.status || rightResponse.data == null) Either.Left(
                    rightResponse.message ?: "Не удалось соединится с сервером"
                )
                else Either.Right(rightResponse.data!!)
            } catch (exp: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
    }

    /**
     * Ready records are sent one at a time. Each is deleted only after an HTTP-successful reply,
     * so rejected records stay stored for the next call. An exception stops the loop, and
     * deletions made before it remain.
     */
    suspend fun onSendFuelMotohours(): Either<String, String?> {
        return if (NetworkUtils.instance.networkFlag.not()) Either.Left("Нет интернет соединения")
        else
            try {
                DriverDatabaseHolder.database.fuelMotohoursDao().getAllReady().forEach { fuelMotohours ->
                    val dto = DtoFuelTestimony(
                        burnoutId = fuelMotohours.burnoutId.toLong(),
                        engineHours = fuelMotohours.engineHours,
                        mileage = fuelMotohours.mileage,
                        leftTank = fuelMotohours.leftTank,
                        rightTank = fuelMotohours.rightTank,
                        additionalTank = fuelMotohours.additionalTank,
                        fuelLevelSensorData = fuelMotohours.fuelLevelSensorData
                    )
                    val resp = ApiClient.apiService.submitFuelTestimony(dto).awaitResponse()
                    if (resp.isSuccessful)
                        DriverDatabaseHolder.database.fuelMotohoursDao().delete(fuelMotohours)
                }
                Either.Left(emptyString())
            } catch (exp: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
    }

    suspend fun onSetCarUpdateData(params: SetCarUpdateDataParams): Either<String, String?> {
        return if (NetworkUtils.instance.networkFlag.not()) Either.Left("Нет интернет соединения")
        else
            try {
                val photo = File(params.currentPhotoPath)
                val photoName = photo.name
                // From API 26 the file is opened through the content resolver as a file URI. Older
                // versions read it directly. Both paths decode with a limit of 1000 and recompress
                // as JPEG at quality 100.
                val photoBody: ByteArray? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    App.appContext.contentResolver.openFileDescriptor(
                        photo.toUri(),
                        "r"
                    )?.use { parcelFileDescriptor ->
                        val bitmap = BitmapDecoder.decode(FileInputStream(parcelFileDescriptor.fileDescriptor), 1000)
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                        byteArrayOutputStream.toByteArray()
                    }
                } else {
                    val bitmap = BitmapDecoder.decode(FileInputStream(photo), 1000)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    byteArrayOutputStream.toByteArray()
                }
                // The recompressed bytes go out as the "Photo" form part under the original file
                // name, alongside the "SendDate" and "Mileage" parts.
                val photoRequestBody: RequestBody =
                    RequestBody.create(
                        "application/octet-stream".toMediaTypeOrNull(),
                        photoBody!!
                    )
                val photoMultipartBody: MultipartBody.Part = MultipartBody.Part.createFormData(
                    "Photo",
                    photoName,
                    photoRequestBody
                )
                // SendDate is the moment of sending, in formatDate's format, not the time the
                // photo was taken.
                val sendDate: MultipartBody.Part =
                    MultipartBody.Part.createFormData("SendDate", formatDate(Date()))
                val mileage = MultipartBody.Part.createFormData("Mileage", params.currentMileage)
                val response =
                    ApiClient.apiService.setCarUpdateData(photoMultipartBody, sendDate, mileage).awaitResult()
                        .toResult()
                if (response.isLeft) Either.Left(response.left)
                else {
                    val rightResponse = response.right
                    // Only a status-true reply removes the car-update request events, so the
                    // request stays pending after any failure.
                    if (rightResponse.status) {
                        DriverDatabaseHolder.database.blockingEventsDao().deleteByType(
                            MessageType.RequestToCarUpdateData.code
                        )
                        Either.Right(null)
                    } else Either.Left(rightResponse.message ?: "Не удалось соединится с сервером")
                }
            } catch (exp: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
    }

    /**
     * The record is inserted before its event is deleted. If the delete throws, the record stays,
     * and onLoadBlockEvents then no longer recreates that event because a record with its id
     * exists.
     */
    suspend fun storeFuelMotohours(motohours: ValidFuelMotohours): String? {
        return try {
            DriverDatabaseHolder.database.fuelMotohoursDao().insert(motohours.fuelMotohours)
            DriverDatabaseHolder.database.blockingEventsDao().delete(motohours.blockEvent)
            null
        } catch (exp: Exception) {
            null
        }
    }

    companion object {
        /**
         * Created on first access through Kotlin's lazy, whose default mode is synchronized, so
         * every caller gets the same object.
         */
        val instance: VehicleRepository by lazy { VehicleRepository() }
    }
}
