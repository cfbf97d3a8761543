/*
 * Assigns thirteen view fields of a MenuActivity by id from a root view and sets them back to null
 * on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one accepts any root. Each instance holds its target from construction until its
 * single allowed unbind.
 */
package mellero.monish.audithosuekeeping.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellero.monish.audithosuekeeping.R;

public class MenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as used.
   */
  private MenuActivity target;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // The decor view holds the content, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    // Required lookups: a missing id or wrong view type throws with the field name and leaves the
    // later fields unset.
    target.lytSafety = Utils.findRequiredViewAsType(source, R.id.lyt_safety, "field 'lytSafety'", LinearLayout.class);
    target.imgSafety = Utils.findRequiredViewAsType(source, R.id.img_safety, "field 'imgSafety'", ImageView.class);
    target.txtSafety = Utils.findRequiredViewAsType(source, R.id.txt_safety, "field 'txtSafety'", TextView.class);
    target.lytHousekeeping = Utils.findRequiredViewAsType(source, R.id.lyt_housekeeping, "field 'lytHousekeeping'", LinearLayout.class);
    target.imgHousekeeping = Utils.findRequiredViewAsType(source, R.id.img_housekeeping, "field 'imgHousekeeping'", ImageView.class);
    target.txtHousekeeping = Utils.findRequiredViewAsType(source, R.id.txt_housekeeping, "field 'txtHousekeeping'", TextView.class);
    target.lytChecklist = Utils.findRequiredViewAsType(source, R.id.lyt_Checklist, "field 'lytChecklist'", LinearLayout.class);
    target.imgChecklist = Utils.findRequiredViewAsType(source, R.id.img_Checklist, "field 'imgChecklist'", ImageView.class);
    target.txtChecklist = Utils.findRequiredViewAsType(source, R.id.txt_Checklist, "field 'txtChecklist'", TextView.class);
    target.imgCmpName = Utils.findRequiredViewAsType(source, R.id.img_CmpName, "field 'imgCmpName'", ImageView.class);
    target.lyt_issueClosed = Utils.findRequiredViewAsType(source, R.id.lyt_issueClosed, "field 'lyt_issueClosed'", LinearLayout.class);
    target.img_issueClosed = Utils.findRequiredViewAsType(source, R.id.img_issueClosed, "field 'img_issueClosed'", ImageView.class);
    target.txt_issueClosed = Utils.findRequiredViewAsType(source, R.id.txt_issueClosed, "field 'txt_issueClosed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // A repeat call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer holds the activity.
    this.target = null;

    // Drops the activity's references to its bound views; lyt_issueClosed_after and
    // txt_issueClosed_after are not touched here.
    target.lytSafety = null;
    target.imgSafety = null;
    target.txtSafety = null;
    target.lytHousekeeping = null;
    target.imgHousekeeping = null;
    target.txtHousekeeping = null;
    target.lytChecklist = null;
    target.imgChecklist = null;
    target.txtChecklist = null;
    target.imgCmpName = null;
    target.lyt_issueClosed = null;
    target.img_issueClosed = null;
    target.txt_issueClosed = null;
  }
}
