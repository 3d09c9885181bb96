/*
 * Wraps the server's feedback API, reporting failures as error strings. Each network method first
 * checks NetworkUtils.networkFlag, then awaits the call and turns thrown exceptions or a Left from
 * toResult into text for the caller. New feedback is queued in the local feedbackDao table:
 * onSaveFeedback inserts a row, then onSendFeedbacks posts every stored row as a multipart form
 * and deletes the rows the server accepts. AppState's processing flag is shared state that stops
 * two upload runs from overlapping. Messages with an optional photo go straight to the server
 * through onSendMessage.
 */
package repository

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import app.api.ApiClient
import app.state.AppState
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.ext.emptyString
import app.network.response.ApiResult
import app.network.response.awaitResponse
import app.network.response.awaitResult
import app.storage.BitmapDecoder
import app.storage.NetworkUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.Feedback
import ru.ixdavia.lidertrans.data.models.CommonResponseWithLoadParams
import ru.ixdavia.lidertrans.data.models.DtoDataTableLoadParams
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList
import ru.ixdavia.lidertrans.data.models.DtoFeedbackMessageList
import ru.ixdavia.lidertrans.data.models.DtoFeedbackThemeList
import ru.ixdavia.lidertrans.domain.params.AddFeedbackMessage
import ru.ixdavia.lidertrans.domain.params.SaveFeedbackParams
import util.either.Either

class FeedbackRepository {

    /**
     * Returns null on success and error text otherwise; only the error side of the parsed result
     * is used.
     */
    suspend fun onClose(feedbackId: Long): String? {
        if (!NetworkUtils.networkFlag) {
            return "Нет интернет соединения"
        }

        // The try is an expression whose catch returns from the function, so result is only
        // assigned when the call itself did not throw.
        val result = try {
            ApiClient.apiService.closeFeedback(feedbackId).awaitResult()
        } catch (e: Exception) {
            return "Не удалось соединится с сервером"
        }

        // toResult may also throw, so parsing gets its own catch with the same generic text.
        return try {
            val response = result.toResult()
            if (response.isLeft) response.left else null
        } catch (e: Exception) {
            "Не удалось соединится с сервером"
        }
    }

    suspend fun onGetFeedbacks(params: DtoDataTableLoadParams): Either<String, CommonResponseWithLoadParams<DtoFeedbackList>> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }

        val result = try {
            ApiClient.apiService.getFeedbackList(params).awaitResult()
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }

        return try {
            val response = result.toResult()
            if (response.isLeft) {
                Either.Left(response.left)
            } else {
                Either.Right(response.right)
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun onGetMessages(feedbackId: Long): Either<String, List<DtoFeedbackMessageList>> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }

        val result = try {
            // The feedback id goes in the last constructor argument; every other load parameter is
            // null or zero.
            ApiClient.apiService.getMessageList(DtoDataTableLoadParams(null, null, null, null, 0, 0, 0, null, feedbackId)).awaitResult()
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }

        return try {
            val response = result.toResult()
            if (response.isLeft) {
                // This return leaves the whole function, so the empty-list check below is skipped
                // on an error result.
                return Either.Left(response.left)
            }
            val messages = response.right.data

            // A null or empty data list becomes a Left, so callers never receive an empty Right.
            if (messages.isNullOrEmpty()) {
                Either.Left("Сообщений нет")
            } else {
                Either.Right(messages)
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun onGetThemes(): Either<String, List<DtoFeedbackThemeList>> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }

        val result = try {
            // The same load parameters as onGetMessages, but without a feedback id.
            ApiClient.apiService.getThemeList(DtoDataTableLoadParams(null, null, null, null, 0, 0, 0, null)).awaitResult()
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }

        return try {
            val response = result.toResult()
            if (response.isLeft) {
                return Either.Left(response.left)
            }

            val themes = response.right.data

            if (themes.isNullOrEmpty()) {
                Either.Left("Тем нет")
            } else {
                Either.Right(themes)
            }
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun onSaveFeedback(params: SaveFeedbackParams): String? {
        // The row is stored before any network check, so the feedback is kept even while offline.
        DriverDatabaseHolder.database.feedbackDao().insert(
            Feedback(
                params.photo,
                params.message,
                params.themeId
            )
        )

        // The upload result is ignored, and this method always returns null; rows that fail to
        // upload stay in the table for a later run.
        onSendFeedbacks()

        return null
    }

    /**
     * Uploads every locally stored feedback and deletes the ones the server accepted.
     * Returns right away if an upload is already in progress.
     */
    suspend fun onSendFeedbacks(): Either<String, String?> {
        // Going offline returns before the processing flag is read or set.
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            // If another run holds the flag, this call does nothing and reports Right(null).
            if (AppState.isProcessing()) {
                return Either.Right(null)
            }

            // The flag is set before the table is read, and both the normal path and the catch
            // clear it again.
            AppState.setProcessing(true)

            val feedbacks = DriverDatabaseHolder.database.feedbackDao().getAll()

            // A non-2xx response only keeps that row and the loop goes on; an exception stops the
            // loop, so later rows wait for the next run.
            for (feedback in feedbacks) {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)

                // The theme id is sent as its decimal string, for example 7 becomes "7".
                body.addPart(MultipartBody.Part.createFormData("ThemeId", feedback.themeId.toString()))

                body.addPart(MultipartBody.Part.createFormData("Message", feedback.message))

                val photos = feedback.photos
                // photos holds a single file path; with null, the form carries only ThemeId and
                // Message.
                if (photos != null) {
                    val file = File(photos)

                    var byteArray: ByteArray? = null

                    // On API 26 and up, the file is read through a descriptor from the content
                    // resolver, and use closes it. A null descriptor leaves byteArray null, so no
                    // File part is added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val cr = App.getAppContext().contentResolver
                        Uri.fromFile(file).let {
                            val pfd: ParcelFileDescriptor? = cr.openFileDescriptor(it, "r")

                            byteArray = pfd?.use {
                                val image = BitmapDecoder.decode(FileInputStream(it.fileDescriptor), 1000)

                                val stream = ByteArrayOutputStream()
                                // Whatever the source format, the image is re-encoded as JPEG at
                                // quality 100 and sent with an octet-stream type.
                                image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                stream.toByteArray()
                            }
                        }
                    } else {
                        val image = BitmapDecoder.decode(FileInputStream(file), 1000)

                        val stream = ByteArrayOutputStream()
                        image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        byteArray = stream.toByteArray()
                    }

                    // byteArray is a var captured by the lambda, so the compiler can't smart-cast
                    // it and it needs the non-null assertion below.
                    if (byteArray != null) {
                        val requestFile: RequestBody =
                            RequestBody.create("application/octet-stream".toMediaTypeOrNull(), byteArray!!)

                        body.addPart(
                            MultipartBody.Part.createFormData(
                                "File",
                                file.name,
                                requestFile
                            )
                        )
                    }
                }

                // awaitResponse returns the raw response, not a parsed result, so success is
                // judged by its HTTP status alone.
                val result = ApiClient.apiService.createFeedback(body.build()).awaitResponse()

                if (result.isSuccessful) {
                    // Only rows the server accepted are removed, so a rejected feedback is sent
                    // again on the next run.
                    DriverDatabaseHolder.database.feedbackDao().delete(feedback)
                }
            }

            AppState.setProcessing(false)
        } catch (e: Exception) {
            AppState.setProcessing(false)

            return Either.Left("Не удалось соединится с сервером")
        }

        return Either.Left(emptyString())
    }

    /**
     * Returns null when the server accepts the message; otherwise the error text, as toResult
     * reads it.
     */
    suspend fun onSendMessage(message: AddFeedbackMessage): String? {
        if (!NetworkUtils.networkFlag) {
            return "Нет интернет соединения"
        }

        // The photo read and encoding happen inside this try as well, so a missing or undecodable
        // file also yields the generic text.
        return try {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)

            // DriverFeedbackId ties the message to an existing feedback thread.
            body.addPart(MultipartBody.Part.createFormData("DriverFeedbackId", message.feedbackId.toString()))

            body.addPart(MultipartBody.Part.createFormData("Message", message.message))

            val photo = message.photo
            if (photo != null) {
                val file = File(photo)

                var byteArray: ByteArray? = null

                // The photo is handled as in onSendFeedbacks: read by descriptor on API 26 and up,
                // then re-encoded as JPEG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val cr = App.getAppContext().contentResolver
                    Uri.fromFile(file).let { uri ->
                        val pfd: ParcelFileDescriptor? = cr.openFileDescriptor(uri, "r")

                        byteArray = pfd?.use {
                            val image = BitmapDecoder.decode(FileInputStream(it.fileDescriptor), 1000)

                            val stream = ByteArrayOutputStream()
                            image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            stream.toByteArray()
                        }
                    }
                } else {
                    val image = BitmapDecoder.decode(FileInputStream(file), 1000)

                    val stream = ByteArrayOutputStream()
                    image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    byteArray = stream.toByteArray()
                }

                if (byteArray != null) {
                    val requestFile: RequestBody =
                        RequestBody.create("application/octet-stream".toMediaTypeOrNull(), byteArray!!)

                    body.addPart(
                        MultipartBody.Part.createFormData(
                            "File",
                            file.name,
                            requestFile
                        )
                    )
                }
            }

            val response = ApiClient.apiService.sendMessage(body.build()).awaitResponse()

            // A non-2xx response is wrapped as ApiResult.HttpError so that toResult gives the same
            // error text the other methods return.
            if (response.isSuccessful) null
            else ApiResult.HttpError(HttpException(response), response.raw()).toResult().left
        } catch (e: Exception) {
            "Не удалось соединится с сервером"
        }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance still
         * create only one repository.
         */
        private val instance: Lazy<FeedbackRepository> = lazy {
            FeedbackRepository()
        }

        fun getInstance(): FeedbackRepository {
            return instance.value
        }
    }
}
