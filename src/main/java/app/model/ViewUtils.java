/*
 * Groups font, color, animator and elevation helpers for views. Subclasses supply the abstract
 * font and view hooks, and findBestFont ranks candidate fonts by how closely they match a weight
 * and italic target. The elevation helpers act only on backgrounds of type x2.h_2: updateElevation
 * routes through syncParentElevation, which totals the ancestors' elevations. The static methods
 * keep no state.
 */
package app.model;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.scan.ScanHistory;

public abstract class ViewUtils {
    public abstract Typeface createFromFontFamily(Context context, e0.d_2[] fonts, int style);

    public abstract Typeface createFromFontInfo(Context context, y.b_2 entry, Resources resources, int style);

    /**
     * Returns null when no file is obtained, when the helper reports false, or when creation
     * throws a RuntimeException; only a true report reaches Typeface.createFromFile.
     */
    public Typeface createFromResourceFile(Context context, Resources resources, int id, String name, int style) {
        File file = a.a_2.o(context);
        if (file == null) {
            return null;
        }
        // The temporary font file is deleted on every path
        try {
            if (a.a_2.h(file, resources, id)) {
                Typeface typeface = Typeface.createFromFile(file.getPath());
                return typeface;
            }
            return null;
        }
        catch (RuntimeException e) {
            return null;
        }
        finally {
            file.delete();
        }
    }

    public abstract View findViewById(int id);

    /**
     * Style bit 1 sets the target weight to 700 instead of 400, and bit 2 asks for italic. For
     * example, with style 3 an upright font at 400 scores 601 and an italic font at 700 scores 0,
     * so the italic 700 font is chosen. An empty array returns null.
     */
    public e0.d_2 findBestFont(int style, e0.d_2[] fonts) {
        int bestScore = Integer.MAX_VALUE;
        ScanHistory scanHistory = new ScanHistory(29);
        int weight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        e0.d_2 best = null;
        // Lowest score wins: weight distance counts double, italic mismatch adds one
        for (e0.d_2 font : fonts) {
            int score = Math.abs(scanHistory.getFrameIndex(font) - weight) * 2 + (scanHistory.isTransparent(font) == italic ? 0 : 1);
            // A later font must score strictly lower to replace the current best, so a tie keeps
            // the earlier font.
            if (best != null && bestScore <= score) continue;
            best = font;
            bestScore = score;
        }
        return best;
    }

    public abstract void setTextStyle(int style);

    public abstract void setTypefaceStyle(Typeface typeface, boolean flag);

    public abstract boolean hasFontLoaded();

    /**
     * The color's own alpha is scaled by alpha/255 in integer math, multiplying first; for
     * example, alpha 200 with a factor of 128 gives 25600/255 = 100 after truncation.
     */
    public static int applyAlpha(int color, int alpha) {
        return z.a_2.c(color, Color.alpha((int)color) * alpha / 255);
    }

    /**
     * Type 1 selects x2.d_2; type 0 and every other value give x2.k_2(0).
     */
    public static com.bumptech.glide.e_2 createTransition(int type) {
        if (type != 0) {
            if (type != 1) {
                return new x2.k_2(0);
            }
            return new x2.d_2();
        }
        return new x2.k_2(0);
    }

    /**
     * getCanonicalName returns null for anonymous or local view classes, and that null is passed
     * along.
     */
    public static int getStyleColor(View view, int attr) {
        return com.bumptech.glide.d_2.h(view.getContext(), view.getClass().getCanonicalName(), attr);
    }

    public static String getCallerLocation() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
    }

    /**
     * An id of -1 returns UNKNOWN without a lookup; a failed lookup returns the id followed by a
     * question mark, so 42 gives 42?.
     */
    public static String getResourceName(Context context, int id) {
        try {
            if (id != -1) {
                return context.getResources().getResourceEntryName(id);
            }
            return "UNKNOWN";
        }
        catch (Exception e) {
            return id + "?";
        }
    }

    /**
     * A view with no id (-1), or with an id that has no resource entry, makes the lookup throw,
     * and every such failure returns UNKNOWN.
     */
    public static String getViewResourceName(View view) {
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        }
        catch (Exception e) {
            return "UNKNOWN";
        }
    }

    /**
     * The overlay's alpha is scaled by ratio and rounded, so alpha 200 at ratio 0.25 becomes 50,
     * before the overlay is combined with baseColor.
     */
    public static int withAlphaFactor(int baseColor, float ratio, int overlayColor) {
        return z.a_2.a(z.a_2.c(overlayColor, Math.round(Color.alpha((int)overlayColor) * ratio)), baseColor);
    }

    /**
     * The list must hold only Animators and is modified in place. For example, children with delay
     * 0 and duration 300, and delay 100 and duration 250, give a longest span of 350; an empty
     * list gets a filler of duration 0.
     */
    public static void playAllWithFinalDelay(AnimatorSet animatorSet, ArrayList animators) {
        int i = 0;
        int size = animators.size();
        long longest = 0;
        while (i < size) {
            Animator animator = (Animator)animators.get(i);
            longest = Math.max(longest, animator.getStartDelay() + animator.getDuration());
            ++i;
        }
        // An empty animator spanning the longest child keeps the set running until all children finish
        ValueAnimator filler = ValueAnimator.ofInt((int[])new int[]{0, 0});
        filler.setDuration(longest);
        animators.add(0, (Animator)filler);
        animatorSet.playTogether(animators);
    }

    public static void setShadowElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof x2.h_2) {
            ((x2.h_2)background).m(elevation);
        }
    }

    public static void syncParentElevation(View view, x2.h_2 shapeDrawable) {
        n2.a_2 provider = shapeDrawable.b.b;
        if (provider != null && provider.a) {
            // The walk stops at the first parent that is not a View, so a detached view totals 0.
            ViewParent parent = view.getParent();
            float elevation = 0.0f;
            // Sums the elevation of all ancestor views
            for (; parent instanceof View; parent = parent.getParent()) {
                View parentView = (View)parent;
                WeakHashMap weakHashMap = h0.p_2.a;
                elevation += parentView.getElevation();
            }
            x2.g_2 state = shapeDrawable.b;
            // The drawable is refreshed with v() only when the stored total actually changes.
            if (state.m != elevation) {
                state.m = elevation;
                shapeDrawable.v();
            }
        }
    }

    public static void updateElevation(View view) {
        Drawable background = view.getBackground();
        if (background instanceof x2.h_2) {
            ViewUtils.syncParentElevation(view, (x2.h_2)background);
        }
    }

    public ViewUtils() {
        new ConcurrentHashMap();
    }

    public ViewUtils(int kind) {
    }
}
