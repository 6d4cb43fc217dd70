/*
 * Builds the whole row in code: a horizontal LinearLayout gets an icon, a title and an optional
 * control, each set up from the UserRowView attributes in the constructor. The control is chosen
 * once from rowControl and kept in the final control field. The setters then act on these child
 * views. Callers such as the settings adapter's binders fill rows through setTitle, setIcon and
 * the listener setters.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

/**
 * A settings or form row: an icon (android:src), a title (android:text) and, as app:rowControl
 * says, a switch, a check box, a radio button or nothing at its end. The set* methods for the
 * control need a row that has one.
 */
public class UserRowView extends LinearLayout {

    /**
     * Told when the row's control is checked or unchecked.
     */
    public interface OnUserRowViewChanged {
        /**
         * Receives the row as well as the button, so one listener can serve several rows.
         */
        void onUserRowViewChanged(UserRowView userRowView, CompoundButton compoundButton, boolean checked);
    }

    /**
     * These match the integer values of rowControl; 0 or any other value gives no control.
     */
    private static final int CONTROL_SWITCH = 1;
    private static final int CONTROL_CHECK_BOX = 2;
    private static final int CONTROL_RADIO = 3;

    public final ImageView iconView;
    public final TextView titleView;
    @Nullable
    public final CompoundButton control;

    public UserRowView(Context context) {
        this(context, null);
    }

    public UserRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp converts to pixels by screen density: at density 2 the side padding is 32 px and the
        // top and bottom padding 24 px.
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UserRowView);

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(padding);
        addView(iconView, iconParams);
        int icon = attributes.getResourceId(R.styleable.UserRowView_android_src, 0);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            // Without android:src the icon takes no space; setIcon makes it visible again.
            iconView.setVisibility(GONE);
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.row_title));
        titleView.setText(attributes.getText(R.styleable.UserRowView_android_text));
        // Width 0 with weight 1 makes the title take all the space left, which pushes the control
        // to the row's end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        switch (attributes.getInt(R.styleable.UserRowView_rowControl, 0)) {
            case CONTROL_SWITCH:
                control = new SwitchCompat(context);
                break;
            case CONTROL_CHECK_BOX:
                control = new AppCompatCheckBox(context);
                break;
            case CONTROL_RADIO:
                control = new AppCompatRadioButton(context);
                break;
            default:
                control = null;
        }
        if (control != null) {
            addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        // Every attribute is read above this call; the TypedArray cannot be used after it.
        attributes.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        iconView.setVisibility(VISIBLE);
    }

    /**
     * A tap anywhere on the row.
     */
    public void setOnSectionClickListener(@Nullable OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setCheckBoxOnChange(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        control.setOnCheckedChangeListener(listener);
    }

    public void setCheckBoxOnChange(OnUserRowViewChanged listener) {
        // The lambda adds this row to the change event, so the listener knows which row changed.
        control.setOnCheckedChangeListener((button, checked) -> listener.onUserRowViewChanged(this, button, checked));
    }

    public void setSwitchChecked(boolean checked) {
        // setChecked calls the change listener when the state changes, so setting the state after
        // attaching a listener reports it as a change.
        control.setChecked(checked);
    }

    public void setRadioChecked(boolean checked) {
        control.setChecked(checked);
    }

    public void setChekBoxEnabled(boolean enabled) {
        control.setEnabled(enabled);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 24 dp at density 1.5 gives 36 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
