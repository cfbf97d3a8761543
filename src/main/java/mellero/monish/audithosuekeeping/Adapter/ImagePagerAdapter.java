/*
 * Feeds a ViewPager with one centered white TextView per SliderMessage. Pages are built on demand
 * in instantiateItem, added to the container and returned as their own key, so isViewFromObject
 * compares the view with that key and destroyItem removes that same view again.
 */
package mellero.monish.audithosuekeeping.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mellero.monish.audithosuekeeping.Model.SliderMessage;

/**
 * The menu's summary cards: one page per SliderMessage with its title and count.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<SliderMessage> messages;

    public ImagePagerAdapter(Context context, List<SliderMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SliderMessage message = messages.get(position);
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(Color.WHITE);
        // The size is taken as scaled pixels, so it follows the user's font scale.
        page.setTextSize(18);
        // A message with title Bins and count 3 shows Bins above 3, as two centered lines.
        page.setText(message.getHousekeeping() + "\n" + message.getCount());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
