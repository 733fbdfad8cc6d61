package model;

/**
 * One predefined template, shown by its title.
 */
public class EmailTemplate {
    /**
     * The only text a template row shows.
     */
    public String title;
}
