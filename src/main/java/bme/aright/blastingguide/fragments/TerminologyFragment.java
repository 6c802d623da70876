/*
 * Shows two static terminology pages, bench and hole, as tabs in a ViewPager. onCreateView
 * inflates the layout and finds the pager and tab strip. setupViewPager then fills an adapter with
 * the two child fragments and links the tabs to the pager. While started, the fragment hides
 * MainActivity's shared separator view, and onActivityCreated sets the shared toolbar title.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class TerminologyFragment extends Fragment {


    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TerminologyPagerAdapter pagerAdapter;

    /**
     * onStart hides the shared separator and onStop shows it again, so the two must stay paired.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blasting_terminology, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        setupViewPager();


        return rootView;
    }

    private void setupViewPager() {
        // getChildFragmentManager nests the pages under this fragment, so they follow its
        // lifecycle rather than the activity's. The order of addFragment calls fixes the
        // positions: bench is 0 and hole is 1.
        pagerAdapter = new TerminologyPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new BenchTerminologyFragment(), "Tab 1");
        pagerAdapter.addFragment(new HoleTerminologyFragment(), "Tab 2");
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle, so
        // the tabs read BENCH and HOLE.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbarTitle.setText("BME Blasting Guide");
    }

    /**
     * Declared static so the framework can recreate it through the no-argument constructor without
     * an outer instance.
     */
    public static class BenchTerminologyFragment extends Fragment {


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_bench_terminology, container, false);
        }
    }

    public static class HoleTerminologyFragment extends Fragment {


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_hole_terminology, container, false);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFragment; getCount and getItem
     * read the fragment list by position.
     */
    public class TerminologyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TerminologyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 return fixed titles, so the "Tab 1" and "Tab 2" strings passed to
            // addFragment are read only for later positions.
            if (position == 0) {
                return "BENCH";
            } else if (position == 1) {
                return "HOLE";
            }
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

}
