/*
 * ViewGroup that adds one child per adapter item and arranges the children left to right in rows,
 * starting a new row when a child would pass the available width. setAdapter registers
 * adapterObserver on the adapter and fills the children through rebuildViews. onMeasure sizes
 * every child at its natural size and adds up the row heights, and onLayout places the children
 * with a moving left/top cursor. Each step is logged under the "WrapGallery" tag.
 */
package com.lib.chat.gpt.main.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import d9.AdapterObserver;

import text.TextHelper;

public class WrapLayout extends ViewGroup {


    public ListAdapter adapter;
    /**
     * Bound to this layout and registered only on the current adapter by setAdapter.
     */
    public DataSetObserver adapterObserver = new AdapterObserver(this);


    public WrapLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The adapter is still null at construction, so this only removes any views.
        rebuildViews();
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("WrapGallery", TextHelper.buildMessage("onLayout l=", left, " t=", top, " r=").append(right).append(" b").append(bottom).toString());
        if (getChildCount() > 0) {
            int childCount = getChildCount();
            Log.e("WrapGallery", "onLayout child count=" + childCount);
            // Row width comes from this layout's own bounds, the same limit onMeasure compares
            // against.
            int availableWidth = right - left;
            Log.e("WrapGallery", "onLayout avalilablewidth==" + availableWidth);
            // Cursor for the next child. childLeft grows along a row and childTop marks the
            // current row.
            int childLeft = 0;
            int childTop = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                int childRight = childLeft + measuredWidth;
                int childBottom = childTop + measuredHeight;
                // A child fits when its right edge is within the width, as onMeasure counts it; one
                // ending exactly at the edge stays on the row.
                if (childRight <= availableWidth) {
                    child.layout(childLeft, childTop, childRight, childBottom);
                    childLeft = childRight;
                } else {
                    // wrap to a new row below the current child
                    child.layout(0, childBottom, measuredWidth, childBottom + measuredHeight);
                    childTop = childBottom;
                    // The next child on this row starts right after this one.
                    childLeft = measuredWidth;
                    childBottom = childTop + measuredHeight;
                }
                Log.e("WrapGallery", TextHelper.buildMessage("onLayout loop count==", i, " left=", childLeft, " top=").append(childTop).append(" right=").append(childLeft).append(" bottom").append(childBottom).toString());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the default ViewGroup measuring is used.
        if (getChildCount() > 0) {
            int childCount = getChildCount();
            Log.e("WrapGallery", "onMeasure childCount=" + childCount);
            // Only the width size is read; the spec mode is ignored, and the measured width is
            // this size.
            int size = MeasureSpec.getSize(widthMeasureSpec);
            Log.e("WrapGallery", "onMeasure availableWidht" + size);
            int totalWidth = 0;
            int totalHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Measuring UNSPECIFIED lets each child take its natural size, whatever the parent
                // width.
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                // The first child opens the first row. Later widths accumulate, and passing the
                // width starts a row that adds that child's height. For example, size 100 with
                // three children 40 wide and 20 high gives 40, 80, then 120 > 100, so the total is
                // 100 x 40.
                if (i != 0) {
                    totalWidth += measuredWidth;
                    if (totalWidth > size) {
                        totalHeight += measuredHeight;
                        totalWidth = measuredWidth;
                    }
                } else {
                    totalHeight = measuredHeight;
                    totalWidth = measuredWidth;
                }
                Log.e("WrapGallery", TextHelper.buildMessage("onMeasure loop count==", i, " totalWidth==", totalWidth, " totalHeight").append(totalHeight).toString());
            }
            setMeasuredDimension(size, totalHeight);
            Log.e("WrapGallery", "On Measure setMeasuredDimension availableWidht==" + size + " totalHeight==" + totalHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recreates every child from the adapter. getView gets a null convertView, so no views are
     * reused, and each child gets WRAP_CONTENT params.
     */
    public void rebuildViews() {
        removeAllViews();
        if (this.adapter != null && this.adapter.getCount() > 0) {
            LayoutParams layoutParams;
            int count = this.adapter.getCount();
            for (int i = 0; i < count; i++) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // addViewInLayout with preventRequestLayout=true avoids one layout pass per child;
                // the single requestLayout below covers all of them.
                addViewInLayout(this.adapter.getView(i, null, this), -1, layoutParams, true);
            }
            requestLayout();
        }
    }

    /**
     * Moves the observer from the old adapter to the new one so only the current adapter triggers
     * rebuilds. An empty one clears the old children. A null listAdapter throws.
     */
    public void setAdapter(ListAdapter listAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.adapterObserver);
            this.adapter = null;
        }
        listAdapter.registerDataSetObserver(this.adapterObserver);
        this.adapter = listAdapter;
        if (listAdapter.getCount() > 0) {
            rebuildViews();
        } else {
            // The new adapter is empty, so the old adapter's children are cleared without a
            // rebuild.
            removeAllViews();
        }
    }
}
