package app.core

import ru.ixdavia.lidertrans.R

import app.state.AppState

/**
 * Single shared instance. Each colour is read both as a property (ThemeColors.contrastColor) and
 * as a getter call (ThemeColors.getContrastColor()); the properties carry other JVM names so the
 * two forms do not clash.
 */
object ThemeColors {

    /**
     * Each getter reads night mode on every call, so results follow the current setting without
     * caching.
     */
    @get:JvmName("itemCardColor")
    val itemCardColor: Int
        get() = if (AppState.isDarkTheme) R.color.item_card_color_night else R.color.item_card_color

    val unreadMessageColor: Int
        // The result of the check does not change the color.
        get() = R.color.unread_message

    val itemCardNotActiveColor: Int
        get() = if (AppState.isDarkTheme) R.color.item_card_not_active_color_night else R.color.item_card_not_active_color

    @get:JvmName("contrastColor")
    val contrastColor: Int
        // Returns framework color resources rather than app ones, unlike the other getters.
        get() = if (AppState.isDarkTheme) android.R.color.white else android.R.color.black

    @get:JvmName("secondaryTextColor")
    val secondaryTextColor: Int
        get() = if (AppState.isDarkTheme) R.color.secondary_text_night else R.color.secondary_text

    @get:JvmName("windowBackgroundColor")
    val windowBackgroundColor: Int
        get() = if (AppState.isDarkTheme) R.color.windowBackground_night else R.color.windowBackground

    fun getItemCardColor() = itemCardColor
    fun getContrastColor() = contrastColor
    fun getSecondaryTextColor() = secondaryTextColor
    fun getWindowBackgroundColor() = windowBackgroundColor
}
