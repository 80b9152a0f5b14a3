package com.google.android.material.textfield;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TabEditAdapter;

/**
 * The app's touch listeners in one class; the kind given at construction picks the action.
 * Kind 1: pressing a tab row's reorder handle starts dragging that row.
 */
public final class AppTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;
    public final Object holder;

    public AppTouchListener(int kind, Object target, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1 && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((TabEditAdapter) target).touchHelper.startDrag((RecyclerView.ViewHolder) holder);
        }
        return false;
    }
}
