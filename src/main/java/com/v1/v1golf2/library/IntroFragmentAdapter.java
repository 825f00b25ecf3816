/*
 * Supplies a view pager with one IntroFragment per Intro entry, and reads the page count and
 * titles from the same list. setContent replaces the whole list and tells the pager to rebuild its
 * pages.
 */
package com.v1.v1golf2.library;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * The <code>PagerAdapter</code> serves the fragments when paging.
 */
class IntroFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Intro elements.
     */
    private List<Intro> Intros;

    public IntroFragmentAdapter(FragmentManager fm) {
        super(fm);
        Intros = new LinkedList<Intro>();
    }

    @Override
    public Fragment getItem(int i) {
        // Wrapping the index with the list size maps any position back into the list; for example,
        // position 5 with three intros shows index 2.
        return IntroFragment.newInstance(Intros.get(i % Intros.size()));
    }

    @Override
    public int getCount() {
        return Intros == null ? 0 : Intros.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Intros.get(position % Intros.size()).getPagerTitle();
    }

    public void setContent(List<Intro> Intros) {
        this.Intros = Intros;
        notifyDataSetChanged();
    }
}
