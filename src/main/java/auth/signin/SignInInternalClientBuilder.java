/*
 * Client builder that SignInApi registers under SignIn.INTERNAL_API; it expects its options as
 * SignInClientOptions.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import client.SignInClientImpl;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignInInternalClientBuilder extends Api.AbstractClientBuilder {

  @Override
  public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object object, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener  onConnectionFailedListener) {
    // A non-null options object of another type throws ClassCastException at this cast.
    SignInClientOptions options = (SignInClientOptions)object;
    int marker = SignInClientImpl.INIT_MARKER;
    throw null;
  }
}
