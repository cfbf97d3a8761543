/*
 * Callbacks a login screen offers to show progress and field errors, and to move on to home.
 */
package mellero.monish.audithosuekeeping.View;

public interface LoginView {
    void navigateToHome();
    void showProgress();
    void hideProgress();
    void setUsernameError();
    void setPasswordError();
}
