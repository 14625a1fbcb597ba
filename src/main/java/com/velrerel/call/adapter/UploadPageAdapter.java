/*
 * Feeds a fragment pager from a list of fragments supplied by the caller. createItem returns the
 * fragment at the requested position and getCount reports the list size, so the list must match
 * the pages shown.
 */
package com.velrerel.call.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.manager.base.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UploadPageAdapter
 * @Description: 上传Fragment
 */
public class UploadPageAdapter extends CacheFragmentStatePagerAdapter {
    public List<BaseFragment> fragments = new ArrayList<>();

    public UploadPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // Replaces the empty default list with the caller's own list, so later changes the caller
        // makes to that list are seen here.
        this.fragments = fragments;
    }

    @Override
    public Fragment createItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
