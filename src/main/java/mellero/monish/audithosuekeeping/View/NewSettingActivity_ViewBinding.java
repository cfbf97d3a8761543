/*
 * Connects the settings screen's nine annotated fields to views in its layout and later releases
 * them. The constructor finds each view by id under the given root, checks that it has the
 * expected widget type and writes it into the activity's field, failing the whole binding if one
 * is absent. unbind clears those nine fields and detaches the activity, and a second unbind is
 * refused.
 */
package mellero.monish.audithosuekeeping.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellero.monish.audithosuekeeping.R;

public class NewSettingActivity_ViewBinding implements Unbinder {
  private NewSettingActivity target;

  @UiThread
  public NewSettingActivity_ViewBinding(NewSettingActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which contains the
    // layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSettingActivity_ViewBinding(NewSettingActivity target, View source) {
    this.target = target;

    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txt_Header, "field 'txtHeader'", TextView.class);
    target.txtCompany = Utils.findRequiredViewAsType(source, R.id.txt_Company, "field 'txtCompany'", TextView.class);
    target.SpnCompany = Utils.findRequiredViewAsType(source, R.id.Spn_Company, "field 'SpnCompany'", Spinner.class);
    target.SiteCode = Utils.findRequiredViewAsType(source, R.id.SiteCode, "field 'SiteCode'", TextView.class);
    target.SPnSiteCode = Utils.findRequiredViewAsType(source, R.id.SPn_SiteCode, "field 'SPnSiteCode'", Spinner.class);
    target.txtAccounting = Utils.findRequiredViewAsType(source, R.id.txt_Accounting, "field 'txtAccounting'", TextView.class);
    target.SPnAccounting = Utils.findRequiredViewAsType(source, R.id.SPn_Accounting, "field 'SPnAccounting'", Spinner.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a later unbind finds null and throws instead of clearing the
    // fields twice.
    this.target = null;

    target.txtHeader = null;
    target.txtCompany = null;
    target.SpnCompany = null;
    target.SiteCode = null;
    target.SPnSiteCode = null;
    target.txtAccounting = null;
    target.SPnAccounting = null;
    target.btnSave = null;
    target.btnCancel = null;
  }
}
