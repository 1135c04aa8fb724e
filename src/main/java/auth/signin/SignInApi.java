/*
 * Defines two sign-in API descriptors, a public and an internal one, each pairing a name with its
 * own client builder and client key, plus the profile and email scopes. The static block creates
 * the keys and builders before the Api objects that take them.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ShowFirstParty;

public final class SignInApi  {

  public static final Api.ClientKey clientKey;
  @ShowFirstParty public static final Api.ClientKey internalClientKey;
  public static final Api.AbstractClientBuilder clientBuilder;
  public static final Api.AbstractClientBuilder internalClientBuilder;
  public static final Scope profileScope = new Scope("profile");
  public static final Scope emailScope = new Scope("email");
  public static final Api api;
  public static final Api internalApi;

  static {
    clientKey = new Api.ClientKey();
    internalClientKey = new Api.ClientKey();
    clientBuilder = new SignInClientBuilder();
    internalClientBuilder = new SignInInternalClientBuilder();
    api = new Api("SignIn.API", clientBuilder, clientKey);
    internalApi = new Api("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
  }
}
