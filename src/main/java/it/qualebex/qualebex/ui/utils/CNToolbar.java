/*
 * Wraps an inflated toolbar view and offers chainable setters for the title, prefix text, back
 * icon, action text and colours. The constructor looks up the child views, hides the optional ones
 * and wires the search controls: the icons, the delete button, a text watcher, and editor-action,
 * key and focus listeners. Whether search is open depends only on the visibility of
 * toolbarContent. toggleSearch swaps toolbarContent with searchLayout using fade and slide
 * animations and reports opening and closing to the OnSearchListener. toggleSearch and
 * setSearchValue do nothing until enableSearch or enableStikySearch sets searchEnabled.
 */
package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.KeyboardUtil;

import app.listeners2.ContentActionDispatcher;
import app.listeners2.ItemClickDispatcher;
import app.listeners2.ToolbarClickListener;
import app.listeners2.ToolbarClickListener2;

import callbacks.SearchFocusListener;
import callbacks.SearchKeyListener;
import callbacks.SearchEditorActionListener;

public class CNToolbar {

    /**
     * setTitle treats every value other than GRAVITY_CENTER as left.
     */
    public static int GRAVITY_LEFT = 1;
    public static int GRAVITY_CENTER = 0;
    public final AppCompatEditText searchEdit;
    public final Activity activity;
    public final TextView suffixTitle;
    public final ImageView backArrow;
    public final View backIconContainer;
    public final TextView titleLeft;
    public final TextView titleCenter;
    public final TextView actionText;
    public final View actionLayout;
    public final View toolbarContent;
    public final View searchLayout;
    public final View searchIcon;
    public final View topLine;
    public final KeyboardUtil keyboardUtil;
    public final View rootView;
    public int minSearchLength = 0;
    public boolean searchEnabled;
    public OnSearchListener searchListener;

    public CNToolbar(Activity activity, View contentView) {
        this.activity = activity;
        // When created through build, this is the toolbar view itself, not the whole activity
        // content.
        this.rootView = contentView;

        keyboardUtil = new KeyboardUtil(activity);
        suffixTitle = rootView.findViewById(R.id.suffix_title);
        // The optional parts start hidden, and their setters show them once given a value.
        suffixTitle.setVisibility(View.GONE);
        titleLeft = rootView.findViewById(R.id.title_left);
        titleLeft.setVisibility(View.GONE);
        titleCenter = rootView.findViewById(R.id.title_center);
        titleCenter.setVisibility(View.GONE);
        actionText = rootView.findViewById(R.id.action_text);
        actionLayout = rootView.findViewById(R.id.action_layout);
        actionLayout.setVisibility(View.GONE);
        topLine = rootView.findViewById(R.id.topline);
        backArrow = rootView.findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.GONE);
        backIconContainer = rootView.findViewById(R.id.back_icon_container);
        toolbarContent = rootView.findViewById(R.id.toolbar_content);
        searchLayout = rootView.findViewById(R.id.search_layout);
        searchIcon = rootView.findViewById(R.id.search_icon);

        searchIcon.setOnClickListener(new ToolbarClickListener2(this, 8));
        searchEdit = rootView.findViewById(R.id.search_edit);

        View openedSearchIcon = rootView.findViewById(R.id.search_layout);
        // Without a search layout the constructor stops here, so the opened-search icon, delete
        // button and search text listeners stay unwired.
        if (openedSearchIcon == null) return;

        rootView.findViewById(R.id.opened_search_icon).setOnClickListener(new ContentActionDispatcher(this, 7));

        rootView.findViewById(R.id.search_delete).setOnClickListener(new ItemClickDispatcher(this, 6));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button shows only while there is text. Every change, including
                // clearing the text, is passed to onType.
                rootView.findViewById(R.id.search_delete).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (searchListener != null) {
                    searchListener.onType(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

    }

    public static CNToolbar build(Activity activity) {
        return build(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * Returns null when the layout has no R.id.toolbar, so callers must check the result.
     */
    public static CNToolbar build(Activity activity, View contentView) {
        View toolbarView = contentView.findViewById(R.id.toolbar);
        if (toolbarView != null) {
            return new CNToolbar(activity, toolbarView);
        } else {
            return null;
        }

    }

    public final void toggleSearch(boolean visible) {
        if (!searchEnabled) {
            return;
        }
        // isSearchOpen reads toolbarContent's visibility. A call that matches the current state
        // returns before any listener call or animation.
        if (visible == isSearchOpen()) {
            return;
        }

        // The listener is told before the animations start.
        if (searchListener != null) {
            if (visible) {
                searchListener.onOpen();
            } else {
                searchListener.onClose();
            }
        }

        // Opening fades the normal content out and closing fades it in. Visibility is set right
        // after the animation starts, so the view ends in its final state.
        Animation fade = AnimationUtils.loadAnimation(activity, visible ? android.R.anim.fade_out : android.R.anim.fade_in);
        fade.setDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
        toolbarContent.startAnimation(fade);
        toolbarContent.setVisibility(visible ? View.GONE : View.VISIBLE);

        // Every type here is 0, which TranslateAnimation reads as absolute pixels, and the widths
        // are read at call time. Opening slides the search layout in from content width minus icon
        // width to 0; closing reverses this. With 360 px of content and a 48 px icon, it starts
        // 312 px to the right.
        Animation slide = new TranslateAnimation(
                0,
                visible ? toolbarContent.getWidth() - searchIcon.getWidth() : 0,
                0,
                visible ? 0 : toolbarContent.getWidth() - searchIcon.getWidth(),
                0, 0,
                0, 0
        );
        slide.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        searchLayout.startAnimation(slide);
        searchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!visible) {
            keyboardUtil.hideKeyboard();
        } else {
            keyboardUtil.showKeyboard(searchEdit);
        }
    }

    public CNToolbar enableSearch(int textHint) {
        searchEnabled = true;
        searchIcon.setVisibility(View.VISIBLE);
        searchEdit.setHint(textHint);
        return this;
    }

    /**
     * Sticky search keeps the search layout visible without the search icon. Its hint is wrapped
     * in <small> so that Html renders it smaller.
     */
    public CNToolbar enableStikySearch(int textHint) {
        return enableStikySearch(textHint, searchLayout, searchEdit);
    }

    /**
     * This overload can target another layout and edit text; only searchEnabled is shared with
     * this toolbar.
     */
    public CNToolbar enableStikySearch(int textHint, View searchLayout, EditText searchEdit) {
        searchEnabled = true;
        searchLayout.setVisibility(View.VISIBLE);

        searchEdit.setHint(Html.fromHtml("<small>" + rootView.getContext().getString(textHint) + "</small>"));
        return this;
    }

    public void endSearch() {
        toggleSearch(false);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void hideAction() {
        toolbarContent.setVisibility(View.GONE);
    }

    /**
     * hideAction sets the same GONE state, so after calling it this reports an open search.
     */
    public boolean isSearchOpen() {
        return toolbarContent.getVisibility() == View.GONE;
    }

    public void seToolbarIcon(@DrawableRes int resId) {
        // This one drawable hides the arrow and shows a separate logo view instead. Any other
        // resource is set on the arrow and made visible.
        if (resId == R.drawable.recommendedbylarge_toolbar) {
            backArrow.setVisibility(View.GONE);
            rootView.findViewById(R.id.outbrain_logo).setVisibility(View.VISIBLE);
        } else {
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setImageResource(resId);
        }
    }

    public CNToolbar setAction(View.OnClickListener onActionClickListener) {
        toolbarContent.setOnClickListener(onActionClickListener);
        return this;
    }

    public CNToolbar setActionText(@StringRes int text) {
        return setActionText(activity.getString(text));
    }

    /**
     * Null hides the action area; any string shows it.
     */
    public CNToolbar setActionText(@Nullable String text) {
        if (text == null) {
            actionLayout.setVisibility(View.GONE);
        } else {
            actionText.setText(text);
            actionLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CNToolbar setBackLight() {
        backArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_left_white));
        return this;
    }

    public CNToolbar setLayoutParams(FrameLayout.LayoutParams params) {
        rootView.setLayoutParams(params);
        return this;
    }

    public CNToolbar setMinSearchLength(int minSearchLength) {
        this.minSearchLength = minSearchLength;
        return this;
    }

    public CNToolbar setOnIconClickListener(View.OnClickListener onIconClickListener) {
        backIconContainer.setOnClickListener(onIconClickListener);
        return this;
    }

    // attivo il listener per ricevere i messaggi dal modulo di ricerca
    public CNToolbar setOnSearchListener(@Nullable OnSearchListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    public CNToolbar setPrefix(@StringRes int prefix) {
        return setPrefix(activity.getString(prefix));
    }

    public CNToolbar setPrefix(@Nullable String titleSuffix) {
        if (titleSuffix == null) {
            suffixTitle.setVisibility(View.GONE);
        } else {
            suffixTitle.setText(titleSuffix);
            suffixTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CNToolbar setSearchValue(String text) {
        return setSearchValue(text, searchEdit);
    }

    /**
     * Ignored until search is enabled. The cursor is then placed at the end of the new text.
     */
    public CNToolbar setSearchValue(String text, EditText editText) {
        if (!searchEnabled) {
            return this;
        }
        editText.setText(text);
        editText.setSelection(text.length());
        return this;
    }

    public CNToolbar setTitle(@StringRes int title) {
        return setTitle(title, GRAVITY_LEFT);
    }

    public CNToolbar setTitle(@StringRes int title, int gravity) {
        return setTitle(activity.getString(title), gravity);
    }

    public CNToolbar setTitle(String title) {
        return setTitle(title, GRAVITY_LEFT);
    }

    public CNToolbar setTitle(@Nullable String title, int gravity) {
        // The unused title becomes INVISIBLE, so it still takes its layout space.
        TextView textView = gravity == GRAVITY_CENTER ? titleCenter : titleLeft;

        TextView goneView = gravity == GRAVITY_CENTER ? titleLeft : titleCenter;

        goneView.setVisibility(View.INVISIBLE);

        if (title == null) {
            // A null title leaves both title views invisible.
            textView.setVisibility(View.INVISIBLE);

        } else {
            // Titles are parsed as HTML: on Android N and later with FROM_HTML_MODE_LEGACY, and on
            // earlier versions through the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(title));
            }
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * color is a resource id resolved through ContextCompat, as in the other colour setters.
     */
    public CNToolbar setTitleColor(int color) {
        titleCenter.setTextColor(ContextCompat.getColor(activity, color));
        titleCenter.setTextColor(ContextCompat.getColor(activity, color));
        titleLeft.setTextColor(ContextCompat.getColor(activity, color));
        return this;
    }

    public CNToolbar setToolbarColor(int color) {
        rootView.setBackgroundColor(ContextCompat.getColor(activity, color));
        return this;
    }

    public CNToolbar setTopLineColor(int color) {
        topLine.setBackgroundColor(ContextCompat.getColor(activity, color));
        return this;
    }

    public void setVisibility(int visible) {
        rootView.setVisibility(visible);
    }

    public CNToolbar showBack() {
        backArrow.setVisibility(View.VISIBLE);
        // This replaces any listener set earlier by setOnIconClickListener.
        backIconContainer.setOnClickListener(new ToolbarClickListener(this, 8));
        return this;
    }

    public void startSearch() {
        toggleSearch(true);
    }

    /**
     * A no-op base class, so subclasses override only the callbacks they need. onType gets each
     * edit from the text watcher, and onOpen and onClose come from toggleSearch.
     */
    public static class OnSearchListener {
        public void onClose() {
        }

        public void onOpen() {
        }

        public void onSubmit(String text) {
        }

        public void onType(String text) {
        }
    }
}
