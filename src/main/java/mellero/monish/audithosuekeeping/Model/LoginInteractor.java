/*
 * Defines a login step that reports back through one of three listener outcomes: a user name
 * error, a password error or success.
 */
package mellero.monish.audithosuekeeping.Model;

public interface LoginInteractor {
    interface OnLoginFinishedListener {
        void onUsernameError();

        void onPasswordError();

        void onSuccess();
    }

    void login(final String username, final String password, final LoginInteractor.OnLoginFinishedListener listener);
}
