/*
 * Turns the server's reply to a Google login request into a UserModel for the session listener
 * held by UserController. onSuccess takes the reply's "response" object, adds the token of the
 * first entry in the controller listener's sessions array and the type "oauth_google", then passes
 * the model to that listener. onError ignores the VolleyError and reports the localized
 * server_error string.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleLoginResponseListener extends CoreResponseListener
{
    public final UserController.GoogleSessionListener controllerListener;

    public GoogleLoginResponseListener( final UserController.GoogleSessionListener controllerListener )
    {
        this.controllerListener = controllerListener;
    }

    @Override
    public void onError( final VolleyError error )
    {
        controllerListener.listener.onError( controllerListener.controller.getView().getContext().getString( R.string.server_error ) );
    }

    @Override
    public void onSuccess( final Object response )
    {
        final JSONObject mObjResponse = (JSONObject) response;
        final JSONObject mObjUser = mObjResponse.optJSONObject( "response" );
        if ( mObjUser != null )
        {
            // Both puts share one try block, so if adding the token throws, the type is not added
            // either; the failure is only logged and the model is still delivered.
            try
            {
                mObjUser.put( "token", controllerListener.sessions[0].getToken() );
                mObjUser.put( "type", "oauth_google" );
            }
            catch ( final JSONException e1 )
            {
                Log.d( GoogleLoginResponseListener.class.getSimpleName(), String.format( "Failed to update user session %s", e1.getLocalizedMessage() ) );
            }
            controllerListener.listener.onSuccess( new UserModel( mObjUser ) );
        }
    }
}
