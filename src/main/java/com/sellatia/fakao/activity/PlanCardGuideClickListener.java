/*
 * Click handler for a SmartGuide overlay, created with a MainActivity: tapping the highlighted
 * clip area or the intro text dismisses that guide view, and an empty-error click returns true.
 */
package com.sellatia.fakao.activity;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.layer.GuidView;

class PlanCardGuideClickListener extends SmartGuide.OnGuidClickListener {
    final MainActivity mainActivity;
    PlanCardGuideClickListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void clipClicked(SmartGuide smartguide, GuidView guidview, String s)
    {
        guidview.dismiss();
    }

    @Override
    public boolean emptyErrorClicked(SmartGuide smartguide)
    {
        return true;
    }

    @Override
    public void introClicked(SmartGuide smartguide, GuidView guidview, String s)
    {
        guidview.dismiss();
    }
}
