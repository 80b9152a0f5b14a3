package app.background;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.e1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i_2;
import androidx.recyclerview.widget.r_2;
import androidx.recyclerview.widget.w_2;
import androidx.room.t_2;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.textfield.b_2;
import com.google.android.material.textfield.e_2;
import com.google.android.material.textfield.h_2;
import com.google.android.material.textfield.l_2;
import com.google.android.material.textfield.p_2;

import app.context.ContextHolder;
import app.model.Contact;

import callback.ResultConsumer;
import callback.ResultTask;

import drag.DragHelper;

import fonts.FontCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessMainView;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import recreate.LifecycleWatcher;
import recreate.Recreator;

import scan.VaccineActionHelper;

import tasks.ExceptionHandlers;
import tasks.TaskDispatcher;

import views.ViewSupport;

import workers.PaListItemHolder;

/**
 * The type code selects the action in run(). payload is not final because case 11 replaces it with
 * the next queued task, so reposting this same object resumes at that task.
 */
public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;
    public Object payload;

    public DispatchTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    // The flag only tells this overload apart from the one above.
    public DispatchTask(Object payload, Object target, int type, boolean unused) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Type 10 keeps reposting itself on animation frames while the behavior's drag helper settles.
     */
    public DispatchTask(SwipeDismissBehavior behavior, View view, boolean unused) {
        this.type = 10;
        this.target = behavior;
        this.payload = view;
    }

    /**
     * Type 2 keeps reposting itself to the helper's RecyclerView until no recovery animation is
     * pending.
     */
    public DispatchTask(w_2 helper, r_2 animation, int unused) {
        this.type = 2;
        this.target = helper;
        this.payload = animation;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object arg = this.payload;
        Object target = this.target;
        // Only case 15 sets this flag.
        boolean shouldRethrow = false;
        int runCount = 0;
        switch (type) {
            case 0:
                lv_AppExcludeAccessMainView excludeMainView = (lv_AppExcludeAccessMainView) target;
                if (excludeMainView.appList.size() == 0) {
                    ((lv_AppPersonalAccessActivity) excludeMainView.activity).binding.titleText.setText((String) arg);
                    return;
                } else {
                    ((lv_AppPersonalAccessActivity) excludeMainView.activity).binding.titleText.setText((String) arg);
                    return;
                }
            case 1:
                lv_PersonalAccessMainView personalMainView = (lv_PersonalAccessMainView) target;
                if (personalMainView.appList.size() == 0) {
                    ((lv_AppPersonalAccessActivity) personalMainView.activity).binding.titleText.setText((String) arg);
                    return;
                } else {
                    ((lv_AppPersonalAccessActivity) personalMainView.activity).binding.titleText.setText((String) arg);
                    return;
                }
            case 2:
                w_2 helper = (w_2) target;
                r_2 animation = (r_2) arg;
                RecyclerView recyclerView = helper.r;
                // Nothing happens when the helper has no RecyclerView or its r flag is false. An
                // animation with k set, or with e.b() equal to -1, is dropped without reposting.
                if (recyclerView != null && recyclerView.r) {
                    if (animation.k || animation.e.b() == -1) {
                        return;
                    }
                    i_2 animator = helper.r.L;
                    // The task retries while the item animator reports k() true, or while any
                    // entry in helper.p still has l unset. Once all entries have l set, it stops.
                    if (animator == null || !animator.k()) {
                        ArrayList animations = helper.p;
                        int animationCount = animations.size();
                        boolean pending = false;
                        for (int i = 0; i < animationCount; i++) {
                            if (!((r_2) animations.get(i)).l) {
                                pending = true;
                                break;
                            }
                        }
                        if (!pending) {
                            helper.m.getClass();
                            return;
                        }
                    }
                    // The retry reposts this same task to the RecyclerView's queue and repeats
                    // until the check above finds nothing pending.
                    helper.r.post(this);
                    return;
                }
                return;
            case 3:
                t_2 executor = (t_2) target;
                // executor.a() runs even if the runnable throws. The exception still propagates to
                // the caller.
                try {
                    ((Runnable) arg).run();
                    return;
                } finally {
                    executor.a();
                }
            case 4:
                ((lv_VaccineActionActivity) ((VaccineActionHelper) target).activity).scanStore.insertScanMalwareInfo((Contact) arg);
                return;
            case 5:
                e1_2 editWatcher = ((e_2) ((b_2) target).b).d_3;
                ((EditText) arg).removeTextChangedListener(editWatcher);
                return;
            case 6:
                // The popup state is read once, so the value passed to g and the value stored in i
                // always agree.
                boolean isPopupShowing = ((AutoCompleteTextView) arg).isPopupShowing();
                h_2 popupWatcher = (h_2) target;
                ((l_2) popupWatcher.c).g(isPopupShowing);
                l_2 dropdownDelegate = (l_2) popupWatcher.c;
                if (isPopupShowing) {
                    dropdownDelegate.i = true;
                    return;
                } else {
                    dropdownDelegate.i = false;
                    return;
                }
            case 7:
                h_2 dropdownWatcher = ((l_2) ((b_2) target).b).d_3;
                ((AutoCompleteTextView) arg).removeTextChangedListener(dropdownWatcher);
                return;
            case 8:
                h_2 textWatcher = ((p_2) ((b_2) target).b).d_3;
                ((EditText) arg).removeTextChangedListener(textWatcher);
                return;
            case 9:
                ((ResultConsumer) ((ResultTask) target).consumer).accept(arg);
                return;
            case 10:
                DragHelper dragHelper = ((SwipeDismissBehavior) target).a;
                // While the drag helper is settling, this task is queued for the next animation
                // frame. It stops once settling ends or the helper is null.
                if (dragHelper != null && dragHelper.isSettling()) {
                    View view = (View) arg;
                    WeakHashMap viewMap = ViewSupport.viewRegistry;
                    view.postOnAnimation(this);
                    return;
                }
                return;
            case 11:
                // Runs queued tasks; after 16 in a row the dispatcher gets the chance to take over.
                PaListItemHolder worker;
                TaskDispatcher dispatcher;
                // An exception from one task goes to the handler and does not end the loop. A null
                // next task ends it. Tasks 1 to 16 run back to back. From then on, the dispatcher
                // is asked after every further task, with runCount 16, 17 and so on.
                while (true) {
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable t) {
                        ExceptionHandlers.handleException(ContextHolder.DEFAULT, t);
                    }
                    worker = (PaListItemHolder) target;
                    Runnable next = worker.nextTask();
                    if (next == null) {
                        return;
                    }
                    payload = next;
                    if (++runCount < 16) {
                        continue;
                    }
                    dispatcher = worker.dispatcher;
                    if (dispatcher.isDispatchNeeded()) {
                        break;
                    }
                }
                // payload already holds the next task that has not run, so dispatching this object
                // resumes there instead of repeating a task.
                dispatcher.dispatch(worker, this);
                return;
            case 12:
                lv_ADNetworkListMainView adNetworkMainView = (lv_ADNetworkListMainView) target;
                if (adNetworkMainView.appList.size() == 0) {
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).binding.actionButton.setEnabled(false);
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).binding.titleText.setText((String) arg);
                    return;
                } else {
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).binding.actionButton.setEnabled(true);
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).binding.titleText.setText((String) arg);
                    return;
                }
            case 13:
                ((LifecycleWatcher) arg).activity = target;
                return;
            case 14:
                ((Application) arg).unregisterActivityLifecycleCallbacks((LifecycleWatcher) target);
                return;
            case 15:
                try {
                    Method method = Recreator.stopWithReasonMethod;
                    Object receiver = this.payload;
                    if (method != null) {
                        // Both methods are invoked reflectively on payload, with target and false.
                        // The variant that takes a reason string is preferred when it was found.
                        Recreator.stopWithReasonMethod.invoke(receiver, new Object[]{target, Boolean.FALSE, "AppCompat recreation"});
                        return;
                    } else {
                        Recreator.stopMethod.invoke(receiver, new Object[]{target, Boolean.FALSE});
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only a RuntimeException of exactly that class, whose message starts with
                    // "Unable to stop", is rethrown. Other RuntimeExceptions end the task
                    // silently. Any other Throwable is logged and dropped.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        shouldRethrow = true;
                    }
                    if (!shouldRethrow) {
                        return;
                    }
                    throw e;
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                    return;
                }
            // Any type outside 0 to 15 delivers payload to the callback as a Typeface, so payload
            // must be a Typeface here.
            default:
                ((FontCallback) target).onFontRetrieved((Typeface) arg);
                return;
        }
    }
}
