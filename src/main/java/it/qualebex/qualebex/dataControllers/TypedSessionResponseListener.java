/*
 * Receives the server reply to a session request made through UserController and delivers either a
 * UserModel or an error message to the listener held by the TypedSessionListener. The login type
 * written into the user JSON is read from that listener's type field, so one class serves any
 * login kind. Both failure paths, a transport error and a reply without a "response" object, end
 * in the same localized server_error text.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response listener that adds the session token and the login type to the user JSON
 */
public final class TypedSessionResponseListener extends CoreResponseListener
{
    public final UserController.TypedSessionListener controllerListener;

    public TypedSessionResponseListener( final UserController.TypedSessionListener controllerListener )
    {
        this.controllerListener = controllerListener;
    }

    @Override
    public void onError( final VolleyError error )
    {
        // The VolleyError is not inspected; the message is looked up through the controller's view
        // context, so getView() must return a view when the reply arrives.
        controllerListener.listener.onError( controllerListener.controller.getView().getContext().getString( R.string.server_error ) );
    }

    @Override
    public void onSuccess( final Object response )
    {
        final JSONObject mObjResponse = (JSONObject) response;
        final JSONObject mObjUser = mObjResponse.optJSONObject( "response" );
        // Without a "response" object the listener receives the localized server error text.
        if ( mObjUser != null )
        {
            try
            {
                mObjUser.put( "token", controllerListener.sessions[0].getToken() );
                mObjUser.put( "type", controllerListener.type );
            }
            catch ( final JSONException e1 )
            {
                Log.d( TypedSessionResponseListener.class.getSimpleName(), String.format( "Failed to update user session %s", e1.getLocalizedMessage() ) );
            }
            controllerListener.listener.onSuccess( new UserModel( mObjUser ) );
        }
        else
        {
            controllerListener.listener.onError( controllerListener.controller.getView().getContext().getString( R.string.server_error ) );
        }
    }
}
