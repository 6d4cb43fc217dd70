/*
 * Parses one comment and its author from JSON. The content and reaction fields stay mutable, so an
 * edited text or the user's reaction can be stored on the same object. The constructor never sets
 * reaction; it stays null until setReaction is called.
 */
package it.qualebex.qualebex.core.models.comment;

import it.qualebex.qualebex.core.models.Reaction;

import org.json.JSONObject;

/**
 * A comment on a content.
 * keys: id, domain, content, user ({@link CommentAuthor}).
 */
public class Comment {

    public final String id;
    public final String domain;
    public final CommentAuthor author;
    public String content;
    public Reaction reaction;

    public Comment(final JSONObject json) {
        id = json.optString("id");
        domain = json.optString("domain");
        content = json.optString("content");
        final JSONObject user = json.optJSONObject("user");
        // A missing "user" is replaced by an empty object, so author is never null and its text
        // fields read as "".
        author = new CommentAuthor(user == null ? new JSONObject() : user);
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public CommentAuthor getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(final Reaction reaction) {
        this.reaction = reaction;
    }
}
