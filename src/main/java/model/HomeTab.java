package model;

/**
 * One tab of the home strip.
 */
public class HomeTab {
    /**
     * Only one tab of the strip is expected to be true at a time.
     */
    public boolean selected;
    public String title;
}
