package ru.ixdavia.lidertrans.data.enums

/**
 * Kind of a stored exception report: id is the Room column value (exceptions.type), title is the
 * type text sent to the report server.
 */
enum class ExceptionType(val id: Int, val title: String) {
    ERROR(10, "Error"),
    HTTP(20, "Http"),
    EXCEPTION(30, "Exception");
}
