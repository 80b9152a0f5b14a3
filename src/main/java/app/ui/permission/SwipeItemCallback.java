/*
 * Drives drag reordering in a tab list through ItemTouchHelper. Rows can be dragged vertically,
 * drops onto the first position are refused, and each accepted move goes to the adapter's
 * moveItem. While a row is active it is raised above its neighbours and follows the finger by
 * translation.
 */
package app.ui.permission;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import jp.quatenex.lineantivirus.android.R;

import app.adapter.TabEditAdapter;

public final class SwipeItemCallback extends ItemTouchHelper.Callback
{
    public TabEditAdapter swipeHandler;

    // Tab rows move up and down; header rows (view type 2) stay where they are. Nothing swipes.
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        if (viewHolder.getItemViewType() == 2) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    // The first row is the header of the home tabs, so nothing is dropped above it.
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        if (target.getAdapterPosition() == 0) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move took place once the adapter has reordered
        // its rows.
        swipeHandler.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // State 1 is the swipe state, in which the row fades with horizontal distance. For
        // example, dX of 270 on a 1080-pixel list gives alpha 0.75.
        if (actionState == 1) {
            float alpha = 1.0F - Math.abs(dX) / (float)recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }

        View itemView = viewHolder.itemView;
        if (isCurrentlyActive) {
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            // The resting elevation is stored in the tag only on the first active frame, so the
            // row is raised once per drag instead of climbing every frame. The default clearView
            // of ItemTouchHelper.Callback restores the elevation from this tag.
            if (originalElevation == null) {
                originalElevation = itemView.getElevation();
                int childCount = recyclerView.getChildCount();
                // Raise the item above the highest elevation among the other children.
                float maxElevation = 0.0F;
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    if (child != itemView) {
                        float elevation = child.getElevation();
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                }
                // For example, if the other rows sit at elevations 2 and 4, the dragged row gets
                // 5.
                float newElevation = 1.0F + maxElevation;
                itemView.setElevation(newElevation);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);

            }
        }

        // Translation is applied on every frame, active or not, so the row also follows the settle
        // animation after release.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);

    }
}
