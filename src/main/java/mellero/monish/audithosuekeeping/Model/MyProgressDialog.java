package mellero.monish.audithosuekeeping.Model;

import android.app.Dialog;
import android.content.Context;

import mellero.monish.audithosuekeeping.R;

public class MyProgressDialog extends Dialog {
    // The theme argument is ignored; the dialog always uses the ProgressDialog style.
    public MyProgressDialog(Context context, int theme) {
        super(context, R.style.ProgressDialog);
    }

    /**
     * Only delegates to Dialog.show(), so showing behaves exactly as a plain Dialog.
     */
    @Override
    public void show() {
        super.show();
    }


}
