/*
 * Declares an availability check for authentication and an empty AuthResult type.
 */
package app.transport;

public interface Authenticator {
   boolean isAvailable();

   public static class AuthResult {
   }
}
