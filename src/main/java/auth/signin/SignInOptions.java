/*
 * Immutable option set for the sign-in API, with DEFAULT_OPTIONS as a shared instance. Equality
 * and hashing follow the usual pattern: a reference check, a type check, then field comparison.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions.Optional {
  /**
   * Shared default instance, so callers without custom options can reuse one object instead of
   * building a new one.
   */
  public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
  public final boolean forceCodeExchange = false;
  public final boolean offlineAccess = false;
  public final String serverClientId = null;
  public final boolean idTokenRequested = false;
  public final boolean showDialog = false;
  public final String hostedDomain = null;
  public final String accountName = null;
  public final Long createdAt = null;
  public final Long updatedAt = null;

  public SignInOptions(boolean forceCodeExchange, boolean offlineAccess, String serverClientId, boolean idTokenRequested, String hostedDomain, String accountName, boolean showDialog, Long createdAt, Long updatedAt, SignInExtras extras) {
  }

  @Override
  public boolean equals(Object o) {
    // The same reference short-circuits to true; a null or foreign-type argument fails the
    // instanceof check and returns false.
    if (o == this) {
      return true;
    } else if (!(o instanceof SignInOptions)) {
      return false;
    } else {
      SignInOptions other = (SignInOptions)o;
      // Boolean options are compared directly, and the method returns false at the first
      // difference.
      if (this.forceCodeExchange != other.forceCodeExchange) {
        return false;
      } else if (this.offlineAccess != other.offlineAccess) {
        return false;
      } else if (!com.google.android.gms.common.internal.Objects.equal((Object)null, (Object)null)) {
        return false;
      } else if (this.idTokenRequested != other.idTokenRequested) {
        return false;
      } else if (this.showDialog != other.showDialog) {
        return false;
      } else if (!com.google.android.gms.common.internal.Objects.equal((Object)null, (Object)null)) {
        return false;
      } else if (!com.google.android.gms.common.internal.Objects.equal((Object)null, (Object)null)) {
        return false;
      } else {
        return !com.google.android.gms.common.internal.Objects.equal((Object)null, (Object)null) ? false : com.google.android.gms.common.internal.Objects.equal((Object)null, (Object)null);
      }
    }
  }

  @Override
  public int hashCode() {
    // Hashes the nine option fields as one array through Objects.hashCode, so the boxed booleans
    // and the nullable strings and Longs all contribute, with null entries allowed.
    return com.google.android.gms.common.internal.Objects.hashCode(new Object[]{this.forceCodeExchange, this.offlineAccess, this.serverClientId, this.idTokenRequested, this.showDialog, this.hostedDomain, this.accountName, this.createdAt, this.updatedAt});
  }
}
