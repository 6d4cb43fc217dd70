/*
 * Maps CommentResponse objects to CommentResource objects in input order, dropping any response
 * whose id is null or empty. A null domain, title or author becomes an empty string, and the other
 * fields pass through unchanged. A non-empty date string is parsed as an ISO date-time with offset
 * into an Instant; otherwise the publish time is null.
 */
package it.qualebex.core.data.model;

import it.qualebex.core.model.CommentResource;
import it.qualebex.core.model.Parent;
import it.qualebex.core.model.UserPublicResource;
import it.qualebex.core.network.model.CommentResponse;

import java.util.ArrayList;
import java.util.List;

import kotlinx.datetime.Instant;
import kotlinx.datetime.format.DateTimeComponents;

public final class CommentResourceKt {
    public static final List<CommentResource> asEntity(List<CommentResponse> list) {
        // Sized for the input, though the result is shorter when ids are dropped.
        List arrayList = new ArrayList(list.size());
        for (CommentResponse commentResponse : list) {
            String id = commentResponse.getId();
            // Declared fresh for each response, so it stays null when the date is null or empty.
            Instant publishTimestamp = null;
            if (id != null) {
                // An empty id is treated like a null one, so a response with id "" never reaches
                // the output.
                if (!(id.length() > 0)) {
                    id = null;
                }
                if (id != null) {
                    String domain = commentResponse.getDomain();
                    if (domain == null) {
                        domain = "";
                    }
                    String str = domain;
                    String title = commentResponse.getTitle();
                    if (title == null) {
                        title = "";
                    }
                    String content = commentResponse.getContent();
                    it.qualebex.core.model.Thread thread = commentResponse.getThread();
                    Integer level = commentResponse.getLevel();
                    Parent parent = commentResponse.getParent();
                    Boolean ignored = commentResponse.getIgnored();
                    String author = commentResponse.getAuthor();
                    if (author == null) {
                        author = "";
                    }
                    UserPublicResource user = commentResponse.getUser();
                    Object item = commentResponse.getItem();
                    Integer reactions = commentResponse.getReactions();
                    String date = commentResponse.getDate();
                    if (date != null) {
                        if (!(date.length() > 0)) {
                            date = null;
                        }
                        if (date != null) {
                            // Parse throws on a date string it cannot read, and nothing here
                            // catches it, so one such date ends the whole mapping with an
                            // exception.
                            publishTimestamp = Instant.Companion.parse(date, DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET());
                        }
                    }
                    arrayList.add(new CommentResource(id, str, title, content, thread, parent, level, author, ignored, user, item, reactions, publishTimestamp));
                }
            }
        }
        return arrayList;
    }
}
