/*
 * Contract for checking a username and password, plus a teardown hook.
 */
package mellero.monish.audithosuekeeping.Presenter;

public interface LoginPresenter {
     void  validateCredentials(String username, String password);
     void onDestroy();



}
