/*
 * Loads a fixed list of light-filter presets from raw resources and applies one to a bitmap
 * through two native routines. Applying runs renderPlasma2 and then applyAdjustment on the same
 * bitmap, feeding each routine fields of the chosen LightFilterEffect, including four int lookup
 * tables. buildCurveLookup turns control points into a table of values 0 to 255 by natural cubic
 * spline interpolation, using the second derivatives that computeSplineSecondDerivatives solves
 * for.
 */
package com.bramerel.collage.musically.flower.lightfilter;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixidev.gdpr.R;

import java.util.ArrayList;

public class LightFilterHelper {
    /**
     * Set once by the constructor and read by position in applyFilterAt, so its order is exactly
     * the order of createFilters.
     */
    ArrayList<LightFilterEffect> filters;

    public LightFilterHelper(Context context) {
        // Every preset is loaded here, so constructing a helper reads all 49 resources up front.
        this.filters = createFilters(context);
    }

    /**
     * Order matters: entry i is what applyFilterAt(bitmap, i) applies, so adding or reordering
     * entries shifts every later index. There are 49 entries, valid 0 to 48, each read from a
     * plain-text preset in res/raw.
     */
    public static ArrayList<LightFilterEffect> createFilters(Context context) {
        ArrayList<LightFilterEffect> filterEffects = new ArrayList<>();
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_01));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_02));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_03));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_04));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_05));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_06));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_07));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_08));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_09));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_10));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_11));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_12));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_13));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_14));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_15));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_16));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_17));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_18));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_19));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_20));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_21));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_22));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_23));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_24));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_25));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_26));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_27));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_28));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_29));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_30));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_31));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_32));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_33));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_34));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_35));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_36));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_37));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_38));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_39));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_40));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_41));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_42));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_43));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_44));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_45));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_46));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_47));
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.light_48));
        // The last entry, index 48, comes from a resource named unlike the numbered ones before
        // it.
        filterEffects.add(LightFilterEffect.fromResource(context, kawai.heart.crown.filter.R.raw.acaip));
        return filterEffects;
    }

    /**
     * Both routines are native, so calling either before its library is loaded throws
     * UnsatisfiedLinkError; they return nothing, so callers see their work only through the bitmap
     * they pass.
     */
    static native void applyAdjustment(Bitmap bitmap, int[] luvenus, int[] lutmars, int[] lutpluto, int[] lutsaturn, int cyan, int blue, int add, float contrast, float light, float exposure, float sat, float hue, int fill_color, float blur, float ox, float oy, int tile_width, int tile_height, int clip_width, int clip_height, float scale);

    static native void renderPlasma2(Bitmap bitmap, int trans, int gauss, float gcentery, float lutblend1, int lutumbra1, float lutblend2, float lutumbra2, int seed);

    public static void applyFilter(Bitmap bitmap, LightFilterEffect effect) {
        // renderPlasma2 runs before applyAdjustment, so the adjustment works on a bitmap that
        // already carries the plasma pass.
        renderPlasma2(bitmap, effect.trans, effect.gauss, effect.gCenterY, effect.lutBlend1, effect.lutUmbra1, effect.lutBlend2, effect.lutUmbra2, effect.seed);
        // The clip size is the tile size plus the bitmap size; for example a tileWidth of 64 on a
        // 1080-pixel-wide bitmap gives a clip width of 1144.
        applyAdjustment(bitmap, effect.venusLut, effect.marsLut, effect.plutoLut, effect.saturnLut, effect.cyan, effect.blue, effect.add, effect.contrast, effect.light, effect.exposure, effect.saturation, effect.hue, effect.fillColor, effect.blur, effect.offsetX, effect.offsetY, effect.tileWidth, effect.tileHeight, effect.tileWidth + bitmap.getWidth(), effect.tileHeight + bitmap.getHeight(), effect.getScale());
    }

    /**
     * Points must be in ascending x with non-negative x, and table must hold at least 256 entries;
     * every written entry is rounded and clamped to 0 to 255. With a single point the segment loop
     * never runs and table is left untouched. Two points with no curvature, such as (0,0) and
     * (255,255), give second derivatives of 0 and hence the identity table, so x = 128 maps to
     * 128.
     */
    public static void buildCurveLookup(CurvePoint[] points, int[] table) {
        double[] y2 = computeSplineSecondDerivatives(points);
        for (int i = 0; i < points.length - 1; i++) {
            CurvePoint p1 = points[i];
            CurvePoint p2 = points[i + 1];
            // Before the first point the curve is held flat at the first y, filling 0 up to p1.x -
            // 1.
            if (i == 0 && p1.x > 0) {
                for (int x = 0; x < p1.x; x++) {
                    if (x < 256) {
                        table[x] = Math.round(p1.y);
                        if (table[x] < 0) {
                            table[x] = 0;
                        }
                        if (table[x] > 255) {
                            table[x] = 255;
                        }
                    }
                }
            }
            // Each segment covers x from p1.x up to but not including p2.x; p2.x itself is written
            // by the next segment or by the trailing fill below.
            for (int x = p1.x; x < p2.x; x++) {
                double t = ((double) (x - p1.x)) / ((double) (p2.x - p1.x));
                double aCoeff = 1.0d - t;
                double hSquared = (double) (p2.x - p1.x) * (p2.x - p1.x);
                // Standard cubic spline evaluation: linear blend (1 - t) * y1 + t * y2 plus a
                // curvature term from both endpoints' second derivatives scaled by the squared gap
                // over 6; at t = 0 or t = 1 the curvature term is zero, so the curve passes
                // through each point.
                double y = (((((aCoeff * aCoeff * aCoeff) - aCoeff) * y2[i]) + ((((t * t) * t) - t) * y2[i + 1])) * (hSquared / 6.0d)) + ((aCoeff * ((double) p1.y)) + (t * ((double) p2.y)));
                // x values of 256 or more, from a point placed past the table, are computed but
                // not stored.
                if (x < 256) {
                    table[x] = (int) Math.round(y);
                    if (table[x] < 0) {
                        table[x] = 0;
                    }
                    if (table[x] > 255) {
                        table[x] = 255;
                    }
                }
            }
            // After the last point the curve is held flat at the last y up to index 255; if the
            // last x is 256 or more, nothing is filled.
            if (i == points.length - 2 && p2.x < 256) {
                for (int x = p2.x; x < 256; x++) {
                    if (x < 256) {
                        table[x] = Math.round(p2.y);
                        if (table[x] < 0) {
                            table[x] = 0;
                        }
                        if (table[x] > 255) {
                            table[x] = 255;
                        }
                    }
                }
            }
        }
    }

    /**
     * Solves the tridiagonal system for the curve's second derivative at each point, with both
     * ends fixed at zero. Each row of r keeps sub-diagonal, diagonal and super-diagonal in slots
     * 0, 1 and 2, and y2 starts as the right-hand side. Adjacent points need distinct x, because
     * the slope terms divide by the x gap. With zero points the r[0] access throws; with one or
     * two points the result is all zeros, a straight line.
     */
    public static double[] computeSplineSecondDerivatives(CurvePoint... points) {
        int n = points.length;
        double[][] r = new double[n][3];
        double[] y2 = new double[n];
        // The first row is just 1 * M0 = 0, the natural end condition; its super-diagonal stays 0.
        r[0][1] = 1.0d;
        for (int i = 1; i < n - 1; i++) {
            // Interior row i relates M(i-1), M(i) and M(i+1) through gap/6, span/3 and gap/6, with
            // the difference of the two neighbouring slopes on the right.
            r[i][0] = ((double) (points[i].x - points[i - 1].x)) / 6.0d;
            r[i][1] = ((double) (points[i + 1].x - points[i - 1].x)) / 3.0d;
            r[i][2] = ((double) (points[i + 1].x - points[i].x)) / 6.0d;
            y2[i] = (points[i + 1].y - points[i].y) / (points[i + 1].x - points[i].x) - (points[i].y - points[i - 1].y) / (points[i].x - points[i - 1].x);
        }
        // The last row likewise pins the last second derivative to 0, and its sub-diagonal was
        // never set, so it stays 0.
        r[n - 1][1] = 1.0d;
        // Forward elimination clears each sub-diagonal by subtracting k times the row above from
        // both the matrix row and the right-hand side.
        for (int i = 1; i < n; i++) {
            double k = r[i][0] / r[i - 1][1];
            r[i][1] = r[i][1] - (r[i - 1][2] * k);
            r[i][0] = 0.0d;
            y2[i] = y2[i] - (y2[i - 1] * k);
        }
        // Back substitution clears each super-diagonal the same way from below; the r[i + 1][0] it
        // reads was zeroed above, so the diagonal is not changed in this pass.
        for (int i = n - 2; i >= 0; i--) {
            double k = r[i][2] / r[i + 1][1];
            r[i][1] = r[i][1] - (r[i + 1][0] * k);
            r[i][2] = 0.0d;
            y2[i] = y2[i] - (y2[i + 1] * k);
        }
        double[] ret = new double[n];
        // Only the diagonal is left, so each second derivative is its right-hand side over its
        // diagonal; with three points, for example, ret[1] is the slope difference over (x2 - x0)
        // / 3 and both ends are 0.
        for (int i = 0; i < n; i++) {
            ret[i] = y2[i] / r[i][1];
        }
        return ret;
    }

    public void applyFilterAt(Bitmap bitmap, int filterIndex) {
        // Valid indexes are 0 to 48; any other value makes ArrayList.get throw
        // IndexOutOfBoundsException before any native code runs.
        applyFilter(bitmap, this.filters.get(filterIndex));
    }
}
