package app.events2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;


import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;

/**
 * Kind selects the action and fixes the target type. Any kind above 5 falls to the default branch
 * and expects a SignUpUserCodeFragment.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MultiActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((NewContentAdapter.NewContentFormListener) target).onItemSelected((NewContent.ContentType) view.getTag()); break;
            case 2:
                ((NewEventAdapter.NewEventFormListener) target).onItemSelected((NewContent.ContentType) view.getTag()); break;
            case 3: {
                Context context = (SupportActivity) target;
                // Four leading newlines leave room above the footer. The footer ends with the
                // running SDK level and Build.MODEL, joined by a slash.
                String body = "\n\n\n\n -------- Non Cancellare --------\n[LocalNews/7.0.5/203] "
                        + Build.VERSION.SDK_INT + "/" + Build.MODEL;
                Intent intent = new Intent("android.intent.action.SEND",
                        Uri.parse(String.format("%s%s", "mailto:", "android@mail.example")));
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"android@mail.example"});
                intent.putExtra("android.intent.extra.TEXT", body);
                context.startActivity(Intent.createChooser(intent, "Invia"));
                break;
            }
            case 4: {
                RecyclerView.ViewHolder holder = (FeedHolder) target;
                // Forwards the tap to itemView's own click listener. callOnClick does nothing when
                // none is set.
                holder.itemView.callOnClick();
                break;
            }
            case 5: {
                PaySubscriptionEventListener listener = ((PayBillingFragment) target).listener;
                if (listener != null) {
                    listener.onSign();
                }
                break;
            }
            default: {
                SignUpUserCodeFragment fragment = (SignUpUserCodeFragment) target;
                // While a request is pending the tap is ignored. Only an idle tap shows the toast
                // and calls sendUserCode(false).
                if (!fragment.requestInProgress) {
                    Toast.makeText(fragment.getContext(),
                            fragment.getString(it.qualebex.qualebex.R.string.user_code_confirm_resend), Toast.LENGTH_LONG).show();
                    fragment.sendUserCode(false);
                }
                break;
            }
        }
    }

}
