package app.menu

import ru.ixdavia.lidertrans.data.enums.MenuType

/**
 * Receives the menu item the driver chose.
 */
interface MenuListener {
    fun selectMenu(menuType: MenuType)
}
