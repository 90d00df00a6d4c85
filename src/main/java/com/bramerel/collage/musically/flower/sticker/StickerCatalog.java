/*
 * Describes two sticker groups. getStickers returns their list entries, and getStickerImageIds
 * returns, at the same index, the drawable ids of each group's individual stickers. Both methods
 * build new arrays on every call, so callers may change the results without affecting later calls.
 */
package com.bramerel.collage.musically.flower.sticker;

import android.content.Context;

import com.bramerel.collage.musically.flower.stickerlibrary.Sticker;

import kawai.heart.crown.filter.R;

/**
 * Static lookup with no state. The two methods must be kept in step, since entry i of getStickers
 * pairs with row i of getStickerImageIds.
 */
public class StickerCatalog {

    /**
     * Display names come from string resources, so the context is needed only for getString. Both
     * entries are marked locked when created.
     */
    public static Sticker[] getStickers(Context context) {
        // Length 2, matching the two rows returned by getStickerImageIds.
        Sticker[] stickers = new Sticker[2];
        // Index 0 pairs with the 16 heart-effect drawables in row 0 of getStickerImageIds.
        stickers[0] = new Sticker(context.getString(R.string.sticker_navigation_name_list_heart_effect), R.drawable.list_sticker_heart_effect,
            112);
        stickers[0].setLocked(true);
        // Index 1 pairs with the 79 love drawables in row 1 of getStickerImageIds.
        stickers[1] = new Sticker(context.getString(R.string.sticker_navigation_name_list_love), R.drawable.list_sticker_love,
            113);
        stickers[1].setLocked(true);
        return stickers;
    }

    /**
     * Returns a jagged array: row 0 has 16 ids and row 1 has 79. Callers must use each row's own
     * length rather than a fixed column count, and a new array is returned on each call.
     */
    public static int[][] getStickerImageIds() {
        // Ids are listed in order of their numeric suffix, so position j in a row holds sticker
        // number j plus one of that group. For example, row 1, position 0 is sticker_love_01, and
        // row 1, position 78 is sticker_love_79.
        return new int[][]{
            {
                R.drawable.sticker_heart_effect_01,
                R.drawable.sticker_heart_effect_02,
                R.drawable.sticker_heart_effect_03,
                R.drawable.sticker_heart_effect_04,
                R.drawable.sticker_heart_effect_05,
                R.drawable.sticker_heart_effect_06,
                R.drawable.sticker_heart_effect_07,
                R.drawable.sticker_heart_effect_08,
                R.drawable.sticker_heart_effect_09,
                R.drawable.sticker_heart_effect_10,
                R.drawable.sticker_heart_effect_11,
                R.drawable.sticker_heart_effect_12,
                R.drawable.sticker_heart_effect_13,
                R.drawable.sticker_heart_effect_14,
                R.drawable.sticker_heart_effect_15,
                R.drawable.sticker_heart_effect_16
            },
            {
                R.drawable.sticker_love_01,
                R.drawable.sticker_love_02,
                R.drawable.sticker_love_03,
                R.drawable.sticker_love_04,
                R.drawable.sticker_love_05,
                R.drawable.sticker_love_06,
                R.drawable.sticker_love_07,
                R.drawable.sticker_love_08,
                R.drawable.sticker_love_09,
                R.drawable.sticker_love_10,
                R.drawable.sticker_love_11,
                R.drawable.sticker_love_12,
                R.drawable.sticker_love_13,
                R.drawable.sticker_love_14,
                R.drawable.sticker_love_15,
                R.drawable.sticker_love_16,
                R.drawable.sticker_love_17,
                R.drawable.sticker_love_18,
                R.drawable.sticker_love_19,
                R.drawable.sticker_love_20,
                R.drawable.sticker_love_21,
                R.drawable.sticker_love_22,
                R.drawable.sticker_love_23,
                R.drawable.sticker_love_24,
                R.drawable.sticker_love_25,
                R.drawable.sticker_love_26,
                R.drawable.sticker_love_27,
                R.drawable.sticker_love_28,
                R.drawable.sticker_love_29,
                R.drawable.sticker_love_30,
                R.drawable.sticker_love_31,
                R.drawable.sticker_love_32,
                R.drawable.sticker_love_33,
                R.drawable.sticker_love_34,
                R.drawable.sticker_love_35,
                R.drawable.sticker_love_36,
                R.drawable.sticker_love_37,
                R.drawable.sticker_love_38,
                R.drawable.sticker_love_39,
                R.drawable.sticker_love_40,
                R.drawable.sticker_love_41,
                R.drawable.sticker_love_42,
                R.drawable.sticker_love_43,
                R.drawable.sticker_love_44,
                R.drawable.sticker_love_45,
                R.drawable.sticker_love_46,
                R.drawable.sticker_love_47,
                R.drawable.sticker_love_48,
                R.drawable.sticker_love_49,
                R.drawable.sticker_love_50,
                R.drawable.sticker_love_51,
                R.drawable.sticker_love_52,
                R.drawable.sticker_love_53,
                R.drawable.sticker_love_54,
                R.drawable.sticker_love_55,
                R.drawable.sticker_love_56,
                R.drawable.sticker_love_57,
                R.drawable.sticker_love_58,
                R.drawable.sticker_love_59,
                R.drawable.sticker_love_60,
                R.drawable.sticker_love_61,
                R.drawable.sticker_love_62,
                R.drawable.sticker_love_63,
                R.drawable.sticker_love_64,
                R.drawable.sticker_love_65,
                R.drawable.sticker_love_66,
                R.drawable.sticker_love_67,
                R.drawable.sticker_love_68,
                R.drawable.sticker_love_69,
                R.drawable.sticker_love_70,
                R.drawable.sticker_love_71,
                R.drawable.sticker_love_72,
                R.drawable.sticker_love_73,
                R.drawable.sticker_love_74,
                R.drawable.sticker_love_75,
                R.drawable.sticker_love_76,
                R.drawable.sticker_love_77,
                R.drawable.sticker_love_78,
                R.drawable.sticker_love_79
            }};
    }

}
