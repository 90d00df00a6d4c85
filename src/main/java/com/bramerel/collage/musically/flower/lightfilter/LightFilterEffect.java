package com.bramerel.collage.musically.flower.lightfilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * The parameters of one light filter, as LightFilterHelper.applyFilter hands them to the
 * renderer. Read from a plain-text preset in res/raw.
 */
public class LightFilterEffect {
    // Plasma pass
    public int trans;
    public int gauss;
    public float gCenterY;
    public float lutBlend1;
    public int lutUmbra1;
    public float lutBlend2;
    public float lutUmbra2;
    public int seed;

    // Adjustment pass: 256-entry curve tables, venus on every channel, then mars, pluto and
    // saturn on red, green and blue.
    public int[] venusLut = identity();
    public int[] marsLut = identity();
    public int[] plutoLut = identity();
    public int[] saturnLut = identity();
    public int cyan;
    public int blue;
    public int add;
    public float contrast = 1;
    public float light;
    public float exposure;
    public float saturation = 1;
    public float hue;
    public int fillColor;
    public float blur;
    public float offsetX;
    public float offsetY;
    public int tileWidth;
    public int tileHeight;
    public float scale = 1;

    public float getScale() {
        return scale;
    }

    /**
     * Parses the preset at rawId: one key=value a line, # starts a comment. Curve keys (venus,
     * mars, pluto, saturn) hold x:y points separated by commas, x ascending; any other key names
     * a number field. Keys left out keep their defaults, and a missing curve is the identity.
     */
    public static LightFilterEffect fromResource(Context context, int rawId) {
        LightFilterEffect effect = new LightFilterEffect();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(rawId), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int eq = line.indexOf('=');
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if (key.equals("venus") || key.equals("mars") || key.equals("pluto") || key.equals("saturn")) {
                    int[] table = (int[]) LightFilterEffect.class.getField(key + "Lut").get(effect);
                    LightFilterHelper.buildCurveLookup(parseCurve(value), table);
                } else {
                    Field field = LightFilterEffect.class.getField(key);
                    if (field.getType() == int.class) {
                        field.setInt(effect, Integer.parseInt(value));
                    } else {
                        field.setFloat(effect, Float.parseFloat(value));
                    }
                }
            }
            reader.close();
        } catch (IOException | ReflectiveOperationException e) {
            // The presets ship with the app, so an unreadable one or an unknown key is a bug.
            throw new IllegalStateException("Bad light filter preset " + rawId, e);
        }
        return effect;
    }

    private static CurvePoint[] parseCurve(String value) {
        String[] parts = value.split(",");
        CurvePoint[] points = new CurvePoint[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] xy = parts[i].split(":");
            points[i] = new CurvePoint(Integer.parseInt(xy[0].trim()), Float.parseFloat(xy[1].trim()));
        }
        return points;
    }

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        return table;
    }
}
