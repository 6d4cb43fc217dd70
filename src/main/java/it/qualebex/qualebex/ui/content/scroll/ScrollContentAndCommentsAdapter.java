/*
 * Drives one RecyclerView in two segments. Positions below items.size() come from the ScrollItems
 * list, and every later position is a comment at position minus items.size(). getItemViewType maps
 * each item class to its holder's type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder dispatches on the holder class and casts the item back; all three must change
 * together when a row kind is added. Body rows, ads and comments arrive later through setBody, the
 * fragment's ad merge and addComment. Because comments always follow every item, the comment
 * offset stays right. A single position can be marked through animateItem and is drawn with a
 * highlighted background.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A content's reader: the content's rows (items), then its comments. Without rows it is a plain
 * list of comments.
 */
public class ScrollContentAndCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for the adapter's own row kinds, drawn from the same counter as the holder
     * classes so that none collides with theirs.
     */
    public static final int TEXT_TYPE = ItemHolder.newType();
    public static final int COMMENT_TYPE = ItemHolder.newType();
    public static final int VIEW_TYPE = ItemHolder.newType();
    public static final int AUTHOR_TYPE = ItemHolder.newType();
    /**
     * Background of the row at animateItem; every other row is reset to transparent when it is
     * bound.
     */
    public static final int HIGHLIGHT = Color.parseColor("#FFF3C4");

    /**
     * A paragraph (or heading, quote, list) of the content's body.
     */
    public static class TextItem extends ScrollPresenter.ScrollItem {
        /**
         * A CharSequence rather than a String, so styled text with spans reaches the TextView
         * intact.
         */
        public final CharSequence text;

        public TextItem(CharSequence text) {
            this.text = text;
        }
    }

    /**
     * The content's author and age, as AuthorViewController shows them.
     */
    public static class AuthorItem extends ScrollPresenter.ScrollItem {
        public final ContentDetails details;

        public AuthorItem(ContentDetails details) {
            this.details = details;
        }
    }

    /**
     * A row that shows a view the screen keeps (the paywall, the related contents, the comments'
     * heading).
     */
    public static class ViewItem extends ScrollPresenter.ScrollItem {
        /**
         * The same View instance moves into whichever frame binds it; the screen owns it, not the
         * adapter.
         */
        public final View view;

        public ViewItem(View view) {
            this.view = view;
        }
    }

    /**
     * Starts empty, so until setItems runs the list shows only comments.
     */
    public ScrollPresenter.ScrollItems items = new ScrollPresenter.ScrollItems();
    /**
     * Final: setComments copies into this list instead of replacing it.
     */
    public final List<Comment> comments = new ArrayList<>();
    /**
     * Handed to each CommentHolder when it is created; linkListener goes to each EventInfoHolder
     * the same way.
     */
    public final CommentHolder.CommentListener commentListener;
    public final EventInfoHolder.LinkListener linkListener;
    /**
     * Opens a community event's website (in ContentActivity, the reader's screen).
     */
    @Nullable
    public LinkRedirectCtrl linkRedirectCtrl;
    /**
     * The row that stands out (the comment a notification is about), or NO_POSITION.
     */
    public int animateItem = RecyclerView.NO_POSITION;

    public ScrollContentAndCommentsAdapter(CommentHolder.CommentListener commentListener, EventInfoHolder.LinkListener linkListener) {
        this.commentListener = commentListener;
        this.linkListener = linkListener;
    }

    public void setItems(ScrollPresenter.ScrollItems items) {
        // Kept by reference: setBody and the fragment's ad merge later edit this same object,
        // which carries the body indexes.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The content's body, once read, goes where the body starts.
     */
    public void setBody(List<ScrollPresenter.ScrollItem> body) {
        // Inserting at bodyStartsIndex puts the body ahead of the rows already in the body range
        // (event details, price, attachments), which shift down. With bodyStartsIndex 3 and a
        // 5-row body, the body fills positions 3 to 7 and bodyEndsIndex grows by 5.
        items.addAll(items.bodyStartsIndex, body);
        items.bodyEndsIndex += body.size();
        // A range insert animates only the new rows; comment positions shift with them because
        // they are offset by items.size().
        notifyItemRangeInserted(items.bodyStartsIndex, body.size());
    }

    public void setComments(List<Comment> comments) {
        // Cleared and refilled rather than reassigned, because the field is final.
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * A comment just posted goes first among the comments.
     */
    public void addComment(Comment comment) {
        // Index 0 among the comments is adapter position items.size(), so that is the position
        // reported as inserted.
        comments.add(0, comment);
        notifyItemInserted(items.size());
    }

    public void updateComment(int position) {
        // Expects an adapter position; for a comment that is items.size() plus its index, as
        // getCommentPosition returns.
        notifyItemChanged(position);
    }

    /**
     * A blocked author's comments leave the list.
     */
    public void onBlockComment(String authorId, boolean block) {
        // Only a block removes anything; an unblock, or a null id, returns before any matching.
        if (!block || authorId == null) return;
        // Every comment whose author has that id is dropped, not just the first one.
        comments.removeIf(comment -> authorId.equals(comment.getAuthor().getId()));
        // A full refresh, because the removed comments can sit at scattered positions.
        notifyDataSetChanged();
    }

    public void setAnimateItem(int position) {
        // The old row is refreshed so its highlight clears; onBindViewHolder picks each row's
        // colour from animateItem.
        int previous = animateItem;
        animateItem = position;
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    public int getCommentPosition(String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            // A linear scan in which the first comment with that id wins; with 10 items, the
            // comment at index 2 is at position 12.
            if (comments.get(i).getId().equals(commentId)) return items.size() + i;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return items.size() + comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the items is a comment, so the item lookups below never see those
        // positions.
        if (position >= items.size()) return COMMENT_TYPE;
        // The first match wins, and an item of any class not listed falls through to TEXT_TYPE,
        // where onBindViewHolder casts it to TextItem.
        ScrollPresenter.ScrollItem item = items.get(position);
        if (item instanceof ImageHolder.ImageItem) return ImageHolder.IMAGE_TYPE;
        if (item instanceof FeedImageHolder.ImageItem) return FeedImageHolder.FEED_IMAGE_TYPE;
        if (item instanceof FilmCoverHolder.FilmCoverItem) return FilmCoverHolder.FILM_COVER_TYPE;
        if (item instanceof FilmTrailerHolder.FilmTrailerItem) return FilmTrailerHolder.FILM_TRAILER_TYPE;
        if (item instanceof EventInfoHolder.EventInfoItem) return EventInfoHolder.EVENT_INFO_TYPE;
        if (item instanceof AdvHolder.AdvItem) return AdvHolder.ADV_TYPE;
        if (item instanceof FeedEventHolder.FeedEventItem) return FeedEventHolder.FEED_EVENT_TYPE;
        if (item instanceof FeedPriceHolder.PriceItem) return FeedPriceHolder.FEED_PRICE_TYPE;
        if (item instanceof DetailsHolder.DetailsItem) return DetailsHolder.DETAILS_TYPE;
        if (item instanceof TableHolder.TableItem) return TableHolder.TABLE_TYPE;
        if (item instanceof GalleryRowHolder.GalleryItem) return GalleryRowHolder.GALLERY_TYPE;
        if (item instanceof WebContentHolder.WebContentItem) return WebContentHolder.WEB_CONTENT_TYPE;
        if (item instanceof ViewItem) return VIEW_TYPE;
        if (item instanceof AuthorItem) return AUTHOR_TYPE;
        return TEXT_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == COMMENT_TYPE) return new CommentHolder(parent, commentListener);
        if (viewType == ImageHolder.IMAGE_TYPE) return new ImageHolder(parent);
        if (viewType == FeedImageHolder.FEED_IMAGE_TYPE) return new FeedImageHolder(parent);
        if (viewType == FilmCoverHolder.FILM_COVER_TYPE) return new FilmCoverHolder(parent);
        if (viewType == FilmTrailerHolder.FILM_TRAILER_TYPE) return new FilmTrailerHolder(parent);
        if (viewType == EventInfoHolder.EVENT_INFO_TYPE) return new EventInfoHolder(parent, linkListener);
        if (viewType == AdvHolder.ADV_TYPE) return new AdvHolder(parent);
        if (viewType == FeedEventHolder.FEED_EVENT_TYPE) return new FeedEventHolder(parent, linkRedirectCtrl);
        if (viewType == FeedPriceHolder.FEED_PRICE_TYPE) return new FeedPriceHolder(parent);
        if (viewType == DetailsHolder.DETAILS_TYPE) return new DetailsHolder(parent);
        if (viewType == TableHolder.TABLE_TYPE) return new TableHolder(parent);
        if (viewType == GalleryRowHolder.GALLERY_TYPE) return new GalleryRowHolder(parent);
        if (viewType == WebContentHolder.WEB_CONTENT_TYPE) return new WebContentHolder(parent);
        // A kept view gets an empty full-width frame. The view itself is attached at bind time,
        // since the same frame may later be reused for a different kept view.
        if (viewType == VIEW_TYPE) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            // RecyclerView.LayoutParams because the frame is a direct child of the RecyclerView;
            // WRAP_CONTENT lets it take the kept view's height.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        if (viewType == AUTHOR_TYPE) {
            ItemHolder row = new ItemHolder(parent, R.layout.item_content_author);
            // The controller is made once per holder and kept in the view's tag, where
            // onBindViewHolder fetches it.
            row.itemView.setTag(new AuthorViewController(row.itemView));
            return row;
        }
        // TEXT_TYPE, and any type not matched above, falls back to the plain text layout.
        return new ItemHolder(parent, R.layout.item_scroll_text);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set on every bind because holders are recycled; without the TRANSPARENT branch a reused
        // view would keep an old highlight.
        holder.itemView.setBackgroundColor(position == animateItem ? HIGHLIGHT : Color.TRANSPARENT);
        // A comment holder indexes into comments by subtracting the item count: position 12 with
        // 10 items binds comments.get(2).
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(comments.get(position - items.size()));
            return;
        }
        // From here on, position is below items.size().
        ScrollPresenter.ScrollItem item = items.get(position);
        // Each cast relies on getItemViewType having given this holder's type only to items of the
        // matching class.
        if (holder instanceof ImageHolder) ((ImageHolder) holder).bind((ImageHolder.ImageItem) item);
        else if (holder instanceof FeedImageHolder) ((FeedImageHolder) holder).bind((FeedImageHolder.ImageItem) item);
        else if (holder instanceof FilmCoverHolder) ((FilmCoverHolder) holder).bind((FilmCoverHolder.FilmCoverItem) item);
        else if (holder instanceof FilmTrailerHolder) ((FilmTrailerHolder) holder).bind((FilmTrailerHolder.FilmTrailerItem) item);
        else if (holder instanceof EventInfoHolder) ((EventInfoHolder) holder).bind((EventInfoHolder.EventInfoItem) item);
        else if (holder instanceof AdvHolder) ((AdvHolder) holder).bind((AdvHolder.AdvItem) item);
        else if (holder instanceof FeedEventHolder) ((FeedEventHolder) holder).bind((FeedEventHolder.FeedEventItem) item);
        else if (holder instanceof FeedPriceHolder) ((FeedPriceHolder) holder).bind((FeedPriceHolder.PriceItem) item);
        else if (holder instanceof DetailsHolder) ((DetailsHolder) holder).bind((DetailsHolder.DetailsItem) item);
        else if (holder instanceof TableHolder) ((TableHolder) holder).bind((TableHolder.TableItem) item);
        else if (holder instanceof GalleryRowHolder) ((GalleryRowHolder) holder).bind((GalleryRowHolder.GalleryItem) item);
        else if (holder instanceof WebContentHolder) ((WebContentHolder) holder).bind((WebContentHolder.WebContentItem) item);
        else if (item instanceof AuthorItem) ((AuthorViewController) holder.itemView.getTag()).bind(((AuthorItem) item).details);
        else if (item instanceof ViewItem) {
            // The recycled frame may still hold another kept view, so it is emptied before the new
            // one goes in.
            View view = ((ViewItem) item).view;
            ((ViewGroup) holder.itemView).removeAllViews();
            // A View can have only one parent, so it is detached from wherever it last sat;
            // otherwise addView throws IllegalStateException.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            ((ViewGroup) holder.itemView).addView(view);
        }
        else ((TextView) holder.itemView).setText(((TextItem) item).text);
    }
}
