/*
 * Fills the view fields of a NewLoginActivity from its layout by id and clears them again on
 * unbind, so the activity's code can use those fields between the two calls.
 */
package mellero.monish.audithosuekeeping.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellero.monish.audithosuekeeping.R;

/**
 * Fills and clears the view fields of a NewLoginActivity; one instance serves one bind and one
 * unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(NewLoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(NewLoginActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type stops binding with an
    // exception naming the field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'txtHeader'", TextView.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_Username, "field 'edtUsername'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_Password, "field 'edtPassword'", EditText.class);
    target.btnLoginSining = Utils.findRequiredViewAsType(source, R.id.btn_Login_Sining, "field 'btnLoginSining'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // A second unbind fails here instead of doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.txtHeader = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.btnLoginSining = null;
  }
}
