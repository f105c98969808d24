package signin.service;

/**
 * Concrete class for the sign-in callback stub, with no added behaviour.
 */
public class SignInCallbacks extends SignInCallbacksStub {
}
