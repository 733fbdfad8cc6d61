/*
 * Groups plan orderings by app: each field holds the PlanOrderingData entries for one app's
 * paywall, and each entry pairs a plan title with its order value. The class holds only data, and
 * every list is null until something assigns it, so code reading one app's list must handle null
 * as well as an empty list.
 */
package com.model.response;

import java.util.ArrayList;

/**
 * The plan orderings of the remote config, one list per app; field names are the JSON keys.
 */
public class RCCommonValues {
    public ArrayList<PlanOrderingData> app_ai_story_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_essay_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_novel_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_email_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_para_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_academic_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_blog_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_e_book_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_tweet_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_script_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_poem_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_newsletter_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_quote_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_legal_doc_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_cover_letter_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_rewrite_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_summary_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_bio_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_travel_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_recipe_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_email_reply_plans_ordering;
    /**
     * Unlike the other fields, this name ends in _ordering without _plans, so the JSON key has to
     * be spelled exactly this way.
     */
    public ArrayList<PlanOrderingData> app_ai_meal_planner_ordering;
}
