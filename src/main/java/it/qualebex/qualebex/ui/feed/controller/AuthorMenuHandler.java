package it.qualebex.qualebex.ui.feed.controller;

/**
 * The taps of an author row: its menu (the author's magazine menu) and the author's profile. The
 * row's click listeners reach the row's controller through it.
 */
public final class AuthorMenuHandler {

    public final FeedAuthorViewController controller;

    public AuthorMenuHandler(FeedAuthorViewController controller) {
        this.controller = controller;
    }
}
