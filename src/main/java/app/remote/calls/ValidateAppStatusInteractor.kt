/*
 * Runs a start-up sync once a stored cookie is present. It may log in to delivery, then calls the
 * repositories' send methods, and fills a ValidateAppStatusResult from app settings, block events
 * and the current tech inspection. The unread notification count goes to AppState.count rather
 * than into the result.
 */
package app.remote.calls

import app.storage.PrefsHelper
import app.state.AppState
import repository.AuthRepository
import repository.DriverEventRepository
import repository.FeedbackRepository
import repository.NotificationRepository
import repository.TechInspectionRepository
import repository.VehicleRepository
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.NotificationModel
import ru.ixdavia.lidertrans.data.network.dto.PaginationList
import ru.ixdavia.lidertrans.data.network.dto.RequestData
import ru.ixdavia.lidertrans.data.network.dto.RequestOrderField
import ru.ixdavia.lidertrans.domain.params.ValidateAppStatusResult
import util.either.BaseTypeNoneParamsUseCase

class ValidateAppStatusInteractor : BaseTypeNoneParamsUseCase<ValidateAppStatusResult>() {

    override suspend fun doWork(): ValidateAppStatusResult {
        val result = ValidateAppStatusResult()
        val cookie = PrefsHelper.getString(App.getAppContext(),"lidertrans_settings","set-cookie")
        // With no stored cookie, no repository is called and every field of the result keeps its
        // default.
        if (cookie.isNullOrEmpty()) return result
        val isDelivery = PrefsHelper.getBoolean(App.getAppContext(),"lidertrans_settings","delivery_on")
        if (isDelivery) {
            //Проверяем на логин в доставке
            val token = PrefsHelper.getString(App.getAppContext(),"lidertrans_settings","delivery_token")
            // Delivery login runs only when the stored token is null or empty; the delivery FCM
            // token send runs whenever delivery is on.
            if (token.isNullOrEmpty()) AuthRepository.instance.onLoginDelivery()
            AuthRepository.instance.onSendFcmTokenDelivery()
        }
        // These calls run one after another in this order, and their return values are not
        // checked.
        AuthRepository.instance.onSendFcmToken()
        FeedbackRepository.getInstance().onSendFeedbacks()
        VehicleRepository.instance.onSendFuelMotohours()
        DriverEventRepository.instance.onSendDriverEvents()
        DriverEventRepository.instance.onSendCashExceptions()
        val requestData = RequestData()
        requestData.length = 100
        // The request asks for at most 100 notifications ordered by ReceiveDateTime, so the unread
        // count covers only those.
        requestData.orderInfo = listOf(RequestOrderField("ReceiveDateTime", false, true))
        val onGetNotifications = NotificationRepository.instance.onGetNotifications(requestData,null,null, null)
        if (onGetNotifications.isRight) {
            val notifications = (onGetNotifications.right as PaginationList<*>).list as List<NotificationModel>
            val unreadCount = notifications.filter { it.read == false }.size
            AppState.count = unreadCount
        }
        val fetchAppSetting = AuthRepository.instance.onGetAppSettings()
        if (fetchAppSetting.isRight) {
            val appSetting = fetchAppSetting.right
            val applicationVersion = appSetting.applicationVersion?.toIntOrNull()
            // The update flag is set only when the server's version parses as an integer above
            // 119: "120" sets it, while "119" or "abc" does not.
            if (applicationVersion != null && 119 < applicationVersion) {
                result.isNeedUpdateApp = true
            }
        }
        val onGetBlockEvent = VehicleRepository.instance.onLoadBlockEvents()
        if (onGetBlockEvent.isRight) {
            val blockEvents = onGetBlockEvent.right
            // Only the first block event is kept, or null when the list is empty.
            result.blockEvent = blockEvents.firstOrNull()
        }
        result.techInspection = TechInspectionRepository().onGetCurrentTechInspection()
        return result
    }
}
