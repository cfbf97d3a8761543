/*
 * Binds the annotated view fields of SettingsActivity to views by id and clears them again on
 * unbind.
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

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Looks up the views under the activity window's decor view, so activity_settings must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the stated type; the quoted
        // field name appears in that error.
        target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'txtHeader'", TextView.class);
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
        SettingsActivity target = this.target;
        // Nulling target first means a repeated unbind throws rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field, including the three spinners, is null after this.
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
