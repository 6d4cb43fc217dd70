/*
 * Runs account operations against the REST API: e-mail, Facebook and Google sign-in and sign-up,
 * sign-up with upload, user-data loading, account checks, password recovery and deletion. Most
 * request methods read the device id, cast the inherited rest client to APICtrl, and send a fixed
 * app identifier, the SDK level and an app version string. Sign-ins pass getToken() directly,
 * while the sign-ups and password recovery first obtain a token through the callback form of
 * getToken. Multi-step flows keep the first reply's user in an array, so the listener of the
 * following user-data request can reuse its token.
 */
package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController
        extends UICtrl {

    /**
     * Each endpoint carries the string that check and start pass to APICtrl in place of the enum.
     */
    public enum EndPoint {
        AUTH("authenticate"),
        RECOVER("recover");


        private final String value;

        EndPoint(String value) {
            this.value = value;
        }

        /**
         * Static accessor for the endpoint string. A null endPoint throws NullPointerException.
         */
        public static String getValue(EndPoint endPoint)
        {
            return endPoint.value;
        }

    }

    public UserController(VolleyUi view) {
        super(view);
        // The view's context is captured once here, and every device-id lookup in this class uses
        // it.
        context = view.getContext();
    }

    /**
     * Error codes a reply's code field may carry. signInWithEmailAndPassword forwards
     * USER_NOT_REGISTERED itself as the error text, so callers can compare it with this field.
     */
    public static String INVALID_FIELDS = "INVALID_FIELDS";
    public static String USER_ALREADY_REGISTERED_BY_OAUTH = "USER_ALREADY_REGISTERED_BY_OAUTH";
    public static String USER_ALREADY_REGISTERED = "USER_ALREADY_REGISTERED";
    public static String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
    /**
     * The device's Android API level as text, sent with the sign-in, sign-up, check, start,
     * recovery and delete requests.
     */
    public final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

    public final Context context;


    /**
     * Signs in with e-mail and password and, on a successful reply, requests the full user data.
     * That request uses TypedSessionResponseListener, built with this listener, which holds the
     * caller's response, the models array and the e-mail as its type.
     */
    public void signInWithEmailAndPassword(@NonNull final String email, @NonNull final String password, @NonNull final String companyCodes, final ParsedResponse<UserModel> response) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        // Slot 0 receives the signed-in user before the user-data request, and the array reaches
        // the listener as its sessions field.
        final UserModel[] models = new UserModel[2];
        ((APICtrl) rest).signIn(getToken(), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, email, password, companyCodes, new TypedSessionListener(this, response, models, email) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject objResponse = (JSONObject) result;
                // A missing success counts as false, so such a reply is handled as a failure.
                if (objResponse.optBoolean("success")) {
                    models[0] = new UserModel(objResponse.getJSONObject("response"));
                    ((APICtrl) rest).getUserData(models[0].getToken(), new TypedSessionResponseListener(this));
                }
                else {
                    // Handle user not registered
                    if(objResponse.optString("code").equalsIgnoreCase(USER_NOT_REGISTERED)) {
                        // optString never returns null, so a reply without a code falls through to
                        // the description branch. There getString throws JSONException if
                        // description is missing too.
                        response.onError(USER_NOT_REGISTERED);
                    }
                    else {
                        response.onError(objResponse.getString("description"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error reports Volley's message, or the localized server_error text
                // when the message is null.
                if(error.getMessage()!=null) {
                    response.onError(error.getMessage());
                }
                else {
                    response.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Converts the UI sign-up type into the type strings the sign-up flows use, for example GOOGLE
     * gives oauth_google. A null type throws NullPointerException in the switch.
     */
    public String getSignUpType(SignActivity.SignUpType type) {
        switch (type) {
            case EMAIL:
                return "e_mail";
            case MSISDN:
                return "msisdn";
            case FACEBOOK:
                return "oauth_facebook";
            case GOOGLE:
                return "oauth_google";
            default:
                // Any type without its own case maps to an empty string.
                return "";
        }
    }

    /* SIGN UP */
    public void signUp(@NonNull final String type, @NonNull final String login, final String password, @NonNull final String name, @NonNull final String surname, @NonNull final String companyCodes,
                       @NonNull final String sex, @NonNull final String years, @NonNull final String town, @NonNull final String address, final String socialID,
                       final ParsedResponse<UserModel> response) {

        // The device id and result array are created before the token request so the asynchronous
        // callback can capture them.
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        // Shared with EmailSignInResponseListener and its follow-up listener, which reads the
        // token from slot 0.
        final UserModel[] models = new UserModel[1];
        // The token is fetched first, and the sign-up is only sent inside onSuccess. A null
        // socialID is sent as an empty string, and type is also handed to the response listener,
        // which later stamps it on the loaded user.
        getToken(new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                ((APICtrl) rest).signUp(token, "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, type, login, password, name, surname, companyCodes, sex, years, town, address, socialID == null ? "" : socialID,
                        new EmailSignInResponseListener(UserController.this, response, models, type));
            }

            @Override
            public void onError(String errorMessage) {
                // A token failure reaches the caller with its message unchanged, and no sign-up is
                // sent.
                response.onError(errorMessage);
            }
        });
    }

    /**
     * Facebook sign-up: the access token goes in the login position, with an empty password and
     * type oauth_facebook. FacebookSignUpResponseListener and FacebookSignInUserDataListener
     * complete the flow and report to response.
     */
    public void signupWithFacebook(@NonNull final String facebookAccessToken, @NonNull final String address, @NonNull final String name,
                                   @NonNull final String surname, @NonNull final String companyCodes, @NonNull final String sex, @NonNull final String years,
                                   @NonNull final String town, @Nullable final String socialID,
                                   final ParsedResponse<UserModel> response) {
        getToken(new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] models = new UserModel[1];
                ((APICtrl) rest).signUp(token, "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, "oauth_facebook", facebookAccessToken, "",
                        name, surname, companyCodes, sex, years, town, address, socialID == null ? "" : socialID,
                        new FacebookSignUpResponseListener(UserController.this, response, models));
            }

            @Override
            public void onError(String errorMessage) {
                response.onError(errorMessage);
            }
        });
    }

    /**
     * Google counterpart of signupWithFacebook, with the access token as login, an empty password
     * and type oauth_google, handled by GoogleSignUpResponseListener.
     */
    public void signupWithGoogle(@NonNull final String googleAccessToken, @NonNull final String address, @NonNull final String name,
                                 @NonNull final String surname, @NonNull final String companyCodes, @NonNull final String sex, @NonNull final String years,
                                 @NonNull final String town, @Nullable final String socialID,
                                 final ParsedResponse<UserModel> response) {
        getToken(new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] models = new UserModel[1];
                ((APICtrl) rest).signUp(token, "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, "oauth_google", googleAccessToken, "",
                        name, surname, companyCodes, sex, years, town, address, socialID == null ? "" : socialID,
                        new GoogleSignUpResponseListener(UserController.this, response, models));
            }

            @Override
            public void onError(String errorMessage) {
                response.onError(errorMessage);
            }
        });
    }

    /**
     * Sign-up that sends the form fields in requestBody through APICtrl.signUpAndUpload, once a
     * token is available. The outcome is reported to observerDelegate rather than to a
     * ParsedResponse.
     */
    public void signUpAndUpload(final LifecycleOwner owner, final HashMap<String, String> requestBody, final RequestObserverDelegate observerDelegate) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        getToken(new ParsedResponse<String>() {
            @Override
            public void onSuccess(final String token) {
                ((APICtrl) rest).signUpAndUpload(getView().getContext(), owner, token, "it.qualebex.milanotoday", sdkVersion, "7.0.5",
                        deviceId, requestBody, observerDelegate);
            }
            @Override
            public void onError(String errorMessage) {
                // Without a token nothing is uploaded. The token error text is wrapped in an
                // Exception and reported to the same observerDelegate, so callers watch a single
                // channel for failures.
                APICtrl.notifyUploadFailed(getView().getContext(), observerDelegate, new Exception(errorMessage));
            }
        });
    }

    /**
     * Loads the user data for a known token. Before the model is built, token and type are written
     * into the reply's response object, so the returned UserModel carries them alongside the
     * profile fields.
     */
    public void getUserData(@NonNull final String token, @NonNull final String type, ParsedResponse<UserModel> listener) {
        ((APICtrl) rest).getUserData(token, new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                listener.onError(getView().getContext().getString(R.string.server_error));
            }

            @Override
            public void onSuccess(Object response) {
                final JSONObject objResponse = (JSONObject) response;
                JSONObject jsonObject = objResponse.optJSONObject("response");
                if (jsonObject != null) {
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("type", type);
                    } catch (JSONException e) {
                        // A failed put is only logged, and the model is still delivered.
                        Log.d(UserSessionLogger.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
                    }
                    // Built by serializing the object and parsing it with UserModel.fromJson, not
                    // with the JSONObject constructor used by the sign-up listeners.
                    listener.onSuccess(UserModel.fromJson(jsonObject.toString()));
                }
                else {
                    // A reply without a response object is reported like a transport error, as the
                    // localized server_error text.
                    listener.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Overload for CoreResponseListener callers, which sends the same request but leaves the reply
     * handling to UserDataWithTypeListener, given the same token and type.
     */
    public void getUserData(@NonNull final String token, @NonNull final String type, @NonNull final CoreResponseListener<UserModel> listener) {
        ((APICtrl) rest).getUserData(token, new UserDataWithTypeListener(token, type, listener));
    }


    /**
     * Sends the action check for value to the chosen endpoint, passing the caller's listener
     * straight to APICtrl so it receives the raw reply.
     */
    public void check(@NonNull final String value, @NonNull final EndPoint endPoint, @NonNull final String app, final String name, final CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);
        ((APICtrl) rest).check(getToken(), EndPoint.getValue(endPoint), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, "check", value, app, name, listener);
    }

    /**
     * Same request shape as check, but without the action and app arguments.
     */
    public void start(@NonNull final String value, @NonNull final EndPoint endPoint, @NonNull final String name, final CoreResponseListener<JSONObject> listener) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);
        ((APICtrl) rest).start(getToken(), EndPoint.getValue(endPoint), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, value, name, listener);
    }

    /**
     * Deletes an account. On success the caller receives the user currently held in the session,
     * not anything from the reply. On failure it receives the reply's description, or the
     * localized error_loading text when that is absent.
     */
    public void deleteUser(@NonNull final String value, @NonNull final String name, @NonNull final String personId, final ParsedResponse<UserModel> response) {
        String deviceId = GuestSessionCtrl.getDeviceId(context);
        ((APICtrl) rest).deleteUser(getToken(), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, value, name, personId, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = (JSONObject)result;

                if(json.optBoolean("success"))
                    response.onSuccess(getSession().getUser());
                else
                    response.onError(json.optString("description", getView().getContext().getString(R.string.error_loading)));

            }
        });
    }

    /**
     * Password recovery runs only after the token callback succeeds. A token failure is wrapped in
     * a VolleyError, so the listener sees one error type for both token and network failures.
     */
    public void recoverPassword(@NonNull final String login, @NonNull final String email, @NonNull final String companyCodes, final String fiscalCode, final CoreResponseListener<JSONObject> listener)
    {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        this.getToken(new ParsedResponse<String>() {
            @Override
            public void onError(String errorMessage) {
                listener.onError(new VolleyError(errorMessage));
            }

            @Override
            public void onSuccess(String item) {
                ((APICtrl) rest).recoverPassword(getToken(), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, login, email, fiscalCode, companyCodes, listener);
            }
        });
    }

    /* USER SIGN IN CHECK */
    public void checkUserAddress(final CoreResponseListener<UserModel> listener) {
        // When no user is logged in, the method returns at once and the listener is never called.
        // Otherwise the stored user's token and type drive a new user-data request, handled by
        // UserAddressListener.
        if(!getSession().isLoggedIn()) return;
        UserModel user = getSession().getUser();
        getUserData(user.getToken(), user.getType(), new UserAddressListener(listener));

    }

    /**
     * Facebook sign-in: the access token is sent as the login with an empty password and type
     * oauth_facebook. Unlike e-mail sign-in, a failed reply reports its code field, which is empty
     * if absent, rather than a description.
     */
    public void signInWithFacebook(@NonNull final String facebookAccessToken, final ParsedResponse<UserModel> response) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];
        ((APICtrl) rest).signIn(getToken(), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, "oauth_facebook", facebookAccessToken, "", new FacebookSessionListener(this, response, models) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject objResponse = (JSONObject) result;
                if (objResponse.optBoolean("success")) {
                    models[0] = new UserModel(objResponse.getJSONObject("response"));
                    ((APICtrl) rest).getUserData(models[0].getToken(), new FacebookLoginResponseListener(this));
                }
                else {
                    response.onError(objResponse.optString("code"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if(error.getMessage()!=null) {
                    response.onError(error.getMessage());
                }
                else {
                    response.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Google counterpart of signInWithFacebook, with type oauth_google and the same handling of
     * codes and transport errors.
     */
    public void signInWithGoogle(@NonNull final String googleAccessToke, final ParsedResponse<UserModel> response) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];
        ((APICtrl) rest).signIn(getToken(), "it.qualebex.milanotoday", sdkVersion, "7.0.5", deviceId, "oauth_google", googleAccessToke, "", new GoogleSessionListener(this, response, models) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject objResponse = (JSONObject) result;
                if (objResponse.optBoolean("success")) {
                    models[0] = new UserModel(objResponse.getJSONObject("response"));
                    ((APICtrl) rest).getUserData(models[0].getToken(), new GoogleLoginResponseListener(this));
                }
                else {
                    response.onError(objResponse.optString("code"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if(error.getMessage()!=null) {
                    response.onError(error.getMessage());
                }
                else {
                    response.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Listener of a sign-in reply. It keeps what the user-data request that follows needs: the
     * caller's listener, the signed-in user (sessions[0]) and the login type.
     */
    public abstract static class TypedSessionListener extends CoreDefaultErrorResponseListener {
        public final UserController controller;
        public final ParsedResponse<UserModel> listener;
        /**
         * The caller's array. The onSuccess implementations write slot 0 before sending the
         * user-data request, so the listeners built from this holder can read its token.
         */
        public final UserModel[] sessions;
        public final String type;

        public TypedSessionListener(UserController controller, ParsedResponse<UserModel> listener, UserModel[] sessions, String type) {
            super(listener);
            this.controller = controller;
            this.listener = listener;
            this.sessions = sessions;
            this.type = type;
        }
    }

    /**
     * Fixes the type to oauth_facebook, so subclasses only supply the reply handling.
     */
    public abstract static class FacebookSessionListener extends TypedSessionListener {
        public FacebookSessionListener(UserController controller, ParsedResponse<UserModel> listener, UserModel[] sessions) {
            super(controller, listener, sessions, "oauth_facebook");
        }
    }

    /**
     * Fixes the type to oauth_google, so subclasses only supply the reply handling.
     */
    public abstract static class GoogleSessionListener extends TypedSessionListener {
        public GoogleSessionListener(UserController controller, ParsedResponse<UserModel> listener, UserModel[] sessions) {
            super(controller, listener, sessions, "oauth_google");
        }
    }
}
