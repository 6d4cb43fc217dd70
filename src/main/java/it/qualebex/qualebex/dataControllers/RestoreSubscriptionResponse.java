/*
 * Handles the result of restoring a premium subscription. On success it stores the entitlements in
 * the controller's session, clears the restore flag, marks the user as a subscriber in analytics
 * when analytics exists, and shows a toast. On failure it only clears the restore flag. Both paths
 * share the controller's session field: when it is null they fill it from
 * QualeBexSession.getInstance and write it back to the controller.
 */
package it.qualebex.qualebex.dataControllers;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

/** Stores the restored premium subscription in the session and reports it. */
public final class RestoreSubscriptionResponse implements CoreController.ParsedResponse<PremiumEntitlements> {

        /**
         * Source of the session, analytics and view. Its session field may start null and can be
         * assigned by either callback.
         */
        public final PremiumUserCtrl controller;

        public RestoreSubscriptionResponse(PremiumUserCtrl controller) {
            this.controller = controller;
        }
        @Override
        public void onSuccess(PremiumEntitlements response) {
            // When the controller has no session yet, one is created from the view's context and
            // stored back on the controller before it is used.
            if(controller.session==null) {
                // Without a context the session cannot be created, tracking and toast still run
                if(controller.getView().getContext()!=null) {
                    controller.session = QualeBexSession.getInstance(controller.getView().getContext());
                    controller.session.setPremiumSubscription(response, controller.getView().getContext());
                    controller.session.setRestoreSubscription(false, controller.getView().getContext());
                }
            }
            else {
                // Entitlements are saved first, then the restore flag is cleared, both through the
                // view's context.
                controller.session.setPremiumSubscription(response, controller.getView().getContext());
                controller.session.setRestoreSubscription(false, controller.getView().getContext());
            }
            // Analytics is optional. Both subscriber properties are set to the text true, whether
            // or not a session could be written.
            if (controller.analytics != null) {
                controller.analytics.trackSubscribedProperties("Flurry.Subscriber", "true");
                controller.analytics.trackSubscribedProperties("plusUser", "true");
            }
            // The toast needs both a view and its context, so it is checked here separately from
            // the session writes above.
            if(controller.getView()!=null && controller.getView().getContext()!=null)
                Toast.makeText(controller.getView().getContext(), R.string.premium_restored, Toast.LENGTH_LONG).show();
        }

        /**
         * A failed restore leaves any stored entitlements untouched and only clears the restore
         * flag.
         */
        @Override
        public void onError(String errorMessage) {
            if(controller.session==null) {
                // Without a context no session can be created, so nothing is recorded at all.
                if(controller.getView().getContext()==null) return;
                controller.session = QualeBexSession.getInstance(controller.getView().getContext());
                controller.session.setRestoreSubscription(false, controller.getView().getContext());
            }
            else
                controller.session.setRestoreSubscription(false, controller.getView().getContext());
        }


    }
