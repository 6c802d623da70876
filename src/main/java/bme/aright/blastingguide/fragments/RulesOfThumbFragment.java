/*
 * Hosts a two-tab pager whose pages are the bench and pre-split rule fragments, with tab labels
 * taken from the pager adapter. The view and adapter are built on the first onCreateView and
 * reused afterwards.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class RulesOfThumbFragment extends android.support.v4.app.Fragment {

    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;


    /**
     * Hides the shared separator view from MainActivity, and onStop() below shows it again. A change to
     * one needs the matching change in the other.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainActivity.separatorView.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.separatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rules_of_thumb, container, false);

            // get a reference to the tabs
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

            // Uses the child fragment manager because the pages are nested inside this fragment.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(new RulesOfThumbBenchFragment(), "Tab 1");
            pagerAdapter.addFragment(new PreSplitRulesFragment(), "Tab 2");

            // The adapter is set before setupWithViewPager so the tabs are created from its page
            // titles.
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

        }

        return rootView;

    }

    /**
     * Keeps page fragments and titles in two parallel lists filled through addFragment. getItem
     * returns the stored instance rather than creating a new one.
     */
    public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // Override method for displaying titles
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 return fixed labels, so the titles passed to addFragment are read
            // only from position 2 on.
            if (position == 0) return "BENCH";
            if (position == 1) return "PRE-SPLIT";

            return titles.get(position);
        }

        // Method to add fragments to array list
        public void addFragment(android.support.v4.app.Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }

}
