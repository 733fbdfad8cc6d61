package model;

/**
 * One dropdown option; each screen fills its text under one of the four names.
 */
public class OptionItem {
    /**
     * A screen reads only the field it fills, so the other three can be null.
     */
    public String label;
    public String name;
    public String value;
    public String title;
}
