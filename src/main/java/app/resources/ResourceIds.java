/*
 * Two kinds of static int tables are held here: single int position fields, and int arrays whose
 * elements are large positive ids. A reader takes one of the arrays and indexes it with a position
 * field to get one id. Each position field holds the number at the end of its own name, and that
 * number is always below the length of the array with the matching number. There are no methods
 * and no instance state. The arrays keep a fixed order, and every position field depends on that
 * order.
 */
package app.resources;

/**
 * Declared final with only static members and no constructor, so the tables are read through the
 * class name. The implicit public constructor only yields an object with nothing in it.
 */
public final class ResourceIds
{
  // Indices into the attribute arrays below.

  public static int styleable_024_index_12  = 12;
  /**
   * These position fields are static but not final, so they are not compile-time constants: every
   * read fetches the field's current value, and they cannot be used as switch case labels. Worked
   * example: styleable_030 has 42 elements, so styleable_030[styleable_030_index_34] reads
   * position 34, which holds 2130969209. If an element is inserted into or removed from an array
   * below, every position field at or after that spot must be changed to match.
   */
  public static int styleable_030_index_34  = 34;
  /**
   * Position 10 of styleable_077 holds 2130970066, its last element. styleable_077 has eleven
   * elements, and named positions run 1 to 5 and 7 to 10.
   */
  public static int styleable_077_index_10  = 10;
  public static int styleable_102_index_23  = 23;
  /**
   * Position 3 of styleable_121 holds 2130968673. Every one of that array's ten positions, 0
   * through 9, has a field here.
   */
  public static int styleable_121_index_3   = 3;
  public static int styleable_131_index_8   = 8;
  /**
   * Position 44 of styleable_133 holds 2130969189. That array has 74 elements, so valid positions
   * are 0 to 73.
   */
  public static int styleable_133_index_44  = 44;
  public static int styleable_024_index_13  = 13;
  public static int styleable_030_index_35  = 35;
  public static int styleable_102_index_24  = 24;
  public static int styleable_121_index_4   = 4;
  public static int styleable_131_index_9   = 9;
  public static int styleable_133_index_45  = 45;
  public static int styleable_024_index_14  = 14;
  public static int styleable_030_index_36  = 36;
  public static int styleable_078_index_0   = 0;
  public static int styleable_102_index_25  = 25;
  public static int styleable_121_index_5   = 5;
  /**
   * Position 10 of styleable_131 holds 16843692. Named positions for that array jump from 10 to 12
   * and then to 14, while the array itself has 16 elements.
   */
  public static int styleable_131_index_10  = 10;
  public static int styleable_133_index_46  = 46;
  public static int styleable_024_index_15  = 15;
  public static int styleable_030_index_37  = 37;
  public static int styleable_078_index_1   = 1;
  public static int styleable_102_index_26  = 26;
  public static int styleable_121_index_6   = 6;
  /**
   * Position 12 of styleable_131 is the first of its larger values, 2130969152. Positions 0 to 11
   * hold the smaller values.
   */
  public static int styleable_131_index_12  = 12;
  public static int styleable_133_index_47  = 47;
  public static int styleable_024_index_16  = 16;
  /**
   * Named positions for styleable_030 run 0 through 37 and 39 through 41. Position 39 holds
   * 2130969739, and position 38 holds 2130969725.
   */
  public static int styleable_030_index_39  = 39;
  public static int styleable_078_index_2   = 2;
  public static int styleable_102_index_27  = 27;
  public static int styleable_121_index_7   = 7;
  public static int styleable_131_index_14  = 14;
  public static int styleable_133_index_48  = 48;
  public static int styleable_024_index_17  = 17;
  public static int styleable_030_index_40  = 40;
  public static int styleable_078_index_3   = 3;
  public static int styleable_102_index_28  = 28;
  public static int styleable_121_index_8   = 8;
  public static int styleable_133_index_49  = 49;
  /**
   * styleable_020 has 27 elements, and each of its positions 0 through 26 has a field in this
   * block. Position 0 holds 2130968655.
   */
  public static int styleable_020_index_0   = 0;
  public static int styleable_024_index_18  = 18;
  public static int styleable_030_index_41  = 41;
  public static int styleable_078_index_4   = 4;
  public static int styleable_099_index_0   = 0;
  /**
   * Named positions for styleable_102 start at 1 and run 1 through 28 and 31 through 35. Position
   * 31 holds 2130969812.
   */
  public static int styleable_102_index_31  = 31;
  public static int styleable_121_index_9   = 9;
  public static int styleable_132_index_0   = 0;
  public static int styleable_133_index_50  = 50;
  public static int styleable_020_index_1   = 1;
  public static int styleable_024_index_19  = 19;
  public static int styleable_078_index_5   = 5;
  public static int styleable_099_index_1   = 1;
  public static int styleable_102_index_32  = 32;
  public static int styleable_133_index_51  = 51;
  public static int styleable_020_index_2   = 2;
  public static int styleable_024_index_20  = 20;
  public static int styleable_078_index_6   = 6;
  public static int styleable_099_index_2   = 2;
  public static int styleable_102_index_33  = 33;
  /**
   * Position 0 of styleable_133 holds 16842766, the smallest of its values. Its first seven
   * positions, 0 to 6, hold the values below 2130968579.
   */
  public static int styleable_133_index_0   = 0;
  public static int styleable_133_index_52  = 52;
  public static int styleable_020_index_3   = 3;
  public static int styleable_024_index_21  = 21;
  public static int styleable_078_index_7   = 7;
  public static int styleable_099_index_3   = 3;
  public static int styleable_102_index_34  = 34;
  public static int styleable_133_index_1   = 1;
  public static int styleable_133_index_53  = 53;
  public static int styleable_020_index_4   = 4;
  /**
   * Position 23 of styleable_024 holds 2130969730, its last element. That array's named positions
   * run 0 through 21 plus 23. Position 22 holds 2130969725.
   */
  public static int styleable_024_index_23  = 23;
  public static int styleable_033_index_0   = 0;
  public static int styleable_074_index_0   = 0;
  public static int styleable_078_index_8   = 8;
  public static int styleable_099_index_4   = 4;
  public static int styleable_102_index_35  = 35;
  public static int styleable_133_index_2   = 2;
  public static int styleable_133_index_54  = 54;
  public static int styleable_020_index_5   = 5;
  public static int styleable_033_index_1   = 1;
  public static int styleable_074_index_1   = 1;
  public static int styleable_078_index_9   = 9;
  public static int styleable_133_index_3   = 3;
  public static int styleable_133_index_55  = 55;
  public static int styleable_020_index_6   = 6;
  public static int styleable_074_index_2   = 2;
  /**
   * styleable_100 has sixteen elements, and fields here hold every position from 0 through 15.
   * Position 0 holds 2130968615.
   */
  public static int styleable_100_index_0   = 0;
  public static int styleable_133_index_4   = 4;
  public static int styleable_133_index_56  = 56;
  public static int styleable_020_index_7   = 7;
  public static int styleable_034_index_0   = 0;
  public static int styleable_074_index_3   = 3;
  public static int styleable_100_index_1   = 1;
  public static int styleable_133_index_5   = 5;
  public static int styleable_133_index_57  = 57;
  public static int styleable_020_index_8   = 8;
  public static int styleable_034_index_1   = 1;
  public static int styleable_074_index_4   = 4;
  /**
   * Named positions for styleable_080 are 0 to 4 and 6 to 10, out of eleven elements. Position 0
   * holds 16843015, and position 5 holds 2130968752.
   */
  public static int styleable_080_index_0   = 0;
  public static int styleable_100_index_2   = 2;
  public static int styleable_133_index_6   = 6;
  public static int styleable_133_index_58  = 58;
  public static int styleable_020_index_9   = 9;
  /**
   * styleable_028 has eleven elements but only position 0 is held by a field here; it reads
   * 2130968762.
   */
  public static int styleable_028_index_0   = 0;
  public static int styleable_034_index_2   = 2;
  public static int styleable_074_index_5   = 5;
  public static int styleable_080_index_1   = 1;
  public static int styleable_100_index_3   = 3;
  public static int styleable_133_index_7   = 7;
  public static int styleable_133_index_59  = 59;
  public static int styleable_020_index_10  = 10;
  public static int styleable_074_index_6   = 6;
  public static int styleable_080_index_2   = 2;
  public static int styleable_100_index_4   = 4;
  /**
   * styleable_130 has 27 elements and every position 0 to 26 has a field in this block. Position 0
   * holds 2130969839.
   */
  public static int styleable_130_index_0   = 0;
  public static int styleable_133_index_8   = 8;
  public static int styleable_133_index_60  = 60;
  public static int styleable_020_index_11  = 11;
  public static int styleable_080_index_3   = 3;
  public static int styleable_100_index_5   = 5;
  public static int styleable_108_index_0   = 0;
  public static int styleable_130_index_1   = 1;
  public static int styleable_133_index_9   = 9;
  public static int styleable_133_index_61  = 61;
  public static int styleable_020_index_12  = 12;
  public static int styleable_030_index_0   = 0;
  public static int styleable_075_index_0   = 0;
  public static int styleable_080_index_4   = 4;
  public static int styleable_100_index_6   = 6;
  public static int styleable_130_index_2   = 2;
  public static int styleable_133_index_10  = 10;
  /**
   * Position 64 of styleable_133 holds 2130969789. Named positions for that array run 0 through 61
   * and 64 through 73. Positions 62 and 63 hold 2130969717 and 2130969725.
   */
  public static int styleable_133_index_64  = 64;
  public static int styleable_020_index_13  = 13;
  public static int styleable_030_index_1   = 1;
  public static int styleable_075_index_1   = 1;
  public static int styleable_080_index_6   = 6;
  public static int styleable_100_index_7   = 7;
  public static int styleable_130_index_3   = 3;
  public static int styleable_133_index_11  = 11;
  public static int styleable_133_index_65  = 65;
  public static int styleable_020_index_14  = 14;
  public static int styleable_030_index_2   = 2;
  public static int styleable_075_index_2   = 2;
  public static int styleable_080_index_7   = 7;
  public static int styleable_100_index_8   = 8;
  public static int styleable_130_index_4   = 4;
  public static int styleable_133_index_12  = 12;
  public static int styleable_133_index_66  = 66;
  public static int styleable_020_index_15  = 15;
  public static int styleable_030_index_3   = 3;
  public static int styleable_075_index_3   = 3;
  public static int styleable_080_index_8   = 8;
  public static int styleable_100_index_9   = 9;
  /**
   * styleable_111 has twelve elements, and position 0, holding 16842948, is the only one with a
   * field here.
   */
  public static int styleable_111_index_0   = 0;
  public static int styleable_130_index_5   = 5;
  public static int styleable_133_index_13  = 13;
  public static int styleable_133_index_67  = 67;
  public static int styleable_020_index_16  = 16;
  public static int styleable_030_index_4   = 4;
  public static int styleable_075_index_4   = 4;
  public static int styleable_080_index_9   = 9;
  public static int styleable_100_index_10  = 10;
  public static int styleable_130_index_6   = 6;
  public static int styleable_133_index_14  = 14;
  public static int styleable_133_index_68  = 68;
  public static int styleable_020_index_17  = 17;
  public static int styleable_030_index_5   = 5;
  public static int styleable_075_index_5   = 5;
  public static int styleable_080_index_10  = 10;
  public static int styleable_100_index_11  = 11;
  /**
   * styleable_112, styleable_113, styleable_108 and styleable_132 each have one element, so their
   * only position field is 0. Any other index on them throws ArrayIndexOutOfBoundsException.
   */
  public static int styleable_112_index_0   = 0;
  public static int styleable_130_index_7   = 7;
  public static int styleable_133_index_15  = 15;
  public static int styleable_133_index_69  = 69;
  public static int styleable_020_index_18  = 18;
  public static int styleable_030_index_6   = 6;
  public static int styleable_075_index_6   = 6;
  public static int styleable_100_index_12  = 12;
  public static int styleable_130_index_8   = 8;
  public static int styleable_133_index_16  = 16;
  public static int styleable_133_index_70  = 70;
  public static int styleable_020_index_19  = 19;
  public static int styleable_030_index_7   = 7;
  public static int styleable_075_index_7   = 7;
  public static int styleable_100_index_13  = 13;
  public static int styleable_113_index_0   = 0;
  public static int styleable_130_index_9   = 9;
  public static int styleable_133_index_17  = 17;
  public static int styleable_133_index_71  = 71;
  public static int styleable_020_index_20  = 20;
  public static int styleable_030_index_8   = 8;
  public static int styleable_075_index_8   = 8;
  public static int styleable_100_index_14  = 14;
  public static int styleable_130_index_10  = 10;
  public static int styleable_133_index_18  = 18;
  public static int styleable_133_index_72  = 72;
  public static int styleable_020_index_21  = 21;
  public static int styleable_030_index_9   = 9;
  public static int styleable_075_index_9   = 9;
  /**
   * styleable_083 has two elements, 2130968752 and 2130970028. These same values sit at positions
   * 5 and 10 of styleable_080.
   */
  public static int styleable_083_index_0   = 0;
  public static int styleable_100_index_15  = 15;
  public static int styleable_130_index_11  = 11;
  public static int styleable_133_index_19  = 19;
  public static int styleable_133_index_73  = 73;
  public static int styleable_020_index_22  = 22;
  public static int styleable_030_index_10  = 10;
  public static int styleable_075_index_10  = 10;
  public static int styleable_083_index_1   = 1;
  public static int styleable_130_index_12  = 12;
  public static int styleable_133_index_20  = 20;
  public static int styleable_020_index_23  = 23;
  public static int styleable_030_index_11  = 11;
  public static int styleable_075_index_11  = 11;
  /**
   * styleable_116 has ten elements and each position 0 to 9 has a field. The values climb by one
   * except between positions 4 and 5, where 2130968950 is followed by 2130968952.
   */
  public static int styleable_116_index_0   = 0;
  public static int styleable_130_index_13  = 13;
  public static int styleable_133_index_21  = 21;
  /**
   * Position 0 of styleable_134 holds 16842804. That value is also at position 0 of styleable_018,
   * styleable_087, styleable_114, styleable_115 and styleable_136.
   */
  public static int styleable_134_index_0   = 0;
  public static int styleable_020_index_24  = 24;
  public static int styleable_030_index_12  = 12;
  public static int styleable_075_index_12  = 12;
  /**
   * styleable_084 holds just 2130969717 and 2130969725, and both positions have fields here.
   */
  public static int styleable_084_index_0   = 0;
  /**
   * Position 1 of styleable_102 holds 16842964. Position 0 holds 16842931, the same value as the
   * single element of styleable_002.
   */
  public static int styleable_102_index_1   = 1;
  public static int styleable_116_index_1   = 1;
  public static int styleable_130_index_14  = 14;
  public static int styleable_133_index_22  = 22;
  public static int styleable_134_index_1   = 1;
  public static int styleable_020_index_25  = 25;
  public static int styleable_030_index_13  = 13;
  /**
   * styleable_049 and styleable_051 both start with 2130968701, so styleable_049_index_0 and
   * styleable_051_index_0 read the same value from different arrays.
   */
  public static int styleable_049_index_0   = 0;
  public static int styleable_075_index_13  = 13;
  public static int styleable_084_index_1   = 1;
  public static int styleable_102_index_2   = 2;
  public static int styleable_116_index_2   = 2;
  public static int styleable_130_index_15  = 15;
  public static int styleable_133_index_23  = 23;
  public static int styleable_134_index_2   = 2;
  public static int styleable_020_index_26  = 26;
  public static int styleable_030_index_14  = 14;
  public static int styleable_049_index_1   = 1;
  public static int styleable_075_index_14  = 14;
  public static int styleable_102_index_3   = 3;
  public static int styleable_116_index_3   = 3;
  public static int styleable_130_index_16  = 16;
  public static int styleable_133_index_24  = 24;
  public static int styleable_030_index_15  = 15;
  public static int styleable_075_index_15  = 15;
  public static int styleable_102_index_4   = 4;
  public static int styleable_116_index_4   = 4;
  public static int styleable_130_index_17  = 17;
  public static int styleable_133_index_25  = 25;
  public static int styleable_030_index_16  = 16;
  public static int styleable_075_index_16  = 16;
  /**
   * Position 0 of styleable_086 holds 16843958. styleable_087 has the same values at positions 1
   * and 2 but 16842804 at position 0.
   */
  public static int styleable_086_index_0   = 0;
  public static int styleable_102_index_5   = 5;
  public static int styleable_116_index_5   = 5;
  public static int styleable_130_index_18  = 18;
  public static int styleable_133_index_26  = 26;
  public static int styleable_030_index_17  = 17;
  public static int styleable_051_index_0   = 0;
  /**
   * Named positions for styleable_075 run 0 through 16 and 19 through 21, out of 22 elements.
   * Position 19 holds 2130969809. Positions 17 and 18 hold 2130969717 and 2130969725.
   */
  public static int styleable_075_index_19  = 19;
  public static int styleable_086_index_1   = 1;
  public static int styleable_102_index_6   = 6;
  public static int styleable_116_index_6   = 6;
  public static int styleable_130_index_19  = 19;
  public static int styleable_133_index_27  = 27;
  public static int styleable_023_index_0   = 0;
  public static int styleable_030_index_18  = 18;
  public static int styleable_075_index_20  = 20;
  public static int styleable_086_index_2   = 2;
  public static int styleable_102_index_7   = 7;
  public static int styleable_116_index_7   = 7;
  public static int styleable_130_index_20  = 20;
  public static int styleable_133_index_28  = 28;
  /**
   * styleable_011 has nine elements and positions 0 through 8 all have fields. Position 3 holds
   * 2130969044, a value that also appears in many other arrays.
   */
  public static int styleable_011_index_0   = 0;
  public static int styleable_023_index_1   = 1;
  public static int styleable_030_index_19  = 19;
  public static int styleable_075_index_21  = 21;
  public static int styleable_102_index_8   = 8;
  public static int styleable_116_index_8   = 8;
  public static int styleable_130_index_21  = 21;
  public static int styleable_133_index_29  = 29;
  public static int styleable_011_index_1   = 1;
  public static int styleable_023_index_2   = 2;
  public static int styleable_030_index_20  = 20;
  public static int styleable_087_index_0   = 0;
  public static int styleable_102_index_9   = 9;
  public static int styleable_116_index_9   = 9;
  public static int styleable_130_index_22  = 22;
  public static int styleable_133_index_30  = 30;
  public static int styleable_011_index_2   = 2;
  public static int styleable_030_index_21  = 21;
  public static int styleable_076_index_0   = 0;
  public static int styleable_087_index_1   = 1;
  public static int styleable_102_index_10  = 10;
  public static int styleable_130_index_23  = 23;
  public static int styleable_133_index_31  = 31;
  public static int styleable_011_index_3   = 3;
  public static int styleable_024_index_0   = 0;
  public static int styleable_030_index_22  = 22;
  public static int styleable_055_index_0   = 0;
  public static int styleable_076_index_1   = 1;
  public static int styleable_087_index_2   = 2;
  public static int styleable_102_index_11  = 11;
  public static int styleable_130_index_24  = 24;
  public static int styleable_133_index_32  = 32;
  public static int styleable_011_index_4   = 4;
  public static int styleable_024_index_1   = 1;
  public static int styleable_030_index_23  = 23;
  public static int styleable_055_index_1   = 1;
  public static int styleable_076_index_2   = 2;
  public static int styleable_102_index_12  = 12;
  /**
   * styleable_118 has eight elements, and only positions 2 to 6 have fields. Position 2 holds
   * 16843840, and position 6 holds 2130969717.
   */
  public static int styleable_118_index_2   = 2;
  public static int styleable_130_index_25  = 25;
  public static int styleable_133_index_33  = 33;
  public static int styleable_011_index_5   = 5;
  public static int styleable_024_index_2   = 2;
  public static int styleable_030_index_24  = 24;
  public static int styleable_055_index_2   = 2;
  public static int styleable_076_index_3   = 3;
  public static int styleable_102_index_13  = 13;
  public static int styleable_118_index_3   = 3;
  public static int styleable_130_index_26  = 26;
  public static int styleable_133_index_34  = 34;
  public static int styleable_011_index_6   = 6;
  public static int styleable_024_index_3   = 3;
  public static int styleable_030_index_25  = 25;
  public static int styleable_089_index_0   = 0;
  public static int styleable_102_index_14  = 14;
  public static int styleable_118_index_4   = 4;
  public static int styleable_133_index_35  = 35;
  public static int styleable_011_index_7   = 7;
  public static int styleable_024_index_4   = 4;
  public static int styleable_030_index_26  = 26;
  /**
   * Position 1 of styleable_077 holds 2130968676. Position 6 holds 2130969581.
   */
  public static int styleable_077_index_1   = 1;
  public static int styleable_089_index_1   = 1;
  public static int styleable_102_index_15  = 15;
  public static int styleable_118_index_5   = 5;
  /**
   * Position 0 of styleable_131 holds 16842901, which is also at position 1 of styleable_030.
   */
  public static int styleable_131_index_0   = 0;
  public static int styleable_133_index_36  = 36;
  public static int styleable_011_index_8   = 8;
  public static int styleable_024_index_5   = 5;
  public static int styleable_030_index_27  = 27;
  public static int styleable_077_index_2   = 2;
  public static int styleable_089_index_2   = 2;
  public static int styleable_102_index_16  = 16;
  public static int styleable_118_index_6   = 6;
  public static int styleable_131_index_1   = 1;
  public static int styleable_133_index_37  = 37;
  public static int styleable_024_index_6   = 6;
  public static int styleable_030_index_28  = 28;
  public static int styleable_077_index_3   = 3;
  public static int styleable_089_index_3   = 3;
  public static int styleable_102_index_17  = 17;
  public static int styleable_131_index_2   = 2;
  public static int styleable_133_index_38  = 38;
  public static int styleable_024_index_7   = 7;
  public static int styleable_030_index_29  = 29;
  public static int styleable_077_index_4   = 4;
  public static int styleable_089_index_4   = 4;
  public static int styleable_102_index_18  = 18;
  public static int styleable_131_index_3   = 3;
  public static int styleable_133_index_39  = 39;
  /**
   * styleable_013 has three elements, 2130969374 to 2130969376, and each has a field here.
   */
  public static int styleable_013_index_0   = 0;
  public static int styleable_024_index_8   = 8;
  public static int styleable_030_index_30  = 30;
  public static int styleable_077_index_5   = 5;
  public static int styleable_102_index_19  = 19;
  public static int styleable_131_index_4   = 4;
  public static int styleable_133_index_40  = 40;
  public static int styleable_013_index_1   = 1;
  public static int styleable_024_index_9   = 9;
  public static int styleable_030_index_31  = 31;
  /**
   * Position 7 of styleable_077 holds 2130969668. It follows position 5 in the named sequence.
   */
  public static int styleable_077_index_7   = 7;
  public static int styleable_102_index_20  = 20;
  /**
   * Position 0 of styleable_121 holds 16843039. That value also starts styleable_118 and appears
   * at position 2 of styleable_133.
   */
  public static int styleable_121_index_0   = 0;
  public static int styleable_131_index_5   = 5;
  public static int styleable_133_index_41  = 41;
  public static int styleable_013_index_2   = 2;
  public static int styleable_024_index_10  = 10;
  public static int styleable_030_index_32  = 32;
  public static int styleable_077_index_8   = 8;
  public static int styleable_102_index_21  = 21;
  public static int styleable_121_index_1   = 1;
  public static int styleable_131_index_6   = 6;
  public static int styleable_133_index_42  = 42;
  public static int styleable_024_index_11  = 11;
  public static int styleable_030_index_33  = 33;
  public static int styleable_077_index_9   = 9;
  public static int styleable_102_index_22  = 22;
  public static int styleable_121_index_2   = 2;
  public static int styleable_131_index_7   = 7;
  /**
   * Position 43 of styleable_133 holds 2130969188. Fields for this array are spread through the
   * whole block rather than grouped, so a search by name finds them faster than scanning.
   */
  public static int styleable_133_index_43  = 43;

  // Attribute resource id arrays.

  public static int[] styleable_001 = {
    2130968667,
    2130968674,
    2130968675,
    2130968927,
    2130968928,
    2130968929,
    2130968930,
    2130968931,
    2130968932,
    2130968974,
    2130969006,
    2130969007,
    2130969044,
    2130969187,
    2130969195,
    2130969203,
    2130969204,
    2130969208,
    2130969228,
    2130969253,
    2130969403,
    2130969575,
    2130969639,
    2130969659,
    2130969660,
    2130969817,
    2130969821,
    2130969968,
    2130969982,
  };
  /**
   * A single element, 16842931, so only index 0 is valid. The same value is the first element of
   * styleable_044, styleable_069 and styleable_102.
   */
  public static int[] styleable_002 = {
    16842931,
  };
  /**
   * A single element, 16843071. The same value is at position 0 of styleable_027 and position 11
   * of styleable_039.
   */
  public static int[] styleable_003 = {
    16843071,
  };
  /**
   * An array of length 0. A loop over it runs no times, and any index throws
   * ArrayIndexOutOfBoundsException. styleable_014 is also empty, but the two are separate objects,
   * so == on them is false while Arrays.equals is true.
   */
  public static int[] styleable_004 = {
  };
  /**
   * Six elements. Five of them, all but 2130968833, also occur in styleable_001.
   */
  public static int[] styleable_005 = {
    2130968667,
    2130968674,
    2130968833,
    2130969187,
    2130969821,
    2130969982,
  };
  public static int[] styleable_006 = {
    2130969077,
    2130969235,
  };
  /**
   * Eight elements: 16842994 first, then seven larger values in increasing order. No position
   * field above holds an index into this array.
   */
  public static int[] styleable_007 = {
    16842994,
    2130968745,
    2130968748,
    2130969392,
    2130969393,
    2130969570,
    2130969743,
    2130969761,
  };
  /**
   * Six elements. styleable_124 holds the same six values in the same order, but as a separate
   * array object, so a change to one leaves the other as it is.
   */
  public static int[] styleable_008 = {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533,
  };
  /**
   * Two elements. 16843161 at position 1 here is position 0 of styleable_010 and the only element
   * of styleable_125.
   */
  public static int[] styleable_009 = {
    16842960,
    16843161,
  };
  public static int[] styleable_010 = {
    16843161,
    16843849,
    16843850,
    16843851,
  };
  /**
   * Nine elements, each addressed by styleable_011_index_0 through styleable_011_index_8. Position
   * 8 holds 2130969807.
   */
  public static int[] styleable_011 = {
    16842964,
    16843919,
    16844096,
    2130969044,
    2130969078,
    2130969381,
    2130969382,
    2130969383,
    2130969807,
  };
  /**
   * Four elements in increasing order, with a gap between 2130969799 and 2130969803.
   */
  public static int[] styleable_012 = {
    2130969798,
    2130969799,
    2130969803,
    2130969804,
  };
  /**
   * Three consecutive values. Each position has a field above.
   */
  public static int[] styleable_013 = {
    2130969374,
    2130969375,
    2130969376,
  };
  /**
   * Empty, like styleable_004. Reading any position throws ArrayIndexOutOfBoundsException.
   */
  public static int[] styleable_014 = {
  };
  public static int[] styleable_015 = {
    16843033,
    2130969785,
    2130969965,
    2130969966,
  };
  public static int[] styleable_016 = {
    16843074,
    2130969958,
    2130969959,
    2130969960,
  };
  /**
   * Seven elements, all below 2130968579: 16842804, a run of four from 16843117 to 16843120, then
   * 16843666 and 16843667.
   */
  public static int[] styleable_017 = {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667,
  };
  /**
   * Twenty-two elements. It starts with 16842804, and its last two values, 2130969873 and
   * 2130969928, are also the last two of styleable_131.
   */
  public static int[] styleable_018 = {
    16842804,
    2130968659,
    2130968660,
    2130968661,
    2130968662,
    2130968663,
    2130969022,
    2130969023,
    2130969024,
    2130969025,
    2130969027,
    2130969028,
    2130969029,
    2130969030,
    2130969048,
    2130969114,
    2130969152,
    2130969161,
    2130969284,
    2130969385,
    2130969873,
    2130969928,
  };
  /**
   * One of the longest arrays here. Two small values lead, followed by more than a hundred larger
   * ones in increasing order. No position field above holds an index into it, so any reader must
   * get positions some other way.
   */
  public static int[] styleable_019 = {
    16842839,
    16842926,
    2130968579,
    2130968580,
    2130968581,
    2130968582,
    2130968583,
    2130968584,
    2130968585,
    2130968586,
    2130968587,
    2130968588,
    2130968589,
    2130968590,
    2130968591,
    2130968593,
    2130968594,
    2130968595,
    2130968596,
    2130968597,
    2130968598,
    2130968599,
    2130968600,
    2130968601,
    2130968602,
    2130968603,
    2130968604,
    2130968605,
    2130968606,
    2130968607,
    2130968608,
    2130968609,
    2130968610,
    2130968611,
    2130968617,
    2130968623,
    2130968624,
    2130968625,
    2130968626,
    2130968657,
    2130968717,
    2130968737,
    2130968738,
    2130968739,
    2130968740,
    2130968741,
    2130968750,
    2130968751,
    2130968779,
    2130968790,
    2130968846,
    2130968848,
    2130968849,
    2130968851,
    2130968852,
    2130968853,
    2130968854,
    2130968879,
    2130968881,
    2130968903,
    2130968942,
    2130968997,
    2130969002,
    2130969003,
    2130969012,
    2130969017,
    2130969035,
    2130969036,
    2130969040,
    2130969041,
    2130969043,
    2130969203,
    2130969222,
    2130969388,
    2130969389,
    2130969390,
    2130969391,
    2130969394,
    2130969395,
    2130969396,
    2130969397,
    2130969398,
    2130969399,
    2130969400,
    2130969401,
    2130969402,
    2130969606,
    2130969607,
    2130969608,
    2130969638,
    2130969640,
    2130969667,
    2130969669,
    2130969670,
    2130969671,
    2130969705,
    2130969710,
    2130969712,
    2130969713,
    2130969772,
    2130969773,
    2130969835,
    2130969896,
    2130969898,
    2130969899,
    2130969900,
    2130969902,
    2130969903,
    2130969904,
    2130969905,
    2130969916,
    2130969917,
    2130969985,
    2130969986,
    2130969988,
    2130969989,
    2130970035,
    2130970050,
    2130970051,
    2130970052,
    2130970053,
    2130970054,
    2130970055,
    2130970056,
    2130970057,
    2130970058,
    2130970059,
  };
  /**
   * Twenty-seven elements, all named by styleable_020_index_0 to styleable_020_index_26. Worked
   * example: styleable_020_index_18 is 18, and position 18 holds 2130969205.
   */
  public static int[] styleable_020 = {
    2130968655,
    2130968668,
    2130968678,
    2130968679,
    2130968680,
    2130968681,
    2130968682,
    2130968684,
    2130968685,
    2130968686,
    2130968687,
    2130968688,
    2130968689,
    2130968690,
    2130968691,
    2130968692,
    2130968693,
    2130968694,
    2130969205,
    2130969206,
    2130969283,
    2130969479,
    2130969484,
    2130969583,
    2130969585,
    2130970033,
    2130970034,
  };
  /**
   * Ten elements, starting with 16843065. No position field above points into this array.
   */
  public static int[] styleable_021 = {
    16843065,
    2130969192,
    2130969229,
    2130969234,
    2130969514,
    2130969731,
    2130969733,
    2130969998,
    2130970001,
    2130970008,
  };
  /**
   * Seventeen elements. Position 2 holds 2130969044, and positions 3 to 9 hold seven consecutive
   * values from 2130969098 to 2130969104.
   */
  public static int[] styleable_022 = {
    2130968621,
    2130968676,
    2130969044,
    2130969098,
    2130969099,
    2130969100,
    2130969101,
    2130969102,
    2130969103,
    2130969104,
    2130969196,
    2130969506,
    2130969574,
    2130969598,
    2130969600,
    2130969601,
    2130969681,
  };
  /**
   * Five elements. Only positions 0 to 2 have fields. Positions 3 and 4 hold 2130969717 and
   * 2130969725, the same pair styleable_024 holds at 21 and 22.
   */
  public static int[] styleable_023 = {
    16843072,
    2130968917,
    2130969247,
    2130969717,
    2130969725,
  };
  /**
   * Twenty-four elements. Worked example: styleable_024_index_12 is 12, which reads 2130968712,
   * the last of the run from 2130968703 that skips 2130968708. Position 13 then jumps to
   * 2130969169.
   */
  public static int[] styleable_024 = {
    16843039,
    16843040,
    16843840,
    2130968676,
    2130968703,
    2130968704,
    2130968705,
    2130968706,
    2130968707,
    2130968709,
    2130968710,
    2130968711,
    2130968712,
    2130969169,
    2130969426,
    2130969427,
    2130969428,
    2130969598,
    2130969600,
    2130969601,
    2130969605,
    2130969717,
    2130969725,
    2130969730,
  };
  /**
   * A single element, 2130968632. No field above holds its position.
   */
  public static int[] styleable_025 = {
    2130968632,
  };
  public static int[] styleable_026 = {
    2130969666,
    2130969728,
  };
  /**
   * Thirteen elements. Two small values, 16843071 and 16843072, come first. Positions 8 to 12
   * share values with styleable_117.
   */
  public static int[] styleable_027 = {
    16843071,
    16843072,
    2130968754,
    2130968755,
    2130968756,
    2130968758,
    2130968759,
    2130968760,
    2130968933,
    2130968934,
    2130968936,
    2130968937,
    2130968939,
  };
  /**
   * Eleven consecutive values, 2130968762 through 2130968772. Position k therefore holds
   * 2130968762 plus k, and only position 0 has a field.
   */
  public static int[] styleable_028 = {
    2130968762,
    2130968763,
    2130968764,
    2130968765,
    2130968766,
    2130968767,
    2130968768,
    2130968769,
    2130968770,
    2130968771,
    2130968772,
  };
  /**
   * Four elements: 16843016, then three consecutive values from 2130968776.
   */
  public static int[] styleable_029 = {
    16843016,
    2130968776,
    2130968777,
    2130968778,
  };
  /**
   * Forty-two elements. The first seven are the small values 16842804 through 16843237. Position
   * 37 holds 2130969717 and position 41 holds 2130969933, the last valid index.
   */
  public static int[] styleable_030 = {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130968782,
    2130968783,
    2130968787,
    2130968788,
    2130968791,
    2130968792,
    2130968793,
    2130968795,
    2130968796,
    2130968797,
    2130968798,
    2130968799,
    2130968800,
    2130968801,
    2130968806,
    2130968807,
    2130968808,
    2130968810,
    2130968826,
    2130968827,
    2130968828,
    2130968829,
    2130968830,
    2130968831,
    2130968832,
    2130969062,
    2130969193,
    2130969209,
    2130969214,
    2130969686,
    2130969717,
    2130969725,
    2130969739,
    2130969918,
    2130969933,
  };
  /**
   * Seven elements. Position 4 holds 2130969714 and position 6 holds 2130969764, the same values
   * styleable_076 holds at positions 2 and 3.
   */
  public static int[] styleable_031 = {
    2130968781,
    2130968802,
    2130968803,
    2130968804,
    2130969714,
    2130969762,
    2130969764,
  };
  public static int[] styleable_032 = {
    2130969230,
    2130969232,
    2130969233,
  };
  /**
   * Two elements, 2130968822 and 2130968825, both addressed by fields above.
   */
  public static int[] styleable_033 = {
    2130968822,
    2130968825,
  };
  /**
   * Three elements, all with fields. Position 1, 2130969457, is also the single element of
   * styleable_108.
   */
  public static int[] styleable_034 = {
    2130968823,
    2130969457,
    2130969715,
  };
  /**
   * Twenty-four elements, with a run of eight consecutive values from 2130969080 to 2130969087 at
   * positions 4 to 11.
   */
  public static int[] styleable_035 = {
    2130968837,
    2130968838,
    2130968839,
    2130968940,
    2130969080,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969097,
    2130969163,
    2130969483,
    2130969694,
    2130969696,
    2130969808,
    2130969968,
    2130969970,
    2130969971,
    2130969978,
    2130969981,
    2130969984,
  };
  public static int[] styleable_036 = {
    2130969296,
    2130969297,
  };
  public static int[] styleable_037 = {
    16843173,
    16843551,
    16844359,
    2130968633,
    2130969279,
  };
  public static int[] styleable_038 = {
    16843015,
    2130968742,
    2130968752,
    2130968753,
  };
  /**
   * A long array. It starts with 27 small values, then larger ones, including a long run that
   * styleable_040, styleable_042 and styleable_067 also contain. Those arrays differ in which
   * values surround the shared run, so positions are not the same across them.
   */
  public static int[] styleable_039 = {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968637,
    2130968640,
    2130968698,
    2130968699,
    2130968700,
    2130968774,
    2130968922,
    2130968923,
    2130969021,
    2130969132,
    2130969133,
    2130969134,
    2130969135,
    2130969136,
    2130969137,
    2130969138,
    2130969139,
    2130969140,
    2130969141,
    2130969142,
    2130969143,
    2130969144,
    2130969146,
    2130969147,
    2130969148,
    2130969149,
    2130969150,
    2130969183,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969304,
    2130969305,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969315,
    2130969316,
    2130969317,
    2130969318,
    2130969319,
    2130969320,
    2130969321,
    2130969322,
    2130969323,
    2130969324,
    2130969325,
    2130969326,
    2130969327,
    2130969328,
    2130969329,
    2130969330,
    2130969331,
    2130969332,
    2130969333,
    2130969334,
    2130969335,
    2130969336,
    2130969337,
    2130969338,
    2130969339,
    2130969340,
    2130969341,
    2130969342,
    2130969343,
    2130969345,
    2130969346,
    2130969350,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969360,
    2130969379,
    2130969564,
    2130969565,
    2130969614,
    2130969622,
    2130969631,
    2130969661,
    2130969662,
    2130969663,
    2130970011,
    2130970013,
    2130970015,
    2130970040,
  };
  /**
   * A long array, like styleable_039 but with a different leading set of small values. The same
   * value can therefore sit at a different position here. For example, 16843039 is at position 14
   * here and at position 9 in styleable_039.
   */
  public static int[] styleable_040 = {
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16842996,
    16842997,
    16842998,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843701,
    16843702,
    16843840,
    16844091,
    16844092,
    2130968698,
    2130968699,
    2130968700,
    2130968774,
    2130968814,
    2130968815,
    2130968816,
    2130968817,
    2130968818,
    2130968919,
    2130968922,
    2130968923,
    2130969132,
    2130969133,
    2130969134,
    2130969135,
    2130969136,
    2130969137,
    2130969138,
    2130969139,
    2130969140,
    2130969141,
    2130969142,
    2130969143,
    2130969144,
    2130969146,
    2130969147,
    2130969148,
    2130969149,
    2130969150,
    2130969183,
    2130969288,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969304,
    2130969305,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969315,
    2130969316,
    2130969317,
    2130969318,
    2130969319,
    2130969320,
    2130969321,
    2130969322,
    2130969323,
    2130969324,
    2130969325,
    2130969326,
    2130969327,
    2130969328,
    2130969329,
    2130969330,
    2130969331,
    2130969332,
    2130969333,
    2130969334,
    2130969335,
    2130969336,
    2130969337,
    2130969338,
    2130969339,
    2130969340,
    2130969341,
    2130969342,
    2130969343,
    2130969345,
    2130969346,
    2130969350,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969360,
    2130969372,
    2130969379,
  };
  /**
   * Two elements, 2130968925 and 2130969627.
   */
  public static int[] styleable_041 = {
    2130968925,
    2130969627,
  };
  /**
   * A long array close to styleable_039, but it adds 16843189 and 16843190 after position 12, so
   * later shared values sit at higher positions here.
   */
  public static int[] styleable_042 = {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968637,
    2130968640,
    2130968698,
    2130968699,
    2130968700,
    2130968774,
    2130968918,
    2130968922,
    2130968923,
    2130968995,
    2130969021,
    2130969132,
    2130969133,
    2130969134,
    2130969135,
    2130969136,
    2130969137,
    2130969138,
    2130969139,
    2130969140,
    2130969141,
    2130969142,
    2130969143,
    2130969144,
    2130969146,
    2130969147,
    2130969148,
    2130969149,
    2130969150,
    2130969183,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969304,
    2130969305,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969315,
    2130969317,
    2130969318,
    2130969319,
    2130969320,
    2130969321,
    2130969322,
    2130969323,
    2130969324,
    2130969325,
    2130969326,
    2130969327,
    2130969328,
    2130969329,
    2130969330,
    2130969331,
    2130969332,
    2130969333,
    2130969334,
    2130969335,
    2130969336,
    2130969337,
    2130969338,
    2130969340,
    2130969341,
    2130969342,
    2130969343,
    2130969345,
    2130969346,
    2130969350,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969360,
    2130969379,
    2130969564,
    2130969565,
    2130969614,
    2130969622,
    2130969631,
    2130969663,
    2130969796,
    2130970013,
    2130970015,
  };
  /**
   * Two elements, 2130969278 and 2130969806.
   */
  public static int[] styleable_043 = {
    2130969278,
    2130969806,
  };
  /**
   * Seven elements. It starts with 16842931, like styleable_002.
   */
  public static int[] styleable_044 = {
    16842931,
    2130969292,
    2130969293,
    2130969295,
    2130969344,
    2130969358,
    2130969359,
  };
  /**
   * Eleven elements. Positions 1 to 6 and 7 to 9 are consecutive runs separated by a skip from
   * 2130968973 to 2130968975.
   */
  public static int[] styleable_045 = {
    2130968654,
    2130968968,
    2130968969,
    2130968970,
    2130968971,
    2130968972,
    2130968973,
    2130968975,
    2130968976,
    2130968977,
    2130969510,
  };
  public static int[] styleable_046 = {
    2130968650,
    2130968651,
    2130968695,
    2130968845,
    2130969026,
    2130969168,
    2130969771,
    2130969939,
  };
  /**
   * A single element, 2130969044. This value is also at position 3 of styleable_011, 2 of
   * styleable_100, 6 of styleable_121 and 9 of styleable_075.
   */
  public static int[] styleable_047 = {
    2130969044,
  };
  /**
   * Seven elements. 2130969044 is at position 1.
   */
  public static int[] styleable_048 = {
    2130968836,
    2130969044,
    2130969088,
    2130969089,
    2130969193,
    2130969739,
    2130969753,
  };
  /**
   * Two elements, 2130968701 and 2130968702, both with fields. styleable_051 holds only the first
   * of them.
   */
  public static int[] styleable_049 = {
    2130968701,
    2130968702,
  };
  /**
   * Seventeen elements, starting with 16842766.
   */
  public static int[] styleable_050 = {
    16842766,
    2130968676,
    2130968677,
    2130968716,
    2130969044,
    2130969062,
    2130969105,
    2130969106,
    2130969193,
    2130969207,
    2130969481,
    2130969657,
    2130969686,
    2130969717,
    2130969725,
    2130969739,
    2130970026,
  };
  /**
   * A single element, 2130968701, read through styleable_051_index_0.
   */
  public static int[] styleable_051 = {
    2130968701,
  };
  /**
   * Three elements, 16842927, 2130969264 and 2130969386.
   */
  public static int[] styleable_052 = {
    16842927,
    2130969264,
    2130969386,
  };
  /**
   * Seven consecutive values, 2130969153 through 2130969159, so position k holds 2130969153 plus
   * k.
   */
  public static int[] styleable_053 = {
    2130969153,
    2130969154,
    2130969155,
    2130969156,
    2130969157,
    2130969158,
    2130969159,
  };
  /**
   * Ten elements: five small values, then five larger ones ending at 2130970020.
   */
  public static int[] styleable_054 = {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130969151,
    2130969160,
    2130969161,
    2130969162,
    2130970020,
  };
  /**
   * Three elements, each with a field above. Position 2 holds 2130969165.
   */
  public static int[] styleable_055 = {
    16843017,
    16843264,
    2130969165,
  };
  /**
   * Three elements. styleable_057 holds the same values without the middle one, 16842960, so the
   * shared 16842961 is at position 2 here and position 1 there.
   */
  public static int[] styleable_056 = {
    16842755,
    16842960,
    16842961,
  };
  /**
   * Two elements, 16842755 and 16842961.
   */
  public static int[] styleable_057 = {
    16842755,
    16842961,
  };
  /**
   * Twelve elements, all small values, ending with a run of four from 16844048 to 16844051.
   */
  public static int[] styleable_058 = {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051,
  };
  /**
   * Two elements, 16843173 and 16844052.
   */
  public static int[] styleable_059 = {
    16843173,
    16844052,
  };
  /**
   * Fourteen elements, ending with 2130970042.
   */
  public static int[] styleable_060 = {
    2130968635,
    2130968713,
    2130968735,
    2130968941,
    2130968963,
    2130969223,
    2130969224,
    2130969225,
    2130969226,
    2130969596,
    2130969688,
    2130969689,
    2130969691,
    2130970042,
  };
  /**
   * Eight elements. Its first six values match positions 14 to 19 of styleable_024.
   */
  public static int[] styleable_061 = {
    2130969426,
    2130969427,
    2130969428,
    2130969598,
    2130969600,
    2130969601,
    2130969603,
    2130969605,
  };
  /**
   * Nineteen elements: twelve small values, then seven larger ones.
   */
  public static int[] styleable_062 = {
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968967,
    2130969167,
    2130969564,
    2130969566,
    2130970011,
    2130970013,
    2130970015,
  };
  /**
   * Twenty-one elements. The first 16 equal the first 16 of styleable_065. The last five here are
   * 2130970044 to 2130970048, and there they are 2130970043 to 2130970047, so the tail values sit
   * one position apart between the two arrays.
   */
  public static int[] styleable_063 = {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968967,
    2130969167,
    2130969564,
    2130969566,
    2130970013,
    2130970015,
    2130970044,
    2130970045,
    2130970046,
    2130970047,
    2130970048,
  };
  /**
   * Twelve elements, with a run of four consecutive values from 2130969616 at positions 6 to 9.
   */
  public static int[] styleable_064 = {
    2130968967,
    2130969021,
    2130969167,
    2130969276,
    2130969566,
    2130969614,
    2130969616,
    2130969617,
    2130969618,
    2130969619,
    2130969765,
    2130970013,
  };
  /**
   * Twenty-one elements. Its shared head matches styleable_063, and 2130970043 at position 16
   * shifts its later values one position earlier than in styleable_063.
   */
  public static int[] styleable_065 = {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968967,
    2130969167,
    2130969564,
    2130969566,
    2130970013,
    2130970015,
    2130970043,
    2130970044,
    2130970045,
    2130970046,
    2130970047,
  };
  /**
   * Thirteen elements. It ends with two runs of three consecutive values, 2130970017 to 2130970019
   * and 2130970037 to 2130970039.
   */
  public static int[] styleable_066 = {
    2130969167,
    2130969566,
    2130969567,
    2130969568,
    2130969586,
    2130969588,
    2130969589,
    2130970017,
    2130970018,
    2130970019,
    2130970037,
    2130970038,
    2130970039,
  };
  /**
   * A long array. Nine small values lead, then larger values, many shared with styleable_039 and
   * styleable_040 but at other positions.
   */
  public static int[] styleable_067 = {
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130968698,
    2130968699,
    2130968700,
    2130968774,
    2130968922,
    2130968923,
    2130969183,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969304,
    2130969305,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969315,
    2130969316,
    2130969317,
    2130969318,
    2130969319,
    2130969320,
    2130969321,
    2130969322,
    2130969323,
    2130969324,
    2130969325,
    2130969326,
    2130969327,
    2130969328,
    2130969329,
    2130969330,
    2130969331,
    2130969333,
    2130969334,
    2130969335,
    2130969336,
    2130969337,
    2130969338,
    2130969339,
    2130969340,
    2130969341,
    2130969342,
    2130969343,
    2130969345,
    2130969346,
    2130969350,
    2130969351,
    2130969352,
    2130969353,
    2130969354,
    2130969355,
    2130969356,
    2130969360,
    2130969379,
    2130969480,
    2130969486,
    2130969513,
    2130969517,
  };
  /**
   * Nine elements. Five small values come first.
   */
  public static int[] styleable_068 = {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130969007,
    2130969015,
    2130969487,
    2130969737,
  };
  /**
   * Four elements, all small, starting with 16842931.
   */
  public static int[] styleable_069 = {
    16842931,
    16842996,
    16842997,
    16843137,
  };
  /**
   * Three elements, ending with 2130970007, the same as the last element of styleable_119.
   */
  public static int[] styleable_070 = {
    2130969227,
    2130969231,
    2130970007,
  };
  /**
   * Two elements, 16843436 and 16843437.
   */
  public static int[] styleable_071 = {
    16843436,
    16843437,
  };
  /**
   * Five elements. A run of four from 2130968669 is followed by 2130968676.
   */
  public static int[] styleable_072 = {
    2130968669,
    2130968670,
    2130968671,
    2130968672,
    2130968676,
  };
  /**
   * Six consecutive values, 2130969429 through 2130969434.
   */
  public static int[] styleable_073 = {
    2130969429,
    2130969430,
    2130969431,
    2130969432,
    2130969433,
    2130969434,
  };
  /**
   * Seven elements, each addressed by a field above. Positions 3 to 6 hold four consecutive values
   * from 2130969757.
   */
  public static int[] styleable_074 = {
    16843296,
    16843916,
    2130969034,
    2130969757,
    2130969758,
    2130969759,
    2130969760,
  };
  /**
   * Twenty-two elements. Worked example: styleable_075_index_9 is 9, which reads 2130969044.
   * Position 21, the last, holds 2130969983.
   */
  public static int[] styleable_075 = {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130968676,
    2130968677,
    2130968951,
    2130969044,
    2130969208,
    2130969210,
    2130969211,
    2130969212,
    2130969215,
    2130969216,
    2130969686,
    2130969717,
    2130969725,
    2130969809,
    2130969810,
    2130969983,
  };
  /**
   * Four elements, all with fields. Position 0 is 16842766.
   */
  public static int[] styleable_076 = {
    16842766,
    2130968780,
    2130969714,
    2130969764,
  };
  /**
   * Eleven elements. Positions 2 to 5 hold four consecutive values from 2130968980, and positions
   * 8 to 10 hold three from 2130970064.
   */
  public static int[] styleable_077 = {
    16843277,
    2130968676,
    2130968980,
    2130968981,
    2130968982,
    2130968983,
    2130969581,
    2130969668,
    2130970064,
    2130970065,
    2130970066,
  };
  /**
   * Ten elements, all with fields. Its first four values, 16843191 to 16843194, match positions 1
   * to 4 of styleable_075.
   */
  public static int[] styleable_078 = {
    16843191,
    16843192,
    16843193,
    16843194,
    2130969245,
    2130969257,
    2130969258,
    2130969265,
    2130969266,
    2130969271,
  };
  /**
   * Thirteen elements. Position 0 is 16843237, and positions 3 to 6 hold four consecutive values
   * from 2130968784.
   */
  public static int[] styleable_079 = {
    16843237,
    2130968757,
    2130968782,
    2130968784,
    2130968785,
    2130968786,
    2130968787,
    2130969686,
    2130969717,
    2130969725,
    2130969800,
    2130969809,
    2130969810,
  };
  /**
   * Eleven elements. Worked example: styleable_080_index_10 is 10, which reads 2130970028, the
   * last element. That value is also the only element of styleable_128.
   */
  public static int[] styleable_080 = {
    16843015,
    2130968742,
    2130968744,
    2130968746,
    2130968747,
    2130968752,
    2130968773,
    2130968789,
    2130969066,
    2130969073,
    2130970028,
  };
  /**
   * Two elements, 2130969801 and 2130969802.
   */
  public static int[] styleable_081 = {
    2130969801,
    2130969802,
  };
  /**
   * Five elements, ending with 2130969285.
   */
  public static int[] styleable_082 = {
    2130969008,
    2130969013,
    2130969014,
    2130969016,
    2130969285,
  };
  /**
   * Two elements, both with fields, matching positions 5 and 10 of styleable_080.
   */
  public static int[] styleable_083 = {
    2130968752,
    2130970028,
  };
  /**
   * Two elements, both with fields. The same two values appear side by side in many arrays here.
   */
  public static int[] styleable_084 = {
    2130969717,
    2130969725,
  };
  /**
   * Seven elements: four consecutive values from 2130969943, then three consecutive values from
   * 2130970002.
   */
  public static int[] styleable_085 = {
    2130969943,
    2130969944,
    2130969945,
    2130969946,
    2130970002,
    2130970003,
    2130970004,
  };
  /**
   * Three elements. 16844159 and 2130969385 sit at positions 1 and 2, as in styleable_087.
   */
  public static int[] styleable_086 = {
    16843958,
    16844159,
    2130969385,
  };
  /**
   * Three elements, all with fields. Position 0 is 16842804.
   */
  public static int[] styleable_087 = {
    16842804,
    16844159,
    2130969385,
  };
  /**
   * Three elements, 2130968676, 2130968824 and 2130969277.
   */
  public static int[] styleable_088 = {
    2130968676,
    2130968824,
    2130969277,
  };
  /**
   * Five elements, each with a field above. Position 4 holds 2130969969.
   */
  public static int[] styleable_089 = {
    2130969404,
    2130969406,
    2130969574,
    2130969818,
    2130969969,
  };
  /**
   * Six elements, all small values, ending with three consecutive values from 16843230.
   */
  public static int[] styleable_090 = {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232,
  };
  /**
   * Twenty-three elements. Thirteen small values lead, and its last value is 2130969991.
   */
  public static int[] styleable_091 = {
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130968592,
    2130968612,
    2130968614,
    2130968634,
    2130968926,
    2130969215,
    2130969216,
    2130969584,
    2130969732,
    2130969991,
  };
  /**
   * Nine elements. Positions 1 to 6 hold six consecutive values from 16843052.
   */
  public static int[] styleable_092 = {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130969656,
    2130969811,
  };
  /**
   * Six consecutive values, 2130969518 through 2130969523.
   */
  public static int[] styleable_093 = {
    2130969518,
    2130969519,
    2130969520,
    2130969521,
    2130969522,
    2130969523,
  };
  /**
   * Ten elements. Positions 6 to 8 hold three consecutive values from 2130969661.
   */
  public static int[] styleable_094 = {
    2130968637,
    2130968640,
    2130969021,
    2130969563,
    2130969565,
    2130969614,
    2130969661,
    2130969662,
    2130969663,
    2130970013,
  };
  /**
   * Two elements, 2130969587 and 2130969590.
   */
  public static int[] styleable_095 = {
    2130969587,
    2130969590,
  };
  /**
   * Six elements, from 2130968647 up to 2130969740.
   */
  public static int[] styleable_096 = {
    2130968647,
    2130968964,
    2130969288,
    2130969524,
    2130969564,
    2130969740,
  };
  /**
   * Two elements. 2130969289 also appears in styleable_138.
   */
  public static int[] styleable_097 = {
    2130968984,
    2130969289,
  };
  /**
   * Three consecutive values from 2130969870.
   */
  public static int[] styleable_098 = {
    2130969870,
    2130969871,
    2130969872,
  };
  /**
   * Five elements, all with fields. Worked example: styleable_099_index_4 is 4, which reads
   * 2130969717.
   */
  public static int[] styleable_099 = {
    16843093,
    16843097,
    16843173,
    2130969425,
    2130969717,
  };
  /**
   * Sixteen elements, each addressed by a field above. Position 15 holds 2130969505.
   */
  public static int[] styleable_100 = {
    2130968615,
    2130968676,
    2130969044,
    2130969243,
    2130969244,
    2130969249,
    2130969250,
    2130969254,
    2130969255,
    2130969256,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969282,
    2130969505,
  };
  /**
   * Eight elements, ending with the pair 2130969717 and 2130969725.
   */
  public static int[] styleable_101 = {
    2130969186,
    2130969252,
    2130969507,
    2130969598,
    2130969603,
    2130969605,
    2130969717,
    2130969725,
  };
  /**
   * Thirty-six elements. Named positions run 1 through 28 and 31 through 35. Position 29 holds
   * 2130969717, position 30 holds 2130969725, and position 35 holds 2130969992.
   */
  public static int[] styleable_102 = {
    16842931,
    16842964,
    16842973,
    16843039,
    2130968719,
    2130969013,
    2130969014,
    2130969032,
    2130969044,
    2130969186,
    2130969244,
    2130969246,
    2130969248,
    2130969249,
    2130969250,
    2130969251,
    2130969256,
    2130969257,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969267,
    2130969269,
    2130969271,
    2130969272,
    2130969505,
    2130969717,
    2130969725,
    2130969812,
    2130969813,
    2130969814,
    2130969815,
    2130969992,
  };
  /**
   * Two elements, 2130968821 and 2130969868.
   */
  public static int[] styleable_103 = {
    2130968821,
    2130969868,
  };
  /**
   * Nineteen elements. Positions 11 to 15 hold five consecutive values from 2130969780, and
   * positions 16 to 18 hold three from 2130969993.
   */
  public static int[] styleable_104 = {
    2130968656,
    2130969018,
    2130969019,
    2130969020,
    2130969384,
    2130969476,
    2130969485,
    2130969569,
    2130969579,
    2130969592,
    2130969687,
    2130969780,
    2130969781,
    2130969782,
    2130969783,
    2130969784,
    2130969993,
    2130969994,
    2130969995,
  };
  /**
   * Three elements, 16843126, 16843465 and 2130969595.
   */
  public static int[] styleable_105 = {
    16843126,
    16843465,
    2130969595,
  };
  /**
   * A single element, 2130969797.
   */
  public static int[] styleable_106 = {
    2130969797,
  };
  /**
   * Five elements, starting with 16842972 and ending with 2130970040.
   */
  public static int[] styleable_107 = {
    16842972,
    16843551,
    2130969332,
    2130969564,
    2130970040,
  };
  /**
   * A single element, 2130969457, read through styleable_108_index_0.
   */
  public static int[] styleable_108 = {
    2130969457,
  };
  /**
   * Two elements, 2130969515 and 2130970032.
   */
  public static int[] styleable_109 = {
    2130969515,
    2130970032,
  };
  /**
   * Two elements, 2130969597 and 2130969604.
   */
  public static int[] styleable_110 = {
    2130969597,
    2130969604,
  };
  /**
   * Twelve elements; only position 0 has a field. Positions 3 to 7 hold five consecutive values
   * from 2130969107.
   */
  public static int[] styleable_111 = {
    16842948,
    16842987,
    16842993,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969290,
    2130969685,
    2130969770,
    2130969786,
  };
  /**
   * A single element, 2130969237, read through styleable_112_index_0.
   */
  public static int[] styleable_112 = {
    2130969237,
  };
  /**
   * A single element, 2130968708, read through styleable_113_index_0.
   */
  public static int[] styleable_113 = {
    2130968708,
  };
  /**
   * Thirteen elements, starting with 16842804. Position 6 holds 2130969044.
   */
  public static int[] styleable_114 = {
    16842804,
    16843087,
    16843088,
    2130968676,
    2130968985,
    2130968988,
    2130969044,
    2130969164,
    2130969194,
    2130969574,
    2130969809,
    2130969810,
    2130969967,
  };
  /**
   * Twenty-nine elements: seven small values, then 22 larger ones ending with 2130970041.
   */
  public static int[] styleable_115 = {
    16842804,
    16842970,
    16843039,
    16843087,
    16843088,
    16843296,
    16843364,
    2130968638,
    2130968639,
    2130968658,
    2130968666,
    2130968676,
    2130968826,
    2130968916,
    2130968987,
    2130969170,
    2130969186,
    2130969194,
    2130969217,
    2130969287,
    2130969664,
    2130969665,
    2130969702,
    2130969703,
    2130969704,
    2130969816,
    2130969825,
    2130970027,
    2130970041,
  };
  /**
   * Ten elements, each with a field above. Worked example: styleable_116_index_5 is 5, which reads
   * 2130968952.
   */
  public static int[] styleable_116 = {
    2130968946,
    2130968947,
    2130968948,
    2130968949,
    2130968950,
    2130968952,
    2130968953,
    2130968954,
    2130968955,
    2130968956,
  };
  /**
   * Eleven elements. Positions 0 to 6 are the consecutive run 2130968933 to 2130968939, which
   * styleable_027 holds only in part.
   */
  public static int[] styleable_117 = {
    2130968933,
    2130968934,
    2130968935,
    2130968936,
    2130968937,
    2130968938,
    2130968939,
    2130969717,
    2130969725,
    2130969809,
    2130969810,
  };
  /**
   * Eight elements; fields exist for positions 2 to 6. Position 3 holds 2130968676.
   */
  public static int[] styleable_118 = {
    16843039,
    16843040,
    16843840,
    2130968676,
    2130968703,
    2130968945,
    2130969717,
    2130969725,
  };
  /**
   * Thirty elements. Five small values lead, and it ends with 2130970007.
   */
  public static int[] styleable_119 = {
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130969184,
    2130969185,
    2130969280,
    2130969281,
    2130969516,
    2130969940,
    2130969941,
    2130969942,
    2130969947,
    2130969948,
    2130969949,
    2130969953,
    2130969954,
    2130969955,
    2130969956,
    2130969957,
    2130969961,
    2130969962,
    2130969963,
    2130969998,
    2130969999,
    2130970000,
    2130970005,
    2130970006,
    2130970007,
  };
  /**
   * Three consecutive values from 2130969767.
   */
  public static int[] styleable_120 = {
    2130969767,
    2130969768,
    2130969769,
  };
  /**
   * Ten elements, every position with a field. Positions 8 and 9 hold 2130969717 and 2130969725.
   */
  public static int[] styleable_121 = {
    16843039,
    2130968613,
    2130968641,
    2130968673,
    2130968676,
    2130968677,
    2130969044,
    2130969477,
    2130969717,
    2130969725,
  };
  /**
   * Five elements. Four small values come first, then 2130969639.
   */
  public static int[] styleable_122 = {
    16842930,
    16843126,
    16843131,
    16843362,
    2130969639,
  };
  /**
   * Two elements, 16842960 and 2130968924.
   */
  public static int[] styleable_123 = {
    16842960,
    2130968924,
  };
  /**
   * The same six values, in the same order, as styleable_008, but in a separate array object.
   */
  public static int[] styleable_124 = {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533,
  };
  /**
   * A single element, 16843161.
   */
  public static int[] styleable_125 = {
    16843161,
  };
  /**
   * A single element, 2130968989.
   */
  public static int[] styleable_126 = {
    2130968989,
  };
  /**
   * Fourteen elements. Positions 8 to 10 hold three consecutive values from 2130969950.
   */
  public static int[] styleable_127 = {
    16843044,
    16843045,
    16843074,
    2130969742,
    2130969779,
    2130969831,
    2130969832,
    2130969836,
    2130969950,
    2130969951,
    2130969952,
    2130969997,
    2130970009,
    2130970010,
  };
  /**
   * A single element, 2130970028, equal to the last element of styleable_080.
   */
  public static int[] styleable_128 = {
    2130970028,
  };
  /**
   * Three small values: 16842754, 16842994 and 16843087.
   */
  public static int[] styleable_129 = {
    16842754,
    16842994,
    16843087,
  };
  /**
   * Twenty-seven elements, all with fields. Positions 0 to 21 are consecutive from 2130969839, so
   * position k there holds 2130969839 plus k. After that the run skips 2130969861 and 2130969864.
   */
  public static int[] styleable_130 = {
    2130969839,
    2130969840,
    2130969841,
    2130969842,
    2130969843,
    2130969844,
    2130969845,
    2130969846,
    2130969847,
    2130969848,
    2130969849,
    2130969850,
    2130969851,
    2130969852,
    2130969853,
    2130969854,
    2130969855,
    2130969856,
    2130969857,
    2130969858,
    2130969859,
    2130969860,
    2130969862,
    2130969863,
    2130969865,
    2130969866,
    2130969867,
  };
  /**
   * Sixteen elements. Twelve small values lead, then 2130969152, 2130969161, 2130969873 and
   * 2130969928. Fields exist for positions 0 to 10, 12 and 14.
   */
  public static int[] styleable_131 = {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130969152,
    2130969161,
    2130969873,
    2130969928,
  };
  /**
   * A single element, 2130969923, read through styleable_132_index_0.
   */
  public static int[] styleable_132 = {
    2130969923,
  };
  /**
   * Seventy-four elements, the largest set of named positions in this class. Seven small values
   * lead, and later runs are consecutive. For example, positions 7 to 17 are 2130968724 plus the
   * offset from 7, and positions 64 to 70 are 2130969789 plus the offset from 64.
   */
  public static int[] styleable_133 = {
    16842766,
    16842906,
    16843039,
    16843071,
    16843088,
    16843095,
    16843098,
    2130968724,
    2130968725,
    2130968726,
    2130968727,
    2130968728,
    2130968729,
    2130968730,
    2130968731,
    2130968732,
    2130968733,
    2130968734,
    2130968957,
    2130968958,
    2130968959,
    2130968960,
    2130968961,
    2130968962,
    2130968965,
    2130968966,
    2130969052,
    2130969053,
    2130969054,
    2130969055,
    2130969056,
    2130969057,
    2130969058,
    2130969059,
    2130969067,
    2130969068,
    2130969069,
    2130969070,
    2130969071,
    2130969072,
    2130969074,
    2130969075,
    2130969079,
    2130969188,
    2130969189,
    2130969190,
    2130969191,
    2130969199,
    2130969200,
    2130969201,
    2130969202,
    2130969609,
    2130969610,
    2130969611,
    2130969612,
    2130969613,
    2130969624,
    2130969625,
    2130969626,
    2130969653,
    2130969654,
    2130969655,
    2130969717,
    2130969725,
    2130969789,
    2130969790,
    2130969791,
    2130969792,
    2130969793,
    2130969794,
    2130969795,
    2130969822,
    2130969823,
    2130969824,
  };
  /**
   * Three elements, all with fields. Positions 1 and 2 hold 2130969060 and 2130969061.
   */
  public static int[] styleable_134 = {
    16842804,
    2130969060,
    2130969061,
  };
  /**
   * Thirty elements. Positions 5 to 10 hold six consecutive values from 2130968927, which
   * styleable_001 holds at positions 3 to 8.
   */
  public static int[] styleable_135 = {
    16842927,
    16843072,
    2130968743,
    2130968834,
    2130968835,
    2130968927,
    2130968928,
    2130968929,
    2130968930,
    2130968931,
    2130968932,
    2130969403,
    2130969405,
    2130969478,
    2130969505,
    2130969572,
    2130969573,
    2130969639,
    2130969817,
    2130969819,
    2130969820,
    2130969968,
    2130969972,
    2130969973,
    2130969974,
    2130969975,
    2130969976,
    2130969977,
    2130969979,
    2130969980,
  };
  /**
   * Nine elements. Seven small values lead, then 2130968676 and 2130969738.
   */
  public static int[] styleable_136 = {
    16842804,
    16842904,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130968676,
    2130969738,
  };
  /**
   * Twelve elements. Eleven small values lead, and 2130970011 comes last.
   */
  public static int[] styleable_137 = {
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130970011,
  };
  /**
   * Eleven elements, starting with 16842960 and ending with 2130970014.
   */
  public static int[] styleable_138 = {
    16842960,
    2130968664,
    2130968920,
    2130968921,
    2130969038,
    2130969289,
    2130969561,
    2130969614,
    2130969787,
    2130970012,
    2130970014,
  };
  /**
   * Five elements. Positions 1 to 4 hold four consecutive values from 2130969677.
   */
  public static int[] styleable_139 = {
    2130968924,
    2130969677,
    2130969678,
    2130969679,
    2130969680,
  };
  /**
   * Five elements. Position 0 holds 16842752, the smallest value in any array here.
   */
  public static int[] styleable_140 = {
    16842752,
    16842970,
    2130969599,
    2130969602,
    2130969938,
  };
  /**
   * Three elements, 16842964, 2130968676 and 2130968677.
   */
  public static int[] styleable_141 = {
    16842964,
    2130968676,
    2130968677,
  };
  /**
   * A single element, 16842948, which also starts styleable_039, styleable_040 and styleable_042.
   */
  public static int[] styleable_142 = {
    16842948,
  };
  /**
   * Three small values, the last array in the class. Its second and third values, 16842994 and
   * 16842995, are consecutive.
   */
  public static int[] styleable_143 = {
    16842960,
    16842994,
    16842995,
  };
}
