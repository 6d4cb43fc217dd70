/*
 * A Runnable whose integer kind picks one of two UI jobs. Kind 0 ends the pay-billing flow with an
 * error toast for a ProductOffersResponse target, and any other kind refreshes the adapter of a
 * filter-choice screen. The target must match the kind or the cast fails.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;

public final class ErrorOrRefreshRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ErrorOrRefreshRunnable(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public void run() {

       switch (kind) {

           case 0:
               ProductOffersResponse productOffersResponse = (ProductOffersResponse) target;
               // The activity is reached through the response's outer product response.
               productOffersResponse.outer.activity.progressContainer.setVisibility(View.GONE);
               productOffersResponse.outer.activity.progressBar.setVisibility(View.GONE);
               Toast.makeText(productOffersResponse.outer.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
               productOffersResponse.outer.activity.finish();
               break;
           default:
               FilterChoiceActivity filterChoiceActivity = (FilterChoiceActivity) target;
               filterChoiceActivity.adapter.notifyDataSetChanged();
       }


    }
}
