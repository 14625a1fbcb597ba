/*
 * Backs a pager with a list of BaseFragment pages supplied by the caller; both the page count and
 * each page come straight from that list, so its order decides the page order.
 */
package com.velrerel.call.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.manager.base.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;

public class HomeVideoPageAdapter extends CacheFragmentStatePagerAdapter {

    public ArrayList<BaseFragment> fragments = new ArrayList<>();

    public HomeVideoPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment createItem(int position) {
        // Returns the instance already stored at that index rather than building a new one.
        return fragments.get(position);
    }

}
