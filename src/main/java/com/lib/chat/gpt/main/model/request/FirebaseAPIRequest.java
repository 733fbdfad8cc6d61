package com.lib.chat.gpt.main.model.request;

/**
 * Body of a prompt request; the field names are the JSON keys.
 */
public class FirebaseAPIRequest {
    public double temperature;
    public double top_p;
    public int n;
    /**
     * Renaming any field changes the JSON key the server sees.
     */
    public String prompt;
}
