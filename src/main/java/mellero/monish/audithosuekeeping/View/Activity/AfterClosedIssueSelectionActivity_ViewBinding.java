/*
 * Connects the activity's @BindView fields to the views in its layout and disconnects them again.
 * The two-argument constructor looks up each id inside source and assigns the view, typed as the
 * field expects. The one-argument constructor passes the window's decor view as source. unbind
 * sets the same fields back to null and refuses to run a second time.
 */
package mellero.monish.audithosuekeeping.View.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellero.monish.audithosuekeeping.R;

public class AfterClosedIssueSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind clears it, so a second unbind can be detected.
     */
    private AfterClosedIssueSelectionActivity target;

    @UiThread
    public AfterClosedIssueSelectionActivity_ViewBinding(AfterClosedIssueSelectionActivity target) {
        // The decor view is the window root and contains the content set by setContentView, so
        // that layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AfterClosedIssueSelectionActivity_ViewBinding(AfterClosedIssueSelectionActivity target, View source) {
        this.target = target;

        // The string names the field for the error raised when the id is missing from source or
        // the view has the wrong type.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.btnTabSafety = Utils.findRequiredViewAsType(source, R.id.btn_tab_safety, "field 'btnTabSafety'", Button.class);
        target.btnTabHousekeeping = Utils.findRequiredViewAsType(source, R.id.btn_tab_housekeeping, "field 'btnTabHousekeeping'", Button.class);
        target.svMainCreateBatch = Utils.findRequiredViewAsType(source, R.id.svMainCreateBatch, "field 'svMainCreateBatch'", ScrollView.class);
        target.txtSelectDate = Utils.findRequiredViewAsType(source, R.id.txt_SelectDate, "field 'txtSelectDate'", TextView.class);
        target.txtDisplayDate = Utils.findRequiredViewAsType(source, R.id.txt_DisplayDate, "field 'txtDisplayDate'", TextView.class);
        target.imgSelectDate = Utils.findRequiredViewAsType(source, R.id.img_SelectDate, "field 'imgSelectDate'", ImageView.class);
        target.txtSelectTime = Utils.findRequiredViewAsType(source, R.id.txt_Select_Time, "field 'txtSelectTime'", TextView.class);
        target.txtDisplayTime = Utils.findRequiredViewAsType(source, R.id.txt_Display_Time, "field 'txtDisplayTime'", TextView.class);
        target.imgSelectTime = Utils.findRequiredViewAsType(source, R.id.img_SelectTime, "field 'imgSelectTime'", ImageView.class);
        target.txtLblStores = Utils.findRequiredViewAsType(source, R.id.txt_lbl_Stores, "field 'txtLblStores'", TextView.class);
        target.spnStores = Utils.findRequiredViewAsType(source, R.id.spn_Stores, "field 'spnStores'", Spinner.class);
        target.txtLblStation = Utils.findRequiredViewAsType(source, R.id.txt_lbl_Station, "field 'txtLblStation'", TextView.class);
        target.spn_Shift = Utils.findRequiredViewAsType(source, R.id.spn_Shift, "field 'spn_Shift'", Spinner.class);
        target.btnViewlist = Utils.findRequiredViewAsType(source, R.id.btn_Viewlist, "field 'btnViewlist'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AfterClosedIssueSelectionActivity target = this.target;
        // Clearing target first means any later call fails here instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fifteen bound fields are nulled; views the activity looked up by hand, such as
        // auto_Stores, keep their references.
        target.linearLayout = null;
        target.btnTabSafety = null;
        target.btnTabHousekeeping = null;
        target.svMainCreateBatch = null;
        target.txtSelectDate = null;
        target.txtDisplayDate = null;
        target.imgSelectDate = null;
        target.txtSelectTime = null;
        target.txtDisplayTime = null;
        target.imgSelectTime = null;
        target.txtLblStores = null;
        target.spnStores = null;
        target.txtLblStation = null;
        target.spn_Shift = null;
        target.btnViewlist = null;
    }
}
