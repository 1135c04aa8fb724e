/*
 * Builds the client that SignInApi registers under SignIn.API.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import client.SignInClientImpl;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignInClientBuilder extends Api.AbstractClientBuilder {

  @Override
  public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object object, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
    // The options object must be a SignInOptions or null; any other type throws ClassCastException
    // here.
    SignInOptions options = (SignInOptions)object;
    // The client gets true as its third argument and a bundle derived from the same ClientSettings
    // through bundleFromSettings.
    return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.bundleFromSettings(settings), connectionCallbacks, onConnectionFailedListener);
  }
}
