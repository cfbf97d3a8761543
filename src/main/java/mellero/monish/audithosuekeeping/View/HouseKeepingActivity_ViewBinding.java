/*
 * Fills the ten @BindView fields of HouseKeepingActivity by looking up each view ID in a view
 * tree, and clears those fields again on unbind. The one-argument constructor takes the activity's
 * window decor view as the tree root and hands over to the two-argument constructor, which does
 * the lookups. The held target reference marks the binding as live until unbind.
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

public class HouseKeepingActivity_ViewBinding implements Unbinder {
  private HouseKeepingActivity target;

  @UiThread
  public HouseKeepingActivity_ViewBinding(HouseKeepingActivity target) {
    // The decor view is the root of the whole window, so every ID in the content layout set by
    // setContentView can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseKeepingActivity_ViewBinding(HouseKeepingActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another class makes it throw, naming the
    // field in the message given here.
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
    HouseKeepingActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes this binding unusable from here on.
    this.target = null;

    // Setting the fields to null lets the activity release its views.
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
