package com.model.response;

/**
 * One remote-config entry: a plan title (Yearly, Monthly, Weekly or Lifetime) and its place.
 */
public class PlanOrderingData {
    /**
     * Field names are the JSON keys, so they keep snake_case.
     */
    public String plan_title;
    public int plan_order;
}
