package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem
import java.util.ArrayList
import java.util.Date
import ru.ixdavia.lidertrans.data.enums.MessageType

data class NotificationModel(
    var id: Long,
    var date: Date? = null,
    var sender: String? = null,
    var theme: String? = null,
    var description: String? = null,
    var read: Boolean? = null,
    var roles: ArrayList<String>,
    var senderId: Long? = null,
    // JVM getter renamed so it does not clash with the list item's getType(): Int
    @get:JvmName("getMessageType")
    var type: MessageType,
    var boundEntityId: Long? = null
) : ListItem {

    /**
     * List item type 4; the message kind stays on type, reachable from Java as getMessageType.
     */
    override fun getType() = 4
}
