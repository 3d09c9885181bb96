package ru.ixdavia.lidertrans.data.enums

/**
 * These are push codes, not MessageType codes. Translate with MessageType.fromPushTypeCode. For
 * example, push 10 is RequestToCarUpdateData while message 10 is MyCars.
 */
enum class PushType(val code: Int) {
    AppStatus(-10), //Статус приложения
    DropData(-11),//Очистка данных
    ValidatePush(-12), //Проверка пуш
    DeliveryOn(-13), //Открыть доступ к Delivery
    DeliveryOff(-14), //закрыть доступ к Delivery
    None(0), //Ничего не делать
    NextBidChange(8), //Изменение след заявки
    BidChange(9), //Изменение заявки
    RequestToCarUpdateData(10), //Нужно актуализировать данные
    BidStopForced(20), //Заявку закрыли принудительно
    CarTechInspection(30), //Нужно отметить машину на тех обс
    RequestToRefuelling(40), // Заказана заявка на заправку
    GasStationRequiredFuelVolume(50), // количество топлива заправить
    ShiftChange(60), // Пересменка
    NewAcceptanceAct(70), //Акт приема передачи (Передача заявки)
    ApproveBid(80), //заявка одобрена
    BidChangeStatusForIntegrationToConsidered(90), //заявка переброшена в рассматривается
    BidChangeStatusForIntegrationToApproved(100), //заявка переброшена в одобрено
    BidChangeStatusForIntegrationToDeclined(110), //заявка переброшена в отклонено
    CarUpdateData(120), //Нужно обновить данные о машине
    DeclineBid(130), //Заявка отклонена
    DeleteBid(140), //Заявка удалена
    DriverAttachedNewPhotos(150), //Водитель прикрепил новые фотографии
    ErrorAfterBid(160), // Ошибка после другой заявки
    MyCars(170), //Добавит машину в мои
    Synchronization1C(180), //Синхронизация с 1С
    ViewedBid(190), //Заявка просмотрена
    BidOperaton(200), //Операция с заявкой
    UserMessage(210), //Сообщение
    CarStopNotification(250), //контроль транспорта
    ExitRoute(270), //Уведомление о выходе из маршрута
    RequestFuelLevel(280), //Запрос показаний датчиков топлива
    PlanRefueling(310), //Маршруты с плановыми заправками
    PlanRefuelingError(311), //Маршруты с плановыми заправками (Ошибка)
    TemperatureRegime(460), //Превышение температурного режима
    PlanningWorkRace(580), //Планирование рейса
    ReminderDriverToCall(590), //Изменение времени прибытия через пуш уведомление
    ApproveIncident(600), //Подтверждение закрытия инцидента
    ;

    companion object {
        /**
         * Returns null for an unknown code, unlike MessageType.fromCode, which falls back to None.
         * Code 0 still resolves to the explicit None entry.
         */
        fun fromCode(code: Int): PushType? =
            values().firstOrNull { it.code == code }
    }
}
