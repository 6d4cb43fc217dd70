package it.qualebex.network.uielements;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import org.json.JSONObject;

public class CoreActivity extends AppCompatActivity implements VolleyUi {

    /**
     * Asked by each request about its reply: an expired guest token hands the request over to
     * onRefreshToken.
     */
    public interface OnRefreshToken {
        boolean isGuestTokenExpired(JSONObject response);

        void onRefreshToken(Request<?> request);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
