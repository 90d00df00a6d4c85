/*
 * Builds collage layouts, each holding a list of cells, from an integer layout type and a target
 * width and height, and keeps a static table of drawable ids grouped into fifteen rows.
 * createForType is the entry point. With isPresets set, it hands off to selectPreset, which asks a
 * PresetLayouts built for the same size for its cell list and copies exactly one chosen cell into
 * a fresh layout. Otherwise it constructs one of fifteen dedicated layout classes. selectPreset
 * also writes the shared static scale, so code reading scale sees the value from the most recent
 * preset selection, not one tied to a particular layout object.
 */
package com.bramerel.collage.musically.flower.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles. It is the type that every PresetLayout class constructed in createForType is
 * returned as, and it is a plain container that selectPreset fills directly through its default
 * constructor.
 */
public class CollageLayout {
    /**
     * Public, mutable and without an initializer, so a layout made with the default constructor
     * starts with null here. For layouts returned by selectPreset it always holds either zero or
     * one cell.
     */
    public List<Cell> cells;

    /**
     * Fifteen rows, indexed 0 to 14, each assigned once in the static initializer below, so no row
     * is null once the class has loaded. Row i holds ids whose resource names carry the number i +
     * 1; for example, row 0 holds the collage_1_ series.
     */
    private static int[][] iconGroupsTable = new int[15][];

    /**
     * The same array object as iconGroupsTable, not a copy, so writing a row through either name
     * changes both. The field is public and non-final, so reassigning iconGroups would break that
     * link and leave iconGroupsTable untouched.
     */
    public static int[][] iconGroups = iconGroupsTable;

    static {
        // Rows have different lengths and hold drawable ids from the kawai.heart.crown.filter R
        // class. Entries are positional:
        // reordering a row changes which id sits at each index, whatever the names suggest.
        iconGroupsTable[0] = new int[]{kawai.heart.crown.filter.R.drawable.collage_1_0, kawai.heart.crown.filter.R.drawable.collage_1_1, kawai.heart.crown.filter.R.drawable.collage_1_2, kawai.heart.crown.filter.R.drawable.collage_1_3, kawai.heart.crown.filter.R.drawable.collage_1_4, kawai.heart.crown.filter.R.drawable.collage_1_5, kawai.heart.crown.filter.R.drawable.collage_1_6, kawai.heart.crown.filter.R.drawable.collage_1_7, kawai.heart.crown.filter.R.drawable.collage_1_8, kawai.heart.crown.filter.R.drawable.collage_1_9, kawai.heart.crown.filter.R.drawable.collage_1_10, kawai.heart.crown.filter.R.drawable.collage_1_11, kawai.heart.crown.filter.R.drawable.collage_1_12, kawai.heart.crown.filter.R.drawable.collage_1_13, kawai.heart.crown.filter.R.drawable.collage_1_14, kawai.heart.crown.filter.R.drawable.collage_1_15, kawai.heart.crown.filter.R.drawable.collage_1_16, kawai.heart.crown.filter.R.drawable.collage_1_17, kawai.heart.crown.filter.R.drawable.collage_1_18, kawai.heart.crown.filter.R.drawable.collage_1_19, kawai.heart.crown.filter.R.drawable.collage_1_20, kawai.heart.crown.filter.R.drawable.collage_1_21, kawai.heart.crown.filter.R.drawable.collage_1_22, kawai.heart.crown.filter.R.drawable.collage_1_23, kawai.heart.crown.filter.R.drawable.collage_1_24, kawai.heart.crown.filter.R.drawable.collage_1_25, kawai.heart.crown.filter.R.drawable.collage_1_26, kawai.heart.crown.filter.R.drawable.collage_1_27, kawai.heart.crown.filter.R.drawable.collage_1_28, kawai.heart.crown.filter.R.drawable.collage_1_29, kawai.heart.crown.filter.R.drawable.collage_1_30, kawai.heart.crown.filter.R.drawable.collage_1_31, kawai.heart.crown.filter.R.drawable.collage_1_32, kawai.heart.crown.filter.R.drawable.collage_1_33, kawai.heart.crown.filter.R.drawable.collage_1_34, kawai.heart.crown.filter.R.drawable.collage_1_35, kawai.heart.crown.filter.R.drawable.collage_1_36, kawai.heart.crown.filter.R.drawable.collage_1_37, kawai.heart.crown.filter.R.drawable.collage_1_38, kawai.heart.crown.filter.R.drawable.collage_1_39, kawai.heart.crown.filter.R.drawable.collage_1_40, kawai.heart.crown.filter.R.drawable.collage_1_41, kawai.heart.crown.filter.R.drawable.collage_1_42, kawai.heart.crown.filter.R.drawable.collage_1_43, kawai.heart.crown.filter.R.drawable.collage_1_44, kawai.heart.crown.filter.R.drawable.collage_1_45, kawai.heart.crown.filter.R.drawable.collage_1_46, kawai.heart.crown.filter.R.drawable.collage_1_47, kawai.heart.crown.filter.R.drawable.collage_1_48, kawai.heart.crown.filter.R.drawable.collage_1_49, kawai.heart.crown.filter.R.drawable.collage_1_50, kawai.heart.crown.filter.R.drawable.collage_1_51, kawai.heart.crown.filter.R.drawable.collage_1_52, kawai.heart.crown.filter.R.drawable.collage_1_53, kawai.heart.crown.filter.R.drawable.collage_1_54, kawai.heart.crown.filter.R.drawable.collage_1_55, kawai.heart.crown.filter.R.drawable.collage_1_56, kawai.heart.crown.filter.R.drawable.collage_1_57, kawai.heart.crown.filter.R.drawable.collage_1_58, kawai.heart.crown.filter.R.drawable.collage_1_59, kawai.heart.crown.filter.R.drawable.collage_1_60, kawai.heart.crown.filter.R.drawable.collage_1_61, kawai.heart.crown.filter.R.drawable.collage_1_62, kawai.heart.crown.filter.R.drawable.collage_1_63, kawai.heart.crown.filter.R.drawable.collage_1_64, kawai.heart.crown.filter.R.drawable.collage_1_65, kawai.heart.crown.filter.R.drawable.collage_1_66, kawai.heart.crown.filter.R.drawable.collage_1_67, kawai.heart.crown.filter.R.drawable.collage_1_68, kawai.heart.crown.filter.R.drawable.collage_1_69, kawai.heart.crown.filter.R.drawable.collage_1_70};
        // 31 entries whose ids are not in suffix order: collage_2_25 sits at index 2 and
        // collage_2_24 at index 3. A lookup by index must follow this order, not the number in the
        // name.
        iconGroupsTable[1] = new int[]{kawai.heart.crown.filter.R.drawable.collage_2_0, kawai.heart.crown.filter.R.drawable.collage_2_1, kawai.heart.crown.filter.R.drawable.collage_2_25, kawai.heart.crown.filter.R.drawable.collage_2_24, kawai.heart.crown.filter.R.drawable.collage_2_2, kawai.heart.crown.filter.R.drawable.collage_2_3, kawai.heart.crown.filter.R.drawable.collage_2_4, kawai.heart.crown.filter.R.drawable.collage_2_5, kawai.heart.crown.filter.R.drawable.collage_2_6, kawai.heart.crown.filter.R.drawable.collage_2_7, kawai.heart.crown.filter.R.drawable.collage_2_8, kawai.heart.crown.filter.R.drawable.collage_2_9, kawai.heart.crown.filter.R.drawable.collage_2_10, kawai.heart.crown.filter.R.drawable.collage_2_11, kawai.heart.crown.filter.R.drawable.collage_2_12, kawai.heart.crown.filter.R.drawable.collage_2_13, kawai.heart.crown.filter.R.drawable.collage_2_14, kawai.heart.crown.filter.R.drawable.collage_2_15, kawai.heart.crown.filter.R.drawable.collage_2_16, kawai.heart.crown.filter.R.drawable.collage_2_17, kawai.heart.crown.filter.R.drawable.collage_2_18, kawai.heart.crown.filter.R.drawable.collage_2_19, kawai.heart.crown.filter.R.drawable.collage_2_20, kawai.heart.crown.filter.R.drawable.collage_2_21, kawai.heart.crown.filter.R.drawable.collage_2_22, kawai.heart.crown.filter.R.drawable.collage_2_23, kawai.heart.crown.filter.R.drawable.collage_2_26, kawai.heart.crown.filter.R.drawable.collage_2_27, kawai.heart.crown.filter.R.drawable.collage_2_28, kawai.heart.crown.filter.R.drawable.collage_2_29, kawai.heart.crown.filter.R.drawable.collage_2_30};
        // 54 entries covering suffixes 0 through 53 in a mixed order. Index 0 is collage_3_4, and
        // collage_3_0 only appears at index 12.
        iconGroupsTable[2] = new int[]{kawai.heart.crown.filter.R.drawable.collage_3_4, kawai.heart.crown.filter.R.drawable.collage_3_53, kawai.heart.crown.filter.R.drawable.collage_3_50, kawai.heart.crown.filter.R.drawable.collage_3_3, kawai.heart.crown.filter.R.drawable.collage_3_51, kawai.heart.crown.filter.R.drawable.collage_3_52, kawai.heart.crown.filter.R.drawable.collage_3_6, kawai.heart.crown.filter.R.drawable.collage_3_1, kawai.heart.crown.filter.R.drawable.collage_3_2, kawai.heart.crown.filter.R.drawable.collage_3_49, kawai.heart.crown.filter.R.drawable.collage_3_48, kawai.heart.crown.filter.R.drawable.collage_3_8, kawai.heart.crown.filter.R.drawable.collage_3_0, kawai.heart.crown.filter.R.drawable.collage_3_9, kawai.heart.crown.filter.R.drawable.collage_3_10, kawai.heart.crown.filter.R.drawable.collage_3_11, kawai.heart.crown.filter.R.drawable.collage_3_12, kawai.heart.crown.filter.R.drawable.collage_3_13, kawai.heart.crown.filter.R.drawable.collage_3_14, kawai.heart.crown.filter.R.drawable.collage_3_15, kawai.heart.crown.filter.R.drawable.collage_3_16, kawai.heart.crown.filter.R.drawable.collage_3_17, kawai.heart.crown.filter.R.drawable.collage_3_18, kawai.heart.crown.filter.R.drawable.collage_3_19, kawai.heart.crown.filter.R.drawable.collage_3_20, kawai.heart.crown.filter.R.drawable.collage_3_21, kawai.heart.crown.filter.R.drawable.collage_3_22, kawai.heart.crown.filter.R.drawable.collage_3_23, kawai.heart.crown.filter.R.drawable.collage_3_24, kawai.heart.crown.filter.R.drawable.collage_3_25, kawai.heart.crown.filter.R.drawable.collage_3_26, kawai.heart.crown.filter.R.drawable.collage_3_27, kawai.heart.crown.filter.R.drawable.collage_3_28, kawai.heart.crown.filter.R.drawable.collage_3_29, kawai.heart.crown.filter.R.drawable.collage_3_30, kawai.heart.crown.filter.R.drawable.collage_3_31, kawai.heart.crown.filter.R.drawable.collage_3_32, kawai.heart.crown.filter.R.drawable.collage_3_33, kawai.heart.crown.filter.R.drawable.collage_3_34, kawai.heart.crown.filter.R.drawable.collage_3_35, kawai.heart.crown.filter.R.drawable.collage_3_36, kawai.heart.crown.filter.R.drawable.collage_3_37, kawai.heart.crown.filter.R.drawable.collage_3_38, kawai.heart.crown.filter.R.drawable.collage_3_39, kawai.heart.crown.filter.R.drawable.collage_3_40, kawai.heart.crown.filter.R.drawable.collage_3_41, kawai.heart.crown.filter.R.drawable.collage_3_42, kawai.heart.crown.filter.R.drawable.collage_3_43, kawai.heart.crown.filter.R.drawable.collage_3_5, kawai.heart.crown.filter.R.drawable.collage_3_44, kawai.heart.crown.filter.R.drawable.collage_3_45, kawai.heart.crown.filter.R.drawable.collage_3_46, kawai.heart.crown.filter.R.drawable.collage_3_47, kawai.heart.crown.filter.R.drawable.collage_3_7};
        // 37 entries: collage_4_0 first, then the 29 to 36 group in a mixed order, then 1 to 28
        // ascending, so collage_4_1 is at index 9.
        iconGroupsTable[3] = new int[]{kawai.heart.crown.filter.R.drawable.collage_4_0, kawai.heart.crown.filter.R.drawable.collage_4_36, kawai.heart.crown.filter.R.drawable.collage_4_34, kawai.heart.crown.filter.R.drawable.collage_4_35, kawai.heart.crown.filter.R.drawable.collage_4_29, kawai.heart.crown.filter.R.drawable.collage_4_30, kawai.heart.crown.filter.R.drawable.collage_4_31, kawai.heart.crown.filter.R.drawable.collage_4_32, kawai.heart.crown.filter.R.drawable.collage_4_33, kawai.heart.crown.filter.R.drawable.collage_4_1, kawai.heart.crown.filter.R.drawable.collage_4_2, kawai.heart.crown.filter.R.drawable.collage_4_3, kawai.heart.crown.filter.R.drawable.collage_4_4, kawai.heart.crown.filter.R.drawable.collage_4_5, kawai.heart.crown.filter.R.drawable.collage_4_6, kawai.heart.crown.filter.R.drawable.collage_4_7, kawai.heart.crown.filter.R.drawable.collage_4_8, kawai.heart.crown.filter.R.drawable.collage_4_9, kawai.heart.crown.filter.R.drawable.collage_4_10, kawai.heart.crown.filter.R.drawable.collage_4_11, kawai.heart.crown.filter.R.drawable.collage_4_12, kawai.heart.crown.filter.R.drawable.collage_4_13, kawai.heart.crown.filter.R.drawable.collage_4_14, kawai.heart.crown.filter.R.drawable.collage_4_15, kawai.heart.crown.filter.R.drawable.collage_4_16, kawai.heart.crown.filter.R.drawable.collage_4_17, kawai.heart.crown.filter.R.drawable.collage_4_18, kawai.heart.crown.filter.R.drawable.collage_4_19, kawai.heart.crown.filter.R.drawable.collage_4_20, kawai.heart.crown.filter.R.drawable.collage_4_21, kawai.heart.crown.filter.R.drawable.collage_4_22, kawai.heart.crown.filter.R.drawable.collage_4_23, kawai.heart.crown.filter.R.drawable.collage_4_24, kawai.heart.crown.filter.R.drawable.collage_4_25, kawai.heart.crown.filter.R.drawable.collage_4_26, kawai.heart.crown.filter.R.drawable.collage_4_27, kawai.heart.crown.filter.R.drawable.collage_4_28};
        // 37 entries in a mixed order; collage_5_2 is at index 17 because the 31 to 36 and 21 to
        // 25 groups are placed ahead of it.
        iconGroupsTable[4] = new int[]{kawai.heart.crown.filter.R.drawable.collage_5_0, kawai.heart.crown.filter.R.drawable.collage_5_1, kawai.heart.crown.filter.R.drawable.collage_5_5, kawai.heart.crown.filter.R.drawable.collage_5_34, kawai.heart.crown.filter.R.drawable.collage_5_6, kawai.heart.crown.filter.R.drawable.collage_5_33, kawai.heart.crown.filter.R.drawable.collage_5_7, kawai.heart.crown.filter.R.drawable.collage_5_32, kawai.heart.crown.filter.R.drawable.collage_5_3, kawai.heart.crown.filter.R.drawable.collage_5_31, kawai.heart.crown.filter.R.drawable.collage_5_35, kawai.heart.crown.filter.R.drawable.collage_5_36, kawai.heart.crown.filter.R.drawable.collage_5_21, kawai.heart.crown.filter.R.drawable.collage_5_22, kawai.heart.crown.filter.R.drawable.collage_5_23, kawai.heart.crown.filter.R.drawable.collage_5_24, kawai.heart.crown.filter.R.drawable.collage_5_25, kawai.heart.crown.filter.R.drawable.collage_5_2, kawai.heart.crown.filter.R.drawable.collage_5_4, kawai.heart.crown.filter.R.drawable.collage_5_8, kawai.heart.crown.filter.R.drawable.collage_5_9, kawai.heart.crown.filter.R.drawable.collage_5_10, kawai.heart.crown.filter.R.drawable.collage_5_11, kawai.heart.crown.filter.R.drawable.collage_5_12, kawai.heart.crown.filter.R.drawable.collage_5_13, kawai.heart.crown.filter.R.drawable.collage_5_14, kawai.heart.crown.filter.R.drawable.collage_5_15, kawai.heart.crown.filter.R.drawable.collage_5_16, kawai.heart.crown.filter.R.drawable.collage_5_17, kawai.heart.crown.filter.R.drawable.collage_5_18, kawai.heart.crown.filter.R.drawable.collage_5_19, kawai.heart.crown.filter.R.drawable.collage_5_20, kawai.heart.crown.filter.R.drawable.collage_5_26, kawai.heart.crown.filter.R.drawable.collage_5_27, kawai.heart.crown.filter.R.drawable.collage_5_28, kawai.heart.crown.filter.R.drawable.collage_5_29, kawai.heart.crown.filter.R.drawable.collage_5_30};
        iconGroupsTable[5] = new int[]{kawai.heart.crown.filter.R.drawable.collage_6_13, kawai.heart.crown.filter.R.drawable.collage_6_14, kawai.heart.crown.filter.R.drawable.collage_6_15, kawai.heart.crown.filter.R.drawable.collage_6_16, kawai.heart.crown.filter.R.drawable.collage_6_0, kawai.heart.crown.filter.R.drawable.collage_6_1, kawai.heart.crown.filter.R.drawable.collage_6_2, kawai.heart.crown.filter.R.drawable.collage_6_3, kawai.heart.crown.filter.R.drawable.collage_6_4, kawai.heart.crown.filter.R.drawable.collage_6_5, kawai.heart.crown.filter.R.drawable.collage_6_6, kawai.heart.crown.filter.R.drawable.collage_6_7, kawai.heart.crown.filter.R.drawable.collage_6_8, kawai.heart.crown.filter.R.drawable.collage_6_9, kawai.heart.crown.filter.R.drawable.collage_6_10, kawai.heart.crown.filter.R.drawable.collage_6_11, kawai.heart.crown.filter.R.drawable.collage_6_12};
        // 12 entries; collage_7_12 and collage_7_11 come first, then 0 through 8, and collage_7_10
        // last at index 11.
        iconGroupsTable[6] = new int[]{kawai.heart.crown.filter.R.drawable.collage_7_12, kawai.heart.crown.filter.R.drawable.collage_7_11, kawai.heart.crown.filter.R.drawable.collage_7_0, kawai.heart.crown.filter.R.drawable.collage_7_1, kawai.heart.crown.filter.R.drawable.collage_7_2, kawai.heart.crown.filter.R.drawable.collage_7_3, kawai.heart.crown.filter.R.drawable.collage_7_4, kawai.heart.crown.filter.R.drawable.collage_7_5, kawai.heart.crown.filter.R.drawable.collage_7_6, kawai.heart.crown.filter.R.drawable.collage_7_7, kawai.heart.crown.filter.R.drawable.collage_7_8, kawai.heart.crown.filter.R.drawable.collage_7_10};
        // 17 entries in ascending order, so here the index and the name suffix agree.
        iconGroupsTable[7] = new int[]{kawai.heart.crown.filter.R.drawable.collage_8_0, kawai.heart.crown.filter.R.drawable.collage_8_1, kawai.heart.crown.filter.R.drawable.collage_8_2, kawai.heart.crown.filter.R.drawable.collage_8_3, kawai.heart.crown.filter.R.drawable.collage_8_4, kawai.heart.crown.filter.R.drawable.collage_8_5, kawai.heart.crown.filter.R.drawable.collage_8_6, kawai.heart.crown.filter.R.drawable.collage_8_7, kawai.heart.crown.filter.R.drawable.collage_8_8, kawai.heart.crown.filter.R.drawable.collage_8_9, kawai.heart.crown.filter.R.drawable.collage_8_10, kawai.heart.crown.filter.R.drawable.collage_8_11, kawai.heart.crown.filter.R.drawable.collage_8_12, kawai.heart.crown.filter.R.drawable.collage_8_13, kawai.heart.crown.filter.R.drawable.collage_8_14, kawai.heart.crown.filter.R.drawable.collage_8_15, kawai.heart.crown.filter.R.drawable.collage_8_16};
        // 14 entries; collage_9_13 is at index 0 and collage_9_12 at index 3, which shifts every
        // suffix from 2 onward one index higher than its number.
        iconGroupsTable[8] = new int[]{kawai.heart.crown.filter.R.drawable.collage_9_13, kawai.heart.crown.filter.R.drawable.collage_9_0, kawai.heart.crown.filter.R.drawable.collage_9_1, kawai.heart.crown.filter.R.drawable.collage_9_12, kawai.heart.crown.filter.R.drawable.collage_9_2, kawai.heart.crown.filter.R.drawable.collage_9_3, kawai.heart.crown.filter.R.drawable.collage_9_4, kawai.heart.crown.filter.R.drawable.collage_9_5, kawai.heart.crown.filter.R.drawable.collage_9_6, kawai.heart.crown.filter.R.drawable.collage_9_7, kawai.heart.crown.filter.R.drawable.collage_9_8, kawai.heart.crown.filter.R.drawable.collage_9_9, kawai.heart.crown.filter.R.drawable.collage_9_10, kawai.heart.crown.filter.R.drawable.collage_9_11};
        // 10 entries; suffixes 5, 9, 6, 7 and 8 fill indices 0 to 4, and suffixes 0 to 4 follow at
        // indices 5 to 9.
        iconGroupsTable[9] = new int[]{kawai.heart.crown.filter.R.drawable.collage_10_5, kawai.heart.crown.filter.R.drawable.collage_10_9, kawai.heart.crown.filter.R.drawable.collage_10_6, kawai.heart.crown.filter.R.drawable.collage_10_7, kawai.heart.crown.filter.R.drawable.collage_10_8, kawai.heart.crown.filter.R.drawable.collage_10_0, kawai.heart.crown.filter.R.drawable.collage_10_1, kawai.heart.crown.filter.R.drawable.collage_10_2, kawai.heart.crown.filter.R.drawable.collage_10_3, kawai.heart.crown.filter.R.drawable.collage_10_4};
        // 13 entries; suffixes 0 to 4 only start at index 7, after 5, 7, 6, 8, 10, 11 and 12, and
        // suffix 9 is last.
        iconGroupsTable[10] = new int[]{kawai.heart.crown.filter.R.drawable.collage_11_5, kawai.heart.crown.filter.R.drawable.collage_11_7, kawai.heart.crown.filter.R.drawable.collage_11_6, kawai.heart.crown.filter.R.drawable.collage_11_8, kawai.heart.crown.filter.R.drawable.collage_11_10, kawai.heart.crown.filter.R.drawable.collage_11_11, kawai.heart.crown.filter.R.drawable.collage_11_12, kawai.heart.crown.filter.R.drawable.collage_11_0, kawai.heart.crown.filter.R.drawable.collage_11_1, kawai.heart.crown.filter.R.drawable.collage_11_2, kawai.heart.crown.filter.R.drawable.collage_11_3, kawai.heart.crown.filter.R.drawable.collage_11_4, kawai.heart.crown.filter.R.drawable.collage_11_9};
        // Rows 11 through 14 list their ids in ascending suffix order, with 9, 10, 13 and 10
        // entries respectively.
        iconGroupsTable[11] = new int[]{kawai.heart.crown.filter.R.drawable.collage_12_0, kawai.heart.crown.filter.R.drawable.collage_12_1, kawai.heart.crown.filter.R.drawable.collage_12_2, kawai.heart.crown.filter.R.drawable.collage_12_3, kawai.heart.crown.filter.R.drawable.collage_12_4, kawai.heart.crown.filter.R.drawable.collage_12_5, kawai.heart.crown.filter.R.drawable.collage_12_6, kawai.heart.crown.filter.R.drawable.collage_12_7, kawai.heart.crown.filter.R.drawable.collage_12_8};
        iconGroupsTable[12] = new int[]{kawai.heart.crown.filter.R.drawable.collage_13_0, kawai.heart.crown.filter.R.drawable.collage_13_1, kawai.heart.crown.filter.R.drawable.collage_13_2, kawai.heart.crown.filter.R.drawable.collage_13_3, kawai.heart.crown.filter.R.drawable.collage_13_4, kawai.heart.crown.filter.R.drawable.collage_13_5, kawai.heart.crown.filter.R.drawable.collage_13_6, kawai.heart.crown.filter.R.drawable.collage_13_7, kawai.heart.crown.filter.R.drawable.collage_13_8, kawai.heart.crown.filter.R.drawable.collage_13_9};
        iconGroupsTable[13] = new int[]{kawai.heart.crown.filter.R.drawable.collage_14_0, kawai.heart.crown.filter.R.drawable.collage_14_1, kawai.heart.crown.filter.R.drawable.collage_14_2, kawai.heart.crown.filter.R.drawable.collage_14_3, kawai.heart.crown.filter.R.drawable.collage_14_4, kawai.heart.crown.filter.R.drawable.collage_14_5, kawai.heart.crown.filter.R.drawable.collage_14_6, kawai.heart.crown.filter.R.drawable.collage_14_7, kawai.heart.crown.filter.R.drawable.collage_14_8, kawai.heart.crown.filter.R.drawable.collage_14_9, kawai.heart.crown.filter.R.drawable.collage_14_10, kawai.heart.crown.filter.R.drawable.collage_14_11, kawai.heart.crown.filter.R.drawable.collage_14_12};
        iconGroupsTable[14] = new int[]{kawai.heart.crown.filter.R.drawable.collage_15_0, kawai.heart.crown.filter.R.drawable.collage_15_1, kawai.heart.crown.filter.R.drawable.collage_15_2, kawai.heart.crown.filter.R.drawable.collage_15_3, kawai.heart.crown.filter.R.drawable.collage_15_4, kawai.heart.crown.filter.R.drawable.collage_15_5, kawai.heart.crown.filter.R.drawable.collage_15_6, kawai.heart.crown.filter.R.drawable.collage_15_7, kawai.heart.crown.filter.R.drawable.collage_15_8, kawai.heart.crown.filter.R.drawable.collage_15_9};
    }

    /**
     * A single value shared by the whole class rather than stored per layout. selectPreset
     * overwrites it for types 1 to 9 and leaves it alone for any other type, so such a type keeps
     * whatever an earlier call set, or 1.0 if none has run. createForType itself never writes it
     * on the non-preset path.
     */
    public static float scale = 1.0f;

    /**
     * Builds a layout holding one cell taken from a PresetLayouts of the same size. The index map
     * is: type 1 to 0, 2 to 2 or 1, 3 to 3, 4 to 4, 5 to 5, 6 to 6 or 7, 7 to 8 or 9, 8 to 10, and
     * 9 to 11. Each index from 0 to 11 is reached by exactly one branch, so the preset list needs
     * at least twelve entries for every type to work.
     */
    public static CollageLayout selectPreset(int layoutType,
                                             int width, int height) {
        // A fresh layout on each call, so the returned list is never shared between calls,
        // although the cell objects in it come from the PresetLayouts instance.
        CollageLayout collageLayout = new CollageLayout();
        // Assigned before any add because the field starts null; adding to it first would throw a
        // NullPointerException.
        collageLayout.cells = new ArrayList<>();
        // Built anew on every call only to supply one cell; this method keeps no reference to it
        // after returning.
        PresetLayouts presets =
                new PresetLayouts(width,
                        height);
        // Stands apart from the else-if chain below. Type 1 falls through every branch of that
        // chain without a match, so its cell and its 0.7 scale stay as set here.
        if (layoutType == 1) {
            collageLayout.cells.add(presets.cells.
                    get(0));
            // The lowest scale this method sets, and it is used only by type 1.
            scale = 0.7F;
        }

        // Orientation matters only for types 2, 6 and 7, and the test is strict, so equal width
        // and height take the else branch.
        if (layoutType == 2) {
            // Example: width 1080 and height 1920 give 1920 > 1080, so index 2 is used; 1920 by
            // 1080, or any square size, picks index 1.
            if (height > width) {
                collageLayout.cells.add(presets.cells.
                        get(2));
            } else {
                collageLayout.cells.add(presets.cells.
                        get(1));
            }
            // Types 2, 4, 6, 7, 8 and 9 reset scale to 1.0, so a later call with one of them
            // replaces a 0.7 or 0.95 left by type 1, 3 or 5.
            scale = 1.0F;
        } else if (layoutType == 3) {
            collageLayout.cells.add(presets.cells.
                    get(3));
            // Types 3 and 5 are the only ones set to 0.95.
            scale = 0.95F;
        } else if (layoutType == 4) {
            collageLayout.cells.add(presets.cells.
                    get(4));
            scale = 1.0F;
        } else if (layoutType == 5) {
            collageLayout.cells.add(presets.cells.
                    get(5));
            scale = 0.95F;
        } else if (layoutType == 6) {
            // Same portrait test as type 2: height greater than width picks index 6, otherwise
            // index 7. For example, 720 by 1280 takes index 6, while 1000 by 1000 takes index 7.
            if (height > width) {
                collageLayout.cells.add(presets.cells.
                        get(6));
            } else {
                collageLayout.cells.add(presets.cells.
                        get(7));
            }
            scale = 1.0F;
        } else if (layoutType == 7) {
            // Portrait takes index 8; landscape or square takes index 9.
            if (height > width) {
                collageLayout.cells.add(presets.cells.
                        get(8));
            } else {
                collageLayout.cells.add(presets.cells.
                        get(9));
            }
            scale = 1.0F;
        } else if (layoutType == 8) {
            // Types 8 and 9 ignore orientation and map straight to indices 10 and 11.
            collageLayout.cells.add(presets.cells.
                    get(10));
            scale = 1.0F;
        } else if (layoutType == 9) {
            collageLayout.cells.add(presets.cells.
                    get(11));
            scale = 1.0F;
        }

        // For a type outside 1 to 9, the list returned is empty rather than null, and scale keeps
        // its previous value.
        return collageLayout;
    }

    /**
     * Returns a layout for the type, choosing on isPresets between the single-cell presets and the
     * dedicated classes. The two paths cover different ranges. With isPresets true, only 1 to 9
     * yield a cell, and 10 to 15 give an empty layout. With it false, 1 to 15 each map to their
     * own class and any other value gives null, so only that path needs a null check.
     */
    public static CollageLayout createForType(int layoutType,
                                              int width, int height, boolean isPresets) {
        if (isPresets) {
            // Width and height pass through unchanged, and the static scale is written as a side
            // effect of this call.
            return selectPreset(layoutType,
                    width, height);
        } else if (layoutType == 1) {
            // Each branch builds a new instance with the caller's width and height; which cells it
            // holds is decided by that class's constructor.
            return new PresetLayoutOne(width,
                    height);
        } else if (layoutType == 2) {
            return new PresetLayoutTwo(width,
                    height);
        } else if (layoutType == 3) {
            return new PresetLayoutThree(width,
                    height);
        } else if (layoutType == 4) {
            return new PresetLayoutFour(width,
                    height);
        } else if (layoutType == 5) {
            return new PresetLayoutFive(width,
                    height);
        } else if (layoutType == 6) {
            return new PresetLayoutSix(width,
                    height);
        } else if (layoutType == 7) {
            return new PresetLayoutSeven(width,
                    height);
        } else if (layoutType == 8) {
            return new PresetLayoutEight(width,
                    height);
        } else if (layoutType == 9) {
            return new PresetLayoutNine(width,
                    height);
        } else if (layoutType == 10) {
            return new PresetLayoutTen(width,
                    height);
        } else if (layoutType == 11) {
            return new PresetLayoutEleven(width,
                    height);
        } else if (layoutType == 12) {
            return new PresetLayoutTwelve(width,
                    height);
        } else if (layoutType == 13) {
            return new PresetLayoutThirteen(width,
                    height);
        } else if (layoutType == 14) {
            return new PresetLayoutFourteen(width,
                    height);
        } else {
            // 15 is the highest mapped type; 0, negative values and anything above 15 return null
            // here.
            return layoutType == 15 ? new PresetLayoutFifteen(width,
                    height) : null;
        }
    }
}
