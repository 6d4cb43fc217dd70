package it.qualebex.qualebex.dataModels;

/**
 * A field of a content upload form (report, event, discussion, product): the upload parameter it
 * fills, how it is entered, and what the user entered.
 */
public class NewContent {

    /**
     * How a field is entered; form rows are tagged with it.
     */
    public enum ContentType {
        TEXT, SWITCH, POP_UP, CALENDAR, GPS, POSITION
    }

    public final String contentId;
    public final ContentType type;
    public final String title;
    public String value = "";
    public String description = "";

    /**
     * @param contentId the upload parameter the field fills, e.g. "title" or "price"
     */
    public NewContent(final String contentId, final ContentType type, final String title) {
        this.contentId = contentId;
        this.type = type;
        this.title = title;
    }

    public String getContentId() {
        return contentId;
    }

    public ContentType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
