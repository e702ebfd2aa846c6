/*
 * Supplies the fragments for a tab pager: the tab count comes from the caller, and each page
 * position maps to one dress fragment, logging an analytics event as that fragment is built.
 */
package com.mivitra.army.photosuit.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivitra.army.photosuit.ui.activities.BoysDress;
import com.mivitra.army.photosuit.ui.activities.GirlsDress;
import com.mivitra.army.photosuit.ui.classes.fb_events;

public class PagerAdapter extends FragmentStatePagerAdapter {

    // Count number of tabs
    int mNumOfTabs;


    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 and 1 yield a fragment; the pager calls getItem when it needs a new
        // instance, so each event marks a fragment creation, not a tab switch.
        switch (position) {


            case 0:
                fb_events.firebase_events("fragment_boy_suit");
                return new BoysDress();

            case 1:
                fb_events.firebase_events("fragment_girl_suit");
                return new GirlsDress();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
