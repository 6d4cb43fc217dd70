package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;

/**
 * Addresses of contents on the API.
 */
public class ContentCtrl {

    /**
     * The API address of content id on baseUrl, or on the default API base when baseUrl is null.
     */
    public static String getContentUrl(@Nullable String baseUrl, String id) {
        return APICtrl.getArticleUrl(baseUrl != null ? baseUrl : APICtrl.url(""), id);
    }
}
