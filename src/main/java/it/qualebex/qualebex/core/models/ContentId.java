package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

/**
 * Identifies a content by its id and its domain ("qualebex-<name>", see APICtrl.getDomain).
 */
public class ContentId {

    public final String id;
    public final String domain;

    public ContentId(final String id, final String domain) {
        this.id = id;
        this.domain = domain;
    }

    public ContentId(final BlockItemNews item) {
        this(item.getId(), APICtrl.getDomain(item.getBaseUrl()));
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The API URL of the content on its domain's base, e.g. id "42" on "qualebex-today" gives the
     * national base + "item/show/?id=42".
     */
    public String getUrl() {
        return APICtrl.getArticleUrl(APICtrl.getBaseUrlFromDomain(domain), id);
    }
}
