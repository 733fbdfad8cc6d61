package model;

/**
 * One home tile: its title, icon (0 when none) and "#RRGGBB" colors.
 */
public class HomeHeader {
    /**
     * Colors must be full "#RRGGBB" strings. Check for an iconResId of 0 before loading the icon.
     */
    public String title;
    public int iconResId;
    public String backgroundColor;
    public String textColor;
}
