/*
 * Sets up the recycler view supplied by the base class with a StickyTestAdapter and a
 * StickyHeaderDecoration built from it, and registers itself as the item-touch listener. Touches
 * that land on no child view are intercepted. On ACTION_UP, the decoration is asked which header
 * view lies under the point, and a toast shows that header's text.
 */
package mellero.monish.audithosuekeeping.View;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.Model.CheckList;
import mellero.monish.audithosuekeeping.Model.ConnectionDetector;
import mellero.monish.audithosuekeeping.Model.HouseKeepingCategory;
import mellero.monish.audithosuekeeping.Presenter.StickyTestAdapter;
import mellero.monish.audithosuekeeping.customlist.StickyHeaderDecoration;

public class ViewSafetyFragment extends BaseDecorationFragment implements RecyclerView.OnItemTouchListener {

    /**
     * Assigned in setAdapterAndDecor; onTouchEvent relies on it, so touches are handled only after
     * that setup.
     */
    private StickyHeaderDecoration decor;
    private ProgressDialog dialog;
    private List<HouseKeepingCategory> Headerlist;
    private ArrayList<CheckList> checkList;
    private ConnectionDetector connectionDetector;


    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {
        connectionDetector = new ConnectionDetector(getActivity());
        final StickyTestAdapter adapter = new StickyTestAdapter(getActivity());
        decor = new StickyHeaderDecoration(adapter);
        setHasOptionsMenu(true);
        rv.setAdapter(adapter);
        // Inserting at index 1 requires at least one decoration already on rv, because
        // RecyclerView throws for an index past the end of its decoration list.
        rv.addItemDecoration(decor, 1);
        rv.addOnItemTouchListener(this);
    }


    // Intercept touches that don't land on an item, i.e. those on a sticky header
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return rv.findChildViewUnder(e.getX(), e.getY()) == null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Only the finger lift counts as a click; down and move events are ignored.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        final View headerView = decor.findHeaderViewUnder(motionEvent.getX(), motionEvent.getY());
        // instanceof is also false for null, so a lift where no header view lies does nothing.
        if (headerView instanceof TextView) {
            Toast.makeText(getActivity(), ((TextView) headerView).getText() + " clicked", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty, so a child's request to stop interception is ignored here.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
