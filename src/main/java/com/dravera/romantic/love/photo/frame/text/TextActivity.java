/*
 * Runs the text editor: an AutoScaleEditText inside a preview layout, above a tabbed pager of
 * keyboard, font, colour and style pages that change that field. onCreate builds the pager before
 * binding the tabs to it and sets the tab icons afterwards, then watches layout changes to size
 * the pager to the soft keyboard. Done renders the preview layout to a PNG in private storage,
 * sets the result and finishes. Cancel finishes without setting a result.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravera.romantic.love.photo.frame.AutoScaleEditText;
import com.dravera.romantic.love.photo.frame.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TextActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Package-visible so the font and colour fragments can change its typeface and colour
     * directly.
     */
    AutoScaleEditText editText;
    private ViewPager viewPager;
    private RelativeLayout previewLayout;
    private InputMethodManager inputMethodManager;
    private TabLayout tabLayout;
    /**
     * One icon per tab, in the pager's page order; setupTabIcons matches them by index.
     */
    private int[] tabIcons = {
            R.drawable.selector_keybord,
            R.drawable.selector_font,
            R.drawable.btn_color,
            R.drawable.selector_textstyle_setting
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);
        previewLayout =  (RelativeLayout) findViewById(R.id.textPreviewLyt);
        viewPager = (ViewPager) findViewById(R.id.contentViewPager);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View rootLayout = findViewById(R.id.parentLayout);
        editText = (AutoScaleEditText) findViewById(R.id.editText);
        // Focus and a forced soft keyboard at start match the keyboard page, which is the pager's
        // first page.
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        setupPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are created from the adapter here, so setupPager must run first and setupTabIcons
        // after.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the keyboard page shows the soft keyboard; the font, colour and style pages
                // hide it so their content has the room.
                switch (tab.getPosition()) {
                    case 0:
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        break;
                    case 1:
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    case 2:
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    case 3:
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupTabIcons();
        adjustForKeyboard(rootLayout);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    /**
     * On every layout pass, estimates the keyboard height as the screen height minus the bottom of
     * the visible window area. With a 1920-pixel screen and a visible frame ending at 1100, the
     * pager is given 820 pixels, so the other pages take the keyboard's place.
     */
    private void adjustForKeyboard(final View rootLayout) {

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                int screenHeight = size.y;
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int keypadHeight = screenHeight - r.bottom;
                setPagerHeight(keypadHeight);
            }
        });
    }

    private void setPagerHeight(int keypadHeight) {
        // A difference of 100 pixels or less is not treated as a keyboard, and the pager keeps the
        // height it had. The new params are LinearLayout ones, which assumes the pager's parent is
        // a LinearLayout.
        if (keypadHeight > 100) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keypadHeight);
            viewPager.setLayoutParams(params);
        }

    }

    private void setupTabIcons() {
        if (tabLayout != null) {
            // getTabAt can give null when there are fewer tabs than icons; such icons are skipped.
            for (int i = 0; i < tabIcons.length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null){
                    tab.setIcon(tabIcons[i]);
                }
            }
        }

    }

    private void setupPager(ViewPager pager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new KeyboardFragment());
        pagerAdapter.addFragment(new FontListFragment());
        pagerAdapter.addFragment(new TextColorFragment());
        pagerAdapter.addFragment(new TextStyleFragment());
        // Set Adapter
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Pages are held as fixed instances in insertion order; getItem returns the same fragment for
     * a position each time it is asked.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        private void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                // The cursor is hidden before the capture so it is not drawn into the saved image.
                editText.setCursorVisible(false);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                boolean saved = saveBitmap(previewLayout);

                Intent resultIntent = new Intent();
                // The result intent has no extras; the caller has to read the image from the
                // private file "myImage". A failed save returns RESULT_CANCELED, so nothing is added.
                setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);

                StartAppAd.showAd(this);

                finish();
                break;
        }
    }

    /**
     * Renders the layout through its drawing cache, encodes it as PNG in memory and writes the
     * bytes to a private file. Any exception in the try block, including one from a null cache
     * bitmap, makes the method return false. The cache is turned off again whether or not the save
     * worked.
     */
    private boolean saveBitmap(View layout) {
        Bitmap bitmap;
        layout.setDrawingCacheEnabled(true);
        bitmap = layout.getDrawingCache();

        // Save this bitmap to a file.
        boolean saved = true;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Private mode overwrites any earlier file of the same name. A failure is printed and
            // reported to onClick.
            FileOutputStream fileOutputStream = openFileOutput("myImage", MODE_PRIVATE);

            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }

        layout.setDrawingCacheEnabled(false);
        return saved;
    }
}
