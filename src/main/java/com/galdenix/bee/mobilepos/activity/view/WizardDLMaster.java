/*
 * Runs a two-step download wizard, items then images, in a pager the user cannot swipe, moved only
 * by Next and Back. Each page fragment gets this activity as its WizardListener and reports when
 * its work starts, ends or needs a retry. Those callbacks enable or disable the two buttons. vpPos
 * is the shared current page index: onClick moves it, and the adapter and the title read it. The
 * system back key is replaced by a toast.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.fragment.WizDLFragDLImgs;
import com.galdenix.bee.mobilepos.activity.fragment.WizDLFragDLItems;
import com.galdenix.bee.mobilepos.activity.listeners.WizardListener;
import com.galdenix.bee.mobilepos.custom.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

public class WizardDLMaster extends FragmentActivity implements View.OnClickListener, WizardListener
{
    /*UI*/
    NoSwipeViewPager vpWizFrag;
    Button btnNext, btnBack;
    TextView tvTitle;

    /**
     * Index of the page shown; it also indexes fragTitle, so fragTitle and listFragments must stay
     * the same length.
     */
    int vpPos = 0;
    private final String[] fragTitle = {"DOWNLOAD ITEMS","DOWNLOAD IMAGES"};
    private List<Fragment> listFragments = new ArrayList<Fragment>();
    WizardDLMasterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizarddlmaster);
        initViews();
        initListeners();
        initAdapter();
    }

    private void initViews()
    {
        vpWizFrag = (NoSwipeViewPager)findViewById(R.id.wizarddlmaster_vpWizFragments);
        btnNext = (Button)findViewById(R.id.wizarddlmaster_btnNext);
        btnBack = (Button)findViewById(R.id.wizarddlmaster_btnBack);
        tvTitle = (TextView)findViewById(R.id.wizarddlmaster_tvTitle);

        // Next stays off until a page reports that its process ended.
        btnNext.setEnabled(false);

        // Both fragments are created up front and kept in listFragments, which the pager adapter
        // serves by position.
        WizDLFragDLItems wizDLFragDLItems = (WizDLFragDLItems) WizDLFragDLItems.instantiate(this,WizDLFragDLItems.class.getName());
        WizDLFragDLImgs wizDLFragDLImgs  = (WizDLFragDLImgs) WizDLFragDLImgs.instantiate(this,WizDLFragDLImgs.class.getName());

        wizDLFragDLItems.setWizardListener(this);
        wizDLFragDLImgs.setWizardListener(this);

        listFragments.add(wizDLFragDLItems);
        listFragments.add(wizDLFragDLImgs);
    }

    private void initAdapter(){
        adapter = new WizardDLMasterAdapter(getSupportFragmentManager(),listFragments);
        vpWizFrag.setAdapter(adapter);


    }

    private void initListeners(){
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.wizarddlmaster_btnNext:
                // On the last page, Next finishes the activity; on an earlier page it advances one
                // step, retitles, and disables Next until the new page ends its work.
                if (vpPos==listFragments.size()-1) finish();
                if (vpPos<listFragments.size() - 1) vpPos++;
                vpWizFrag.setCurrentItem(vpPos);
                tvTitle.setText(fragTitle[vpPos]);
                btnNext.setEnabled(false);
                break;
            case R.id.wizarddlmaster_btnBack:
                // Back steps down one page, and once page 0 is reached the activity finishes.
                if (vpPos>0) vpPos--;
                vpWizFrag.setCurrentItem(vpPos);
                if (vpPos==0) finish();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Consumes the back key with a toast instead of calling super, so only the wizard buttons
        // leave this screen.
        Toast.makeText(this, "Tombol back tidak bisa digunakan pada menu ini", Toast.LENGTH_SHORT).show();
    }

    private class WizardDLMasterAdapter extends FragmentPagerAdapter{
        List<Fragment> wizardDLFragments;

        public WizardDLMasterAdapter(FragmentManager fm,  List<Fragment> wizardDLFragments){
            super(fm);
            this.wizardDLFragments = wizardDLFragments;
        }

        @Override
        public Fragment getItem(int i)
        {
            // FragmentPagerAdapter calls this when it creates a page, so the title is taken from
            // the visible page rather than the page being created.
            tvTitle.setText(fragTitle[vpPos]);
            return wizardDLFragments.get(i);
        }

        @Override
        public int getCount()
        {
            return wizardDLFragments.size();
        }
    }

    @Override
    public void onNextPage(){
    }

    @Override
    public void onPrevPage(){
    }

    @Override
    public void onWizProcessStarted()
    {
        // While a page is working, both buttons are off; a retry re-enables only Back, and a
        // finished process enables both.
        btnNext.setEnabled(false);
        btnBack.setEnabled(false);
    }

    @Override
    public void onWizProcessEnded()
    {
        btnNext.setEnabled(true);
        btnBack.setEnabled(true);
    }

    @Override
    public void onWizProcessRetry()
    {
        btnNext.setEnabled(false);
        btnBack.setEnabled(true);
    }
}
