/*
 * Lists the app's message kinds, each with an integer code and a Russian display title, and
 * converts into them from either a raw code or a PushType. The two lookups match differently:
 * fromCode compares numeric codes, while fromPushTypeCode pairs entries by meaning, because many
 * push codes differ from the message codes. Both return None instead of failing when nothing
 * matches. Some entries, such as ExcessiveSpeed or CarWithoutBid, have no push counterpart and can
 * only come from fromCode.
 */
package ru.ixdavia.lidertrans.data.enums

enum class MessageType(val code: Int, val title: String) {
    /**
     * Negative codes mark service messages, and these five use the same codes as the matching
     * PushType entries.
     */
    AppStatus(-10, "Статус приложения"),
    DropData(-11, "Очистить данные"),
    ValidatePush(-12, "Проверка пуш уведоилений"),
    DeliveryOn(-13, "Открыть доступ к Delivery"),
    DeliveryOff(-14, "Заакрыть доступ к Delivery"),
    /**
     * Fallback result of both lookups, so callers always get a non-null value.
     */
    None(0, "Нет"),
    MyCars(10, "Мои машины"),
    CarUpdateData(20, "Актуализация данных о машине"),
    RequestToCarUpdateData(30, "Актуализация данных о машине (информирование водителя)"),
    RequestToRefuelling(40, "Заявка о заправке (информирование водителя)"),
    DriverAttachedNewPhotos(50, "Водитель прикрепил новые фотографии документов по заявке"),
    BidChangeStatusForIntegrationToConsidered(60, "Статус изменений заявки поменялся на Рассматривается"),
    BidChangeStatusForIntegrationToApproved(70, "Статус изменений заявки поменялся на Одобрены"),
    BidChangeStatusForIntegrationToDeclined(80, "Статус изменений заявки поменялся на Отклонены"),
    ApproveBid(89, "Добрение заявки"),
    DeclineBid(90, "Отклонение заявки"),
    ErrorAfterBid(100, "Ошибка при старте следующей заявки"),
    AcceptanceAct(110, "Акт приема передачи"),
    ShiftChange(120, "Пересменка"),
    ViewedBid(130, "Рассмотрение заявки"),
    DeleteBid(140, "Удаление заявки"),
    SynchronizationOneC(150, "Синхронизация с 1С"),
    NextBidChange(160, "Изменение следующей заявки"),
    BidChange(170, "Изменение заявки"),
    BidStopForced(180, "Заявку завершили принудительно"),
    CarTechInspection(190, "Оповещение о плановом тех. обслуживании"),
    GasStationRequiredFuelVolume(200, "Информация о заправке (количество литров для заправки)"),
    BidOperation(210, "Операция с заявкой"),
    UserMessage(220, "Пользовательское сообщение"),
    CarStopNotification(250, "Контроль ТС"),
    ExcessiveSpeed(260, "Превышение скорости"),
    ExitRoute(270, "Отклонение от маршрута"),
    /**
     * Code 280 equals PushType.RequestFuelLevel's code, yet that push maps to RequestFuelLevel
     * (300), not to this entry.
     */
    PrivateMessage(280, "Личное сообщение"),
    ApproveBidDocuments(290, "Принятие документов"),
    RequestFuelLevel(300, "Запрос показаний датчиков топлива"),
    PlanRefueling(310, "Данные о плановых заправках на маршруте"),
    PlanRefuelingError(320, "Данные о плановых заправках на маршруте (Ошибка)"),
    CarInspectionAct(330, "Осмотр машины"),
    CarWithoutBid(340, "Машина без заявки"),
    LoadUnloadOnPoint(350, "Загрузка/разгрузка на точке"),
    DriverExecuteBidDecline(360, "Отказ выполнения заявки"),
    TemperatureRegime(460, "Превышение температурного режима"),
    PlanningWorkRace(580, "Планирование рейса"),
    ReminderDriverToCall(590, "Пожалуйста, свяжитесь с контактом в точке назначения и сообщите о планируемом времени прибытия"),
    ApproveIncident(600, "Пожалуйста, подтвердите, что проблема решена и мы можем закрыть инцидент");

    companion object {
        /**
         * Linear search over all entries; codes are unique here, so at most one can match, and any
         * unknown code such as 999 yields None.
         */
        fun fromCode(code: Int): MessageType = values().firstOrNull { it.code == code } ?: None
        /**
         * Translates by meaning rather than by number, so a push must go through here and not
         * through fromCode(pushType.code): PushType.ApproveBid has code 80, which fromCode would
         * resolve to BidChangeStatusForIntegrationToDeclined, while this returns ApproveBid (89).
         */
        fun fromPushTypeCode(pushType: PushType): MessageType =
            when (pushType) {
                PushType.AppStatus -> AppStatus
                PushType.DropData -> DropData
                PushType.ValidatePush -> ValidatePush
                // Names differ between the enums here and in a few later branches
                // (Synchronization1C, BidOperaton), so each branch is written out by hand.
                PushType.NewAcceptanceAct -> AcceptanceAct
                PushType.ApproveBid -> ApproveBid
                PushType.BidChangeStatusForIntegrationToApproved -> BidChangeStatusForIntegrationToApproved
                PushType.BidChangeStatusForIntegrationToConsidered -> BidChangeStatusForIntegrationToConsidered
                PushType.BidChangeStatusForIntegrationToDeclined -> BidChangeStatusForIntegrationToDeclined
                PushType.RequestToCarUpdateData -> RequestToCarUpdateData
                PushType.RequestToRefuelling -> RequestToRefuelling
                PushType.CarUpdateData -> CarUpdateData
                PushType.DeclineBid -> DeclineBid
                PushType.DeleteBid -> DeleteBid
                PushType.DriverAttachedNewPhotos -> DriverAttachedNewPhotos
                PushType.ErrorAfterBid -> ErrorAfterBid
                PushType.MyCars -> MyCars
                PushType.ShiftChange -> ShiftChange
                PushType.Synchronization1C -> SynchronizationOneC
                PushType.ViewedBid -> ViewedBid
                PushType.NextBidChange -> NextBidChange
                PushType.BidChange -> BidChange
                PushType.BidStopForced -> BidStopForced
                PushType.CarTechInspection -> CarTechInspection
                PushType.GasStationRequiredFuelVolume -> GasStationRequiredFuelVolume
                PushType.UserMessage -> UserMessage
                PushType.BidOperaton -> BidOperation
                PushType.CarStopNotification -> CarStopNotification
                PushType.ExitRoute -> ExitRoute
                PushType.RequestFuelLevel -> RequestFuelLevel
                PushType.PlanRefueling -> PlanRefueling
                // Push code 311 becomes message code 320.
                PushType.PlanRefuelingError -> PlanRefuelingError
                PushType.DeliveryOn -> DeliveryOn
                PushType.DeliveryOff -> DeliveryOff
                PushType.TemperatureRegime -> TemperatureRegime
                PushType.PlanningWorkRace -> PlanningWorkRace
                PushType.ReminderDriverToCall -> ReminderDriverToCall
                PushType.ApproveIncident -> ApproveIncident
                else -> None
            }
    }
}
