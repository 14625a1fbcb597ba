package com.velrerel.call.manager.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * FragmentStatePagerAdapter whose subclasses hand out their page fragments through createItem.
 * The fragment manager keeps the state of pages that leave the window.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createItem(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }
}
