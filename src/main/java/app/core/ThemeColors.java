package app.core;

import ru.ixdavia.lidertrans.R;

import settings.AppSettings;

public final class ThemeColors {

    /**
     * Single shared instance; the private constructor blocks any other.
     */
    public static final ThemeColors INSTANCE = new ThemeColors();
    private ThemeColors() {}

    /**
     * Each getter reads night mode on every call, so results follow the current setting without
     * caching.
     */
    public final int getItemCardColor() {
        return (AppSettings.INSTANCE.isNightMode()) ? R.color.item_card_color_night : R.color.item_card_color;
    }

    public final int getUnreadMessageColor() {
        // The result of the check does not change the color.
        AppSettings.INSTANCE.isNightMode();
        return R.color.unread_message;
    }

    public final int getItemCardNotActiveColor() {
        return (AppSettings.INSTANCE.isNightMode()) ? R.color.item_card_not_active_color_night : R.color.item_card_not_active_color;
    }

    public final int getContrastColor() {
        // Returns framework color resources rather than app ones, unlike the other getters.
        return (AppSettings.INSTANCE.isNightMode()) ? android.R.color.white : android.R.color.black;
    }

    public final int getSecondaryTextColor() {
        return (AppSettings.INSTANCE.isNightMode()) ? R.color.secondary_text_night : R.color.secondary_text;
    }

    public final int getWindowBackgroundColor() {
        return (AppSettings.INSTANCE.isNightMode()) ? R.color.windowBackground_night : R.color.windowBackground;
    }
}
