/*
 * Keeps a position-to-Fragment map of the pages this FragmentStatePagerAdapter currently has
 * instantiated, so callers can reach live fragments through getRegisteredFragment. instantiateItem
 * records the fragment the superclass returns, and destroyItem removes the entry before
 * delegating, so the map holds only pages not yet destroyed. Subclasses still supply getItem and
 * getCount.
 */
package com.eltevia.sdk.ui.component.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public BasePagerAdapter(FragmentManager fm) {

        super(fm);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * androidx.viewpager.widget.PagerAdapter#destroyItem(android.view.ViewGroup,
     * int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * @param position
     * @return registered Fragment at the position, or null
     */
    public Fragment getRegisteredFragment(int position) {

        // Returns null for a position that was never instantiated or has already been destroyed.
        return registeredFragments.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.viewpager.widget.PagerAdapter#instantiateItem(android.view.ViewGroup,
     * int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass returns the fragment it will show, whether it is new or already held, so
        // recording the return value covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }
}
