/*
 * Hosts wobble views, caps how many may be added, and keeps the listed wobbles in z-order with the
 * active one last. When multitouch is detected, setup adds a ScalerView and then a FilterView over
 * the same list, and the filter is lifted after each selection or addition so it gets touches
 * first. WobbleFactory is handed this layout to create wobbles. addWobbleView adds each one as a
 * child, lists and activates the non-image ones, and counts them all.
 */
package com.quavevel.editor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavevel.editor.button.AbstractWobbleView;
import com.quavevel.editor.button.MultitouchImageWobble;
import com.quavevel.editor.button.ParentSingleTouchWobbleView;
import com.quavevel.editor.button.SingleTouchImageWobble;
import com.quavevel.editor.button.SingleTouchWobbleView;
import com.quavevel.editor.button.WobbleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.FeatureDetector;
import unnamed.ModelRect;
import unnamed.WobbleContainer;
import unnamed.ScaleDetector;
import unnamed.WobbleFactory;
import unnamed.WobbleViewCallback;

/*
 *  Wobbles Layout
 *  
 *  A view group holding the wobble views. It tracks the number of wobbles
 *  added and which wobble is active.
 *  
 *  When a wobble is selected, the previously active wobble is deactivated and
 *  the selected one is activated and brought to the front of the z-order.
 */
public class WobblesLayout extends RelativeLayout implements WobbleContainer
{
    /**
     * resetMaxCount reads this at each add, so a change applies from the next addWobble or
     * addWobbleAt.
     */
    public static int maxWobbles = 6;
    public static int initialCount = 1;

    /**
     * Holds the non-image wobbles with the active one moved to the end, which removeView relies
     * on. The scaler and filter views share this instance.
     */
    private ArrayList wobbles;
    private int maxCount;
    /**
     * Counts every wobble accepted by addWobbleView, image wobbles included, so it can exceed
     * wobbles.size().
     */
    private int count;
    private AbstractWobbleView activeWobble;
    private View scalerView;
    private View filterView;
    private float scale;
    private int targetViewId;
    private boolean targetFound = false;
    private Bitmap backgroundBitmap;
    boolean scalerEnabled;
    private Context context;

    public WobblesLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setup(context);
        this.readAttributes(context, attrs);
    }

    public WobblesLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setup(context);
        this.readAttributes(context, attrs);
    }

    public WobblesLayout(Context context)
    {
        super(context);
        this.setup(context);
    }

    private void readAttributes(Context context, AttributeSet xmlData)
    {
        this.targetViewId = xmlData.getAttributeResourceValue("com.quavevel", "layout_target_below", -1);
    }

    private void setActiveWobble(AbstractWobbleView wobble)
    {
        // Null and the already active wobble are ignored. The list is reordered only when a
        // previous active wobble exists. For example, [A, B, C] with C active becomes [B, C, A]
        // when A is selected.
        if (wobble != this.activeWobble && wobble != null)
        {
            AbstractWobbleView prev = this.activeWobble;

            if (prev != null)
            {
                prev.setActive(false);

                // move the new active wobble to the end of the list.
                this.wobbles.remove(wobble);
                this.wobbles.add(wobble);
            }

            this.activeWobble = wobble;
            this.activeWobble.setActive(true);

            // Push active wobble to front.
            this.activeWobble.bringToFront();
            this.activeWobble.invalidate();

            if (prev != null && prev != wobble)
            {
                prev.onViewSelected(wobble);
            }

            // bringToFront put the wobble above the filter, so the filter is lifted again to keep
            // receiving touches first.
            if (this.scalerEnabled)
            {
                this.filterView.bringToFront();
            }
        }
    }

    public static boolean isSupported(Context context)
    {
        boolean isSupported = false;

        // Any Throwable from the detector, errors included, is swallowed and leaves the result
        // false.
        try {
            isSupported = FeatureDetector.isMultitouchSupported(context);
        }
        catch (Throwable tr) {
        }

        return isSupported;
    }

    private void setup(Context context)
    {
        this.resetMaxCount();
        this.count = 0;
        this.context = context;

        this.scalerEnabled = WobblesLayout.isSupported(context);
        this.wobbles = new ArrayList();

        // The scaler is added before the filter, so the filter sits above it in child order.
        if (this.scalerEnabled)
        {
            // Scaler view
            this.scalerView = new ScalerView(context, this.wobbles);
            this.scalerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.addView(this.scalerView);

            // Touch filter view
            this.filterView = new FilterView(context, this.wobbles);
            this.filterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.addView(this.filterView);
        }
    }

    private void resetMaxCount()
    {
        this.maxCount = this.maxWobbles;
    }

    private View findTargetView()
    {
        View ret;

        // Also updates targetFound, which addWobbleView checks. A failed lookup clears the id, so
        // later calls skip the search and return null.
        if (this.targetViewId != -1)
        {
            ret = this.findViewById(this.targetViewId);

            if (ret != null)
            {
                this.targetFound = true;
            }
            else
            {
                this.targetFound = false;
                this.targetViewId = -1;
            }
        }
        else
        {
            ret = null;
            this.targetFound = false;
        }

        return ret;
    }

    public int getMaxCount()
    {
        return this.maxCount;
    }

    public void addWobbleAt(final ModelRect target)
    {
        // The scale range comes from the display width over the base width, and the starting scale
        // from the target height over the base width; a 240-high target on a 120 base gives 2.
        // updateChecker runs last so the hit area follows the new position and scale.
        this.resetMaxCount();

        if (this.count < this.maxCount)
        {
            // Create wobble
            final AbstractWobbleView wbl = WobbleFactory.createWobbleView(this);

            // Wobble Settings
            wbl.setMaxFactor(this.getResources().getDisplayMetrics().widthPixels / wbl.getBaseWidth());
            wbl.setMinFactor(wbl.getMaxFactor() * AbstractWobbleView.SCALE_STEP);
            wbl.setX(target.getX());
            wbl.setY(target.getY());
            wbl.setRawScaleFactor(target.getHeight() / wbl.getBaseWidth());
            wbl.updateChecker();
        }
    }

    @Override
    public void addWobbleView(WobbleViewCallback result)
    {
        // Anything that is not an AbstractWobbleView, or that arrives once count reaches maxCount,
        // is ignored. Single-touch image wobbles only become children: they are not listed or made
        // active.
        if (result instanceof AbstractWobbleView && this.count < this.maxCount)
        {
            AbstractWobbleView view = (AbstractWobbleView) result;

            // Add view to group
            this.addView(view);

            if (!(result instanceof SingleTouchImageWobble))
            {
                this.wobbles.add(view);

                AbstractWobbleView txt = this.activeWobble;
                this.activeWobble = view;

                if (txt != null)
                {
                    // Send Event
                    txt.onViewSelected(view);
                }

                if (this.scalerEnabled)
                {
                    // The new wobble was added on top; the filter view stays above every wobble.
                    this.filterView.bringToFront();
                }
            }

            // Single-touch wobbles, image ones included, take a lower Y limit from the target view
            // when one was found.
            if (view instanceof ParentSingleTouchWobbleView)
            {
                View target = this.findTargetView();

                if (this.targetFound)
                {
                    ((ParentSingleTouchWobbleView) view).setMinScalerY(target);
                }
            }

            this.count++;
        }
    }

    @Override
    public void selectWobbleView(Object result)
    {
        // image wobbles never become the active wobble.
        if (!(result instanceof MultitouchImageWobble) && !(result instanceof SingleTouchImageWobble))
        {
            AbstractWobbleView view = (AbstractWobbleView) result;
            this.setActiveWobble(view);
        }
    }

    @Override
    public void addView(View view)
    {
        super.addView(view);
    }

    public boolean hasActiveWobble()
    {
        // Return if active
        return this.activeWobble != null;
    }

    // Removes the active wobble and returns whether any wobbles remain.
    public boolean removeActiveWobble()
    {

        if (this.activeWobble != null)
        {
            // The reference is kept because removeView may switch activeWobble before the list
            // removal. With [A, B, C] and C active, removeView activates B and reorders to [A, C,
            // B], then C is removed, leaving [A, B] with B active.
            AbstractWobbleView txt = this.activeWobble;
            this.removeView(this.activeWobble);
            // Delete from Array ..
            this.wobbles.remove(txt);

            if (this.count > 0)
            {
                this.count--;
            }
        }

        // Return completed
        return this.wobbles.size() > 0;
    }

    public ScaleDetector getScaler()
    {
        return ((ScalerView) this.scalerView).getScaler();
    }

    /**
     * Builds one ModelRect per listed wobble, in list order, with rounded offsets; the scaled
     * width fills both size arguments. Image wobbles are not listed, so they are left out.
     */
    public List getTargets()
    {
        // temporary array
        ArrayList targets = new ArrayList();

        // initialiser
        Iterator wobbleIterator = this.wobbles.iterator();

        while (wobbleIterator.hasNext())
        {
            // pass reference
            AbstractWobbleView view = (AbstractWobbleView) wobbleIterator.next();
            // add to array
            targets.add(new ModelRect(Math.round(view.getOffsetX()), Math.round(view.getOffsetY()), Math.round(view.getScaledWidth()), Math.round(view.getScaledWidth())));
        }

        // return value
        return targets;
    }

    public void addWobble()
    {
        this.resetMaxCount();

        if (this.count < this.maxCount)
        {
            // Take the scale of the active wobble
            float scale = 1.0F;
            boolean scaled = false;

            // The new wobble copies the active wobble's scale; with none active, no scale is
            // applied here. Its range uses the layout's current width.
            if (activeWobble != null)
            {
                scale = activeWobble.getScale();
                scaled = true;
            }

            // Create wobble
            AbstractWobbleView wbl = WobbleFactory.createWobbleView(this);

            // Calculate scale for screen
            wbl.setMaxFactor(this.getWidth() / wbl.getBaseWidth());
            wbl.setMinFactor(wbl.getMaxFactor() * AbstractWobbleView.SCALE_STEP);

            // Apply the active wobble's scale
            if (scaled)
            {
                wbl.setScaleFactor(scale);
            }
        }
    }

    public Bitmap getBackgroundBitmap()
    {
        return this.backgroundBitmap;
    }

    public void clearWobbles()
    {
        // Each wobble goes through removeView and the iterator, then count and the active wobble
        // are reset.
        Iterator iterator = this.wobbles.iterator();

        while (iterator.hasNext())
        {
            AbstractWobbleView wobble = (AbstractWobbleView) iterator.next();
            this.removeView(wobble);
            iterator.remove();
        }

        this.count = 0;
        this.wobbles.clear();
        this.activeWobble = null;
    }

    public void refreshWobbles()
    {
        Iterator iterator = this.wobbles.iterator();

        while (iterator.hasNext())
        {
            AbstractWobbleView wobble = (AbstractWobbleView) iterator.next();
            wobble.release();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#removeView(android.view.View)
     */
    @Override
    public void removeView(View view)
    {
        // Only these two types get the active-wobble handoff, and with an empty list they return
        // before super.removeView. Because the active wobble sits last, size - 2 is the one below
        // it.
        if ((view instanceof WobbleView || view instanceof SingleTouchWobbleView))
        {
            if (this.wobbles.size() == 0)
            {
                return;
            }

            // Redirect Active view
            if (this.activeWobble == view)
            {
                // Change Active View
                if (this.wobbles.size() > 1)
                {
                    // Set Active Wobble
                    this.setActiveWobble((AbstractWobbleView) this.wobbles.get(this.wobbles.size() - 2));
                }
                else
                {
                    // Clear Active Wobble
                    this.activeWobble = null;
                }
            }
        }

        // Remove view from the layout
        super.removeView(view);
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundBitmap(Bitmap bitmap)
    {
        this.backgroundBitmap = bitmap;
        this.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    public void setTargets(List targets)
    {
        // Existing wobbles are cleared first, then addWobbleAt runs once for each ModelRect, in
        // list order.
        this.clearWobbles();
        Iterator targetIterator = targets.iterator();

        while (targetIterator.hasNext())
        {
            // get reference
            ModelRect target = (ModelRect) targetIterator.next();
            this.addWobbleAt(target);
        }
    }
}
