/*
 * Stand-in for the slider's page transformer (com.viewpager.transforms, not published): pages
 * fade and shrink a little as they slide out of the middle.
 */
package com.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class SliderPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - away / 2);
        page.setScaleX(1f - away / 10);
        page.setScaleY(1f - away / 10);
    }
}
