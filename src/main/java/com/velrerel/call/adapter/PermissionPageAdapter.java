/*
 * Serves a fixed list of fragments to a pager through the caching state pager base class. Each
 * page returns the instance built beforehand at that position, and the page count is the list
 * size.
 */
package com.velrerel.call.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.manager.base.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;

public class PermissionPageAdapter extends CacheFragmentStatePagerAdapter {

    /**
     * The empty list in the initializer is replaced by the constructor argument, so the pages are
     * the caller's list.
     */
    public ArrayList<BaseFragment> fragments = new ArrayList<>();

    public PermissionPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment createItem(int position) {
        // Returns the instance that already exists rather than a new one, so every page keeps the
        // fragment the caller built.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
