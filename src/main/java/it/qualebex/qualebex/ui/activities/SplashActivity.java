package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The launcher: counts the launch, asks the server whether this version is still supported, then
 * opens the onboarding on the first run and the main screen afterwards.
 */
public class SplashActivity extends CoreActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new AppInfo(this).onAppLunch(this);

        new AppStartCtrl(this).start(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String status) {
                if (isFinishing()) return;
                if (AppStartCtrl.UNSUPPORTED_VERSION.equals(status)) {
                    showUpdateDialog(R.string.splash_unsupported_version, false);
                } else if (AppStartCtrl.WARNING.equals(status)) {
                    showUpdateDialog(R.string.splash_version_warning, true);
                } else {
                    openNext();
                }
            }

            @Override
            public void onError(String error) {
                // The app stays on the splash screen: without the server nothing can be shown.
                findViewById(R.id.splash_progress).setVisibility(View.GONE);
                Toast.makeText(SplashActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An unsupported version can only go to the store; a warning can also be dismissed, and once
     * its dialog closes (dismissed or on to the store) the app goes on.
     */
    public void showUpdateDialog(int message, boolean canContinue) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(canContinue);
        dialog.show();
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.view_splash_dialog, null);
        ((QualeBexTextView) dialogLayout.findViewById(R.id.dialog_title)).setText(R.string.splash_update_title);
        ((QualeBexTextView) dialogLayout.findViewById(R.id.dialog_desc)).setText(message);
        //noinspection ConstantConditions
        dialog.getWindow().setContentView(dialogLayout);
        dialogLayout.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
                new OpenUrlClickListener(this, dialog, "https://play.google.com/store/apps/details?id=" + getPackageName()));
        if (canContinue) dialog.setOnDismissListener(d -> openNext());
    }

    public void openNext() {
        boolean onBoardingShown = new PreferencesCtrl(getContext()).getSharedPreferences().getBoolean("SHOWED_ON_BOARDING", false);
        if (onBoardingShown) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            OnBoardingActivity.openIntro(this);
        }
        finish();
    }
}
