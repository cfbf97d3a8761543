/*
 * Binds the annotated view fields of SaiftySelectionActivity to views found by id, and clears them
 * again on unbind. ButterKnife.bind(activity) creates this class through its one-argument
 * constructor.
 */
package mellero.monish.audithosuekeeping.View;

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

public class SaiftySelectionActivity_ViewBinding implements Unbinder {
    private SaiftySelectionActivity target;

    @UiThread
    public SaiftySelectionActivity_ViewBinding(SaiftySelectionActivity target) {
        // Searches the activity window's decor view, so the content view has to be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SaiftySelectionActivity_ViewBinding(SaiftySelectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type; the
        // quoted field name appears in that error.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.svMainCreateBatch = Utils.findRequiredViewAsType(source, R.id.svMainCreateBatch, "field 'svMainCreateBatch'", ScrollView.class);
        target.txtSelectDate = Utils.findRequiredViewAsType(source, R.id.txt_SelectDate, "field 'txtSelectDate'", TextView.class);
        target.txtDisplayDate = Utils.findRequiredViewAsType(source, R.id.txt_DisplayDate, "field 'txtDisplayDate'", TextView.class);
        target.imgSelectDate = Utils.findRequiredViewAsType(source, R.id.img_SelectDate, "field 'imgSelectDate'", ImageView.class);
        target.txtLblStores = Utils.findRequiredViewAsType(source, R.id.txt_lbl_Stores, "field 'txtLblStores'", TextView.class);
        target.spnStores = Utils.findRequiredViewAsType(source, R.id.spn_Stores, "field 'spnStores'", Spinner.class);
        target.txtLblStation = Utils.findRequiredViewAsType(source, R.id.txt_lbl_Station, "field 'txtLblStation'", TextView.class);
        target.spnShift = Utils.findRequiredViewAsType(source, R.id.spn_Shift, "field 'spnShift'", Spinner.class);
        target.btnViewlist = Utils.findRequiredViewAsType(source, R.id.btn_Viewlist, "field 'btnViewlist'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaiftySelectionActivity target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's bound fields are null, so any handler that still reads them
        // would get null.
        target.linearLayout = null;
        target.svMainCreateBatch = null;
        target.txtSelectDate = null;
        target.txtDisplayDate = null;
        target.imgSelectDate = null;
        target.txtLblStores = null;
        target.spnStores = null;
        target.txtLblStation = null;
        target.spnShift = null;
        target.btnViewlist = null;
    }
}
