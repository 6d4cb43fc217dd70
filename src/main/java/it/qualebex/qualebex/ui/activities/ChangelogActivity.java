/*
 * Shows a fixed changelog layout under a toolbar titled with the changelog string and a back icon.
 * Clicks on that icon go to a ProductDialogClickListener built with this activity and kind 1.
 * Nothing is loaded or kept in fields, so the screen is only the inflated layout.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners2.ProductDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * What is new in this version of the app, shown once after an update.
 */
public class ChangelogActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangelogActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelog);
        CNToolbar.build(this).setTitle(R.string.changelog_title).showBack().setOnIconClickListener(new ProductDialogClickListener(this, 1));
    }
}
