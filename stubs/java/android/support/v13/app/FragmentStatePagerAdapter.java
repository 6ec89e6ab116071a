// Stand-in for support-v13's FragmentStatePagerAdapter: pages are android.app.Fragments added and
// removed with a FragmentTransaction (without the saved state of pages removed).
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        while (fragments.size() <= position) fragments.add(null);
        Fragment fragment = fragments.get(position);
        if (fragment != null) return fragment;
        fragment = getItem(position);
        // Only menu visibility is set in this stub; support-v13 also sets the user-visible hint
        // false here and flips it between old and new primary in setPrimaryItem.
        fragment.setMenuVisibility(false);
        fragments.set(position, fragment);
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.set(position, null);
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        transaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == primary) return;
        if (primary != null) primary.setMenuVisibility(false);
        primary = (Fragment) object;
        if (primary != null) primary.setMenuVisibility(true);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction == null) return;
        transaction.commitAllowingStateLoss();
        transaction = null;
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
