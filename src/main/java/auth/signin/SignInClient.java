/*
 * Declares the client interface behind the sign-in API, extending Api.Client with account
 * resolution, sign-in and sign-out requests, and callback registration.
 */
package auth.signin;

import client.SignInCallbacks;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface SignInClient extends Api.Client {

  void resolveAccount(IAccountAccessor iAccountAccessor, boolean saveDefaultAccount);

  void signOutSilently();

  void requestSignIn();

  void setCallbacks(SignInCallbacks callbacks);
}
