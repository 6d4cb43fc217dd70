/*
 * Converts each CommentResource into a CommentItem one for one, in the same order. The parent and
 * thread are reduced to their ids, with an empty string when the object or its id is null, and the
 * other fields are copied across.
 */
package it.qualebex.core.data.model;

import it.qualebex.core.model.CommentResource;
import it.qualebex.core.model.Parent;

import java.util.ArrayList;
import java.util.List;

public final class UserCommentsResourceKt {
    public static final List<CommentItem> mapToUserCommentsResources(List<CommentResource> list) {
        List arrayList = new ArrayList(list.size());
        for (CommentResource commentResource : list) {
            String id = commentResource.getId();
            String domain = commentResource.getDomain();
            String title = commentResource.getTitle();
            String content = commentResource.getContent();
            Parent parent = commentResource.getParent();
            String str = null;
            String id2 = parent != null ? parent.getId() : null;
            if (id2 == null) {
                id2 = "";
            }
            it.qualebex.core.model.Thread thread = commentResource.getThread();
            if (thread != null) {
                str = thread.getId();
            }
            String str2 = str != null ? str : "";
            Integer level = commentResource.getLevel();
            // The third argument is always 0 here; its meaning is decided by CommentItem.
            arrayList.add(new CommentItem(id, domain, 0, title, content, id2, str2, level, commentResource.getIgnored(), commentResource.getUser(), commentResource.getItem(), commentResource.getAuthor(), commentResource.getReactions(), commentResource.getPublishDate()));
        }
        return arrayList;
    }
}
