/*
 * A table of fixed values with no methods and no mutable fields of its own: int constants that are
 * zero-based positions, and int arrays of ids filled once when the class is initialized. Nothing
 * in this class ties a particular index constant to a particular array, so that pairing lives only
 * in the code that reads them. The index constants are compile-time constants, so the compiler
 * copies their values into each class that uses them, while the arrays are read through the class
 * at run time. Within an array, order matters because a position constant only names an entry
 * while the entries before it stay where they are.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the attribute indexes into them.
 */
public final class ResourceIds {
    
    /**
     * Changing one of these numbers takes effect in other classes only after they are recompiled,
     * because a static final int with a constant initializer is inlined where it is used rather
     * than read from this class.
     */
    static public final int indexA0 = 12;
    static public final int indexA1 = 34;
    static public final int indexA7 = 9;
    /**
     * indexLowerA9 through indexLowerZ9 run from 23 to 48 one step apart, and this constant
     * continues the run at 49, so inserting an entry early in the array they address would shift
     * every one of them by one.
     */
    static public final int indexA9 = 49;
    static public final int indexB0 = 13;
    static public final int indexB1 = 35;
    static public final int indexB4 = 1;
    static public final int indexB5 = 0;
    static public final int indexB8 = 0;
    static public final int indexB9 = 50;
    static public final int indexC0 = 14;
    static public final int indexC1 = 36;
    static public final int indexC4 = 2;
    static public final int indexC5 = 1;
    static public final int indexC9 = 51;
    static public final int indexD0 = 15;
    static public final int indexD1 = 37;
    static public final int indexD4 = 3;
    static public final int indexD5 = 2;
    /**
     * Values repeat freely across constants (indexB5, indexB8, indexD6 and indexD8 are all 0), so
     * a number alone does not show which constant was meant, and equal values are not a sign of a
     * shared entry.
     */
    static public final int indexD6 = 0;
    static public final int indexD8 = 0;
    static public final int indexD9 = 52;
    static public final int indexE0 = 16;
    static public final int indexE1 = 39;
    static public final int indexE4 = 4;
    static public final int indexE8 = 1;
    static public final int indexE9 = 53;
    static public final int indexF0 = 17;
    static public final int indexF1 = 40;
    static public final int indexF4 = 5;
    static public final int indexF5 = 0;
    static public final int indexF8 = 2;
    static public final int indexF9 = 54;
    /**
     * indexG through indexZ, the constants with no digit, take 0 through 19 with no gap, so
     * together they name the first twenty positions of whatever array they are used with.
     */
    static public final int indexG = 0;
    static public final int indexG0 = 18;
    static public final int indexG1 = 41;
    static public final int indexG4 = 7;
    static public final int indexG5 = 1;
    static public final int indexG8 = 3;
    static public final int indexG9 = 55;
    static public final int indexH = 1;
    static public final int indexH0 = 19;
    static public final int indexH4 = 8;
    static public final int indexH5 = 2;
    static public final int indexH6 = 0;
    static public final int indexH8 = 4;
    static public final int indexH9 = 56;
    static public final int indexI = 2;
    static public final int indexI0 = 20;
    /**
     * indexI1 through indexO1 count 0 to 6, and other runs with the same digit restart at 0
     * (indexR1, indexU1, indexY1), so one digit does not mark one shared numbering.
     */
    static public final int indexI1 = 0;
    static public final int indexI4 = 9;
    static public final int indexI7 = 0;
    static public final int indexI8 = 5;
    static public final int indexI9 = 57;
    static public final int indexJ = 3;
    static public final int indexJ0 = 21;
    static public final int indexJ1 = 1;
    static public final int indexJ4 = 10;
    static public final int indexJ8 = 6;
    static public final int indexJ9 = 58;
    static public final int indexK = 4;
    static public final int indexK0 = 23;
    static public final int indexK1 = 2;
    static public final int indexK5 = 0;
    static public final int indexK6 = 0;
    static public final int indexK8 = 7;
    static public final int indexK9 = 59;
    static public final int indexL = 5;
    static public final int indexL1 = 3;
    static public final int indexL2 = 0;
    static public final int indexL4 = 0;
    static public final int indexL5 = 1;
    static public final int indexL7 = 0;
    static public final int indexL8 = 8;
    static public final int indexL9 = 60;
    static public final int indexM = 6;
    static public final int indexM1 = 4;
    static public final int indexM2 = 2;
    static public final int indexM3 = 0;
    static public final int indexM4 = 1;
    static public final int indexM5 = 2;
    static public final int indexM7 = 1;
    static public final int indexM8 = 9;
    static public final int indexM9 = 61;
    static public final int indexN = 7;
    static public final int indexN1 = 5;
    static public final int indexN2 = 3;
    static public final int indexN3 = 1;
    static public final int indexN4 = 2;
    static public final int indexN5 = 3;
    static public final int indexN7 = 2;
    static public final int indexN8 = 10;
    /**
     * The series jumps from 61 at indexM9 to 64 here; no constant in this run takes 62 or 63, so
     * the entries at those positions are reached by no name in this group.
     */
    static public final int indexN9 = 64;
    static public final int indexO = 8;
    static public final int indexO0 = 3;
    static public final int indexO1 = 6;
    static public final int indexO2 = 4;
    static public final int indexO3 = 2;
    static public final int indexO4 = 3;
    static public final int indexO5 = 4;
    static public final int indexO6 = 0;
    static public final int indexO7 = 3;
    static public final int indexO8 = 11;
    static public final int indexO9 = 65;
    static public final int indexP = 9;
    static public final int indexP2 = 5;
    static public final int indexP3 = 3;
    static public final int indexP4 = 4;
    static public final int indexP6 = 1;
    static public final int indexP7 = 4;
    static public final int indexP8 = 12;
    static public final int indexP9 = 66;
    static public final int indexQ = 10;
    static public final int indexQ0 = 0;
    static public final int indexQ2 = 6;
    static public final int indexQ3 = 4;
    static public final int indexQ4 = 5;
    static public final int indexQ6 = 2;
    static public final int indexQ7 = 5;
    static public final int indexQ8 = 13;
    static public final int indexQ9 = 67;
    static public final int indexR = 11;
    static public final int indexR1 = 0;
    static public final int indexR4 = 6;
    static public final int indexR6 = 3;
    static public final int indexR7 = 6;
    static public final int indexR8 = 14;
    static public final int indexR9 = 68;
    static public final int indexS = 12;
    static public final int indexS1 = 1;
    static public final int indexS2 = 0;
    static public final int indexS4 = 7;
    static public final int indexS6 = 4;
    static public final int indexS7 = 7;
    static public final int indexS8 = 15;
    static public final int indexS9 = 69;
    static public final int indexT = 13;
    static public final int indexT0 = 0;
    static public final int indexT2 = 1;
    static public final int indexT3 = 0;
    static public final int indexT4 = 8;
    static public final int indexT6 = 5;
    static public final int indexT7 = 8;
    static public final int indexT8 = 16;
    static public final int indexT9 = 70;
    static public final int indexU = 14;
    static public final int indexU0 = 1;
    static public final int indexU1 = 0;
    static public final int indexU3 = 1;
    static public final int indexU4 = 9;
    static public final int indexU6 = 6;
    static public final int indexU7 = 9;
    static public final int indexU8 = 17;
    static public final int indexU9 = 71;
    static public final int indexV = 15;
    static public final int indexV0 = 3;
    static public final int indexV1 = 1;
    static public final int indexV2 = 0;
    static public final int indexV3 = 2;
    static public final int indexV6 = 7;
    static public final int indexV7 = 10;
    static public final int indexV8 = 18;
    static public final int indexV9 = 72;
    static public final int indexW = 16;
    static public final int indexW0 = 4;
    static public final int indexW1 = 2;
    static public final int indexW2 = 1;
    static public final int indexW3 = 3;
    static public final int indexW4 = 0;
    static public final int indexW6 = 8;
    static public final int indexW7 = 11;
    static public final int indexW8 = 19;
    /**
     * At 73 this is the largest index value in the class, so the array it is used with needs at
     * least 74 entries; only attrIdsE, attrIdsB2, attrIdsC2, attrIdsE2, attrIdsG3 and attrIdsC8
     * are that long here.
     */
    static public final int indexW9 = 73;
    static public final int indexX = 17;
    static public final int indexX0 = 5;
    static public final int indexX2 = 2;
    static public final int indexX3 = 4;
    static public final int indexX4 = 1;
    static public final int indexX6 = 9;
    static public final int indexX7 = 12;
    static public final int indexX8 = 20;
    static public final int indexY = 18;
    static public final int indexY0 = 6;
    static public final int indexY1 = 0;
    static public final int indexY2 = 3;
    static public final int indexY3 = 5;
    static public final int indexY4 = 2;
    static public final int indexY7 = 13;
    static public final int indexY8 = 21;
    /**
     * The run that climbs to 73 stops at indexW9, and this constant starts again from 0, with
     * indexZ9 at 1.
     */
    static public final int indexY9 = 0;
    static public final int indexZ = 19;
    static public final int indexZ0 = 7;
    static public final int indexZ1 = 1;
    static public final int indexZ2 = 4;
    static public final int indexZ3 = 6;
    static public final int indexZ4 = 3;
    static public final int indexZ5 = 0;
    static public final int indexZ6 = 0;
    static public final int indexZ7 = 14;
    static public final int indexZ8 = 22;
    static public final int indexZ9 = 1;
    /**
     * This has the same value, 20, as indexI0 and indexLowerM1's neighbour runs overlap too, so
     * reading two such constants against one array would return the same element.
     */
    static public final int indexLowerA0 = 20;
    static public final int indexLowerA1 = 8;
    static public final int indexLowerA2 = 2;
    static public final int indexLowerA3 = 5;
    static public final int indexLowerA5 = 4;
    static public final int indexLowerA6 = 1;
    static public final int indexLowerA7 = 1;
    static public final int indexLowerA8 = 15;
    static public final int indexLowerA9 = 23;
    static public final int indexLowerAa = 2;
    static public final int indexLowerB0 = 21;
    static public final int indexLowerB1 = 9;
    static public final int indexLowerB2 = 3;
    static public final int indexLowerB3 = 6;
    static public final int indexLowerB4 = 0;
    static public final int indexLowerB5 = 5;
    static public final int indexLowerB6 = 2;
    static public final int indexLowerB7 = 2;
    static public final int indexLowerB8 = 16;
    static public final int indexLowerB9 = 24;
    static public final int indexLowerC0 = 22;
    static public final int indexLowerC1 = 10;
    static public final int indexLowerC2 = 4;
    static public final int indexLowerC3 = 7;
    static public final int indexLowerC4 = 1;
    static public final int indexLowerC5 = 6;
    static public final int indexLowerC6 = 3;
    static public final int indexLowerC7 = 3;
    static public final int indexLowerC8 = 17;
    static public final int indexLowerC9 = 25;
    static public final int indexLowerD0 = 23;
    static public final int indexLowerD1 = 11;
    static public final int indexLowerD2 = 5;
    /**
     * This run rises by one from indexLowerA3 at 5 to indexLowerC3 at 7, then jumps to 28 here and
     * climbs to 32 at indexLowerH3, skips 33 and 34, and ends with 35 and 36.
     */
    static public final int indexLowerD3 = 28;
    static public final int indexLowerD4 = 2;
    static public final int indexLowerD5 = 7;
    static public final int indexLowerD6 = 4;
    static public final int indexLowerD7 = 4;
    static public final int indexLowerD8 = 18;
    static public final int indexLowerD9 = 26;
    static public final int indexLowerE0 = 24;
    static public final int indexLowerE1 = 12;
    static public final int indexLowerE2 = 6;
    static public final int indexLowerE3 = 29;
    static public final int indexLowerE4 = 3;
    static public final int indexLowerE5 = 11;
    static public final int indexLowerE7 = 5;
    static public final int indexLowerE8 = 19;
    static public final int indexLowerE9 = 27;
    static public final int indexLowerF0 = 25;
    static public final int indexLowerF1 = 13;
    static public final int indexLowerF2 = 7;
    static public final int indexLowerF3 = 30;
    static public final int indexLowerF4 = 4;
    static public final int indexLowerF5 = 12;
    static public final int indexLowerF6 = 0;
    static public final int indexLowerF7 = 6;
    static public final int indexLowerF8 = 20;
    static public final int indexLowerF9 = 28;
    static public final int indexLowerG0 = 26;
    static public final int indexLowerG1 = 14;
    static public final int indexLowerG2 = 8;
    static public final int indexLowerG3 = 31;
    static public final int indexLowerG4 = 5;
    static public final int indexLowerG6 = 1;
    static public final int indexLowerG7 = 9;
    static public final int indexLowerG8 = 21;
    static public final int indexLowerG9 = 29;
    static public final int indexLowerH1 = 15;
    static public final int indexLowerH2 = 9;
    static public final int indexLowerH3 = 32;
    static public final int indexLowerH4 = 6;
    static public final int indexLowerH5 = 0;
    static public final int indexLowerH6 = 2;
    static public final int indexLowerH7 = 10;
    static public final int indexLowerH8 = 22;
    static public final int indexLowerH9 = 30;
    static public final int indexLowerI1 = 16;
    static public final int indexLowerI2 = 10;
    static public final int indexLowerI3 = 35;
    static public final int indexLowerI4 = 7;
    static public final int indexLowerI5 = 1;
    static public final int indexLowerI6 = 3;
    static public final int indexLowerI8 = 23;
    static public final int indexLowerI9 = 31;
    static public final int indexLowerJ1 = 17;
    static public final int indexLowerJ2 = 11;
    static public final int indexLowerJ3 = 36;
    static public final int indexLowerJ4 = 8;
    static public final int indexLowerJ5 = 2;
    static public final int indexLowerJ6 = 4;
    static public final int indexLowerJ7 = 2;
    static public final int indexLowerJ8 = 24;
    static public final int indexLowerJ9 = 32;
    static public final int indexLowerK0 = 0;
    static public final int indexLowerK1 = 18;
    static public final int indexLowerK2 = 12;
    static public final int indexLowerK4 = 9;
    static public final int indexLowerK5 = 3;
    static public final int indexLowerK6 = 5;
    static public final int indexLowerK7 = 3;
    static public final int indexLowerK8 = 25;
    static public final int indexLowerK9 = 33;
    /**
     * indexLowerL through indexLowerT take 0 through 8 with no gap, a second zero-based run
     * alongside the one for indexG through indexZ.
     */
    static public final int indexLowerL = 0;
    static public final int indexLowerL0 = 1;
    static public final int indexLowerL1 = 19;
    static public final int indexLowerL2 = 13;
    static public final int indexLowerL3 = 0;
    static public final int indexLowerL4 = 10;
    static public final int indexLowerL5 = 4;
    static public final int indexLowerL6 = 6;
    static public final int indexLowerL7 = 4;
    static public final int indexLowerL8 = 26;
    static public final int indexLowerL9 = 34;
    static public final int indexLowerM = 1;
    static public final int indexLowerM0 = 2;
    static public final int indexLowerM1 = 20;
    static public final int indexLowerM2 = 14;
    static public final int indexLowerM4 = 11;
    static public final int indexLowerM5 = 6;
    static public final int indexLowerM6 = 7;
    static public final int indexLowerM7 = 5;
    static public final int indexLowerM9 = 35;
    static public final int indexLowerN = 2;
    static public final int indexLowerN1 = 21;
    static public final int indexLowerN2 = 15;
    static public final int indexLowerN3 = 0;
    static public final int indexLowerN4 = 12;
    static public final int indexLowerN5 = 7;
    static public final int indexLowerN6 = 8;
    static public final int indexLowerN7 = 6;
    static public final int indexLowerN8 = 0;
    static public final int indexLowerN9 = 36;
    static public final int indexLowerO = 3;
    static public final int indexLowerO0 = 0;
    static public final int indexLowerO1 = 22;
    static public final int indexLowerO2 = 16;
    static public final int indexLowerO3 = 1;
    static public final int indexLowerO4 = 13;
    static public final int indexLowerO5 = 8;
    static public final int indexLowerO6 = 9;
    static public final int indexLowerO8 = 1;
    static public final int indexLowerO9 = 37;
    static public final int indexLowerP = 4;
    static public final int indexLowerP0 = 1;
    static public final int indexLowerP1 = 23;
    static public final int indexLowerP2 = 17;
    static public final int indexLowerP4 = 14;
    static public final int indexLowerP5 = 9;
    static public final int indexLowerP6 = 10;
    static public final int indexLowerP8 = 2;
    static public final int indexLowerP9 = 38;
    static public final int indexLowerQ = 5;
    static public final int indexLowerQ0 = 2;
    static public final int indexLowerQ1 = 24;
    static public final int indexLowerQ2 = 18;
    static public final int indexLowerQ4 = 15;
    static public final int indexLowerQ5 = 10;
    static public final int indexLowerQ6 = 11;
    static public final int indexLowerQ8 = 3;
    static public final int indexLowerQ9 = 39;
    static public final int indexLowerR = 6;
    static public final int indexLowerR0 = 3;
    static public final int indexLowerR1 = 25;
    static public final int indexLowerR2 = 19;
    static public final int indexLowerR4 = 16;
    static public final int indexLowerR6 = 12;
    static public final int indexLowerR7 = 0;
    static public final int indexLowerR8 = 4;
    static public final int indexLowerR9 = 40;
    static public final int indexLowerS = 7;
    static public final int indexLowerS0 = 4;
    static public final int indexLowerS1 = 26;
    static public final int indexLowerS2 = 20;
    static public final int indexLowerS3 = 0;
    /**
     * The run steps from 16 at indexLowerR4 straight to 19 here, leaving 17 and 18 unnamed in this
     * group before it continues to 21 at indexLowerU4.
     */
    static public final int indexLowerS4 = 19;
    static public final int indexLowerS6 = 13;
    static public final int indexLowerS7 = 1;
    static public final int indexLowerS8 = 5;
    static public final int indexLowerS9 = 41;
    static public final int indexLowerT = 8;
    static public final int indexLowerT0 = 5;
    static public final int indexLowerT1 = 27;
    static public final int indexLowerT2 = 21;
    static public final int indexLowerT3 = 1;
    static public final int indexLowerT4 = 20;
    static public final int indexLowerT6 = 14;
    static public final int indexLowerT7 = 2;
    static public final int indexLowerT8 = 6;
    static public final int indexLowerT9 = 42;
    static public final int indexLowerU0 = 6;
    static public final int indexLowerU1 = 28;
    static public final int indexLowerU2 = 22;
    static public final int indexLowerU3 = 2;
    static public final int indexLowerU4 = 21;
    static public final int indexLowerU5 = 0;
    static public final int indexLowerU6 = 15;
    static public final int indexLowerU7 = 3;
    static public final int indexLowerU8 = 7;
    static public final int indexLowerU9 = 43;
    static public final int indexLowerV0 = 7;
    static public final int indexLowerV1 = 29;
    static public final int indexLowerV2 = 23;
    static public final int indexLowerV5 = 1;
    static public final int indexLowerV7 = 4;
    static public final int indexLowerV8 = 8;
    static public final int indexLowerV9 = 44;
    /**
     * indexLowerW, indexLowerX and indexLowerY restart at 0, 1 and 2, separate from the run that
     * ends at indexLowerT with 8.
     */
    static public final int indexLowerW = 0;
    static public final int indexLowerW0 = 8;
    static public final int indexLowerW1 = 30;
    static public final int indexLowerW4 = 0;
    static public final int indexLowerW7 = 5;
    static public final int indexLowerW8 = 9;
    static public final int indexLowerW9 = 45;
    static public final int indexLowerX = 1;
    static public final int indexLowerX0 = 9;
    static public final int indexLowerX1 = 31;
    static public final int indexLowerX2 = 0;
    static public final int indexLowerX4 = 1;
    static public final int indexLowerX5 = 0;
    static public final int indexLowerX7 = 6;
    static public final int indexLowerX8 = 10;
    static public final int indexLowerX9 = 46;
    static public final int indexLowerY = 2;
    static public final int indexLowerY0 = 10;
    static public final int indexLowerY1 = 32;
    static public final int indexLowerY2 = 1;
    static public final int indexLowerY4 = 2;
    static public final int indexLowerY5 = 1;
    static public final int indexLowerY7 = 7;
    /**
     * The run skips 11 between indexLowerX8 at 10 and this constant at 12, and skips 13 before
     * indexLowerZ8 at 14.
     */
    static public final int indexLowerY8 = 12;
    static public final int indexLowerY9 = 47;
    static public final int indexLowerZ0 = 11;
    static public final int indexLowerZ1 = 33;
    static public final int indexLowerZ4 = 3;
    static public final int indexLowerZ7 = 8;
    static public final int indexLowerZ8 = 14;
    static public final int indexLowerZ9 = 48;
    
    /**
     * 29 entries in ascending order, so valid positions are 0 to 28; an index of 29 or more read
     * against it throws ArrayIndexOutOfBoundsException. It holds the run 2130968951 to 2130968956
     * that attrIdsLowerBa also contains.
     */
    static public final int[] attrIdsLowerA = new int[] {
        2130968666,
        2130968676,
        2130968677,
        2130968951,
        2130968952,
        2130968953,
        2130968954,
        2130968955,
        2130968956,
        2130969006,
        2130969036,
        2130969037,
        2130969074,
        2130969272,
        2130969280,
        2130969288,
        2130969289,
        2130969294,
        2130969319,
        2130969355,
        2130969499,
        2130969698,
        2130969768,
        2130969792,
        2130969793,
        2130969981,
        2130969985,
        2130970134,
        2130970148
    };
    /**
     * One entry, so only position 0 is valid. The same value opens attrIdsG2, attrIdsI3 and
     * attrIdsLowerW6.
     */
    static public final int[] attrIdsLowerB = new int[] {
        16842931
    };
    /**
     * One entry, read only at position 0; the value also opens attrIdsN0 and appears in attrIdsB2,
     * attrIdsC2, attrIdsE2, attrIdsC8 and attrIdsLowerCa.
     */
    static public final int[] attrIdsLowerC = new int[] {
        16843071
    };
    /**
     * Empty: length 0, so a loop over it does nothing and any indexed read, even at 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    static public final int[] attrIdsLowerD = new int[] {
    };
    /**
     * Six entries, positions 0 to 5. Every value except 2130968864 also appears in attrIdsLowerA,
     * in the same relative order.
     */
    static public final int[] attrIdsLowerE = new int[] {
        2130968666,
        2130968676,
        2130968864,
        2130969272,
        2130969985,
        2130970148
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsLowerF = new int[] {
        2130969105,
        2130969326
    };
    /**
     * Eight entries in ascending order, positions 0 to 7; one small value comes first, ahead of
     * seven large ones.
     */
    static public final int[] attrIdsLowerG = new int[] {
        16842994,
        2130968759,
        2130968762,
        2130969487,
        2130969488,
        2130969694,
        2130969902,
        2130969922
    };
    /**
     * Holds the same six values in the same order as attrIdsD7, yet the two are separate array
     * objects, so comparing them with == gives false and writing an element of one leaves the
     * other unchanged.
     */
    static public final int[] attrIdsLowerH = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Two entries; the second value is also the only entry of attrIdsE7 and the first of
     * attrIdsLowerJ.
     */
    static public final int[] attrIdsLowerI = new int[] {
        16842960,
        16843161
    };
    /**
     * Four entries, positions 0 to 3; after the first value come three consecutive ones, 16843849
     * to 16843851.
     */
    static public final int[] attrIdsLowerJ = new int[] {
        16843161,
        16843849,
        16843850,
        16843851
    };
    /**
     * Nine entries, positions 0 to 8. It includes 2130969074, a value that recurs in many arrays
     * here and is the only entry of attrIdsJ2.
     */
    static public final int[] attrIdsLowerK = new int[] {
        16842964,
        16843919,
        16844096,
        2130969074,
        2130969106,
        2130969476,
        2130969477,
        2130969478,
        2130969971
    };
    /**
     * Four entries, positions 0 to 3, as two consecutive pairs.
     */
    static public final int[] attrIdsLowerU = new int[] {
        2130969959,
        2130969960,
        2130969964,
        2130969965
    };
    /**
     * Three consecutive values, 2130969471 to 2130969473, positions 0 to 2.
     */
    static public final int[] attrIdsLowerV = new int[] {
        2130969471,
        2130969472,
        2130969473
    };
    /**
     * Empty like attrIdsLowerD: its length is 0 and reading any position throws
     * ArrayIndexOutOfBoundsException.
     */
    static public final int[] attrIdsLowerZ = new int[] {
    };
    /**
     * Four entries, positions 0 to 3; the last two are consecutive.
     */
    static public final int[] attrIdsA = new int[] {
        16843033,
        2130969947,
        2130970131,
        2130970132
    };
    /**
     * Four entries, with 2130970124 to 2130970126 consecutive after the first value, which also
     * appears in attrIdsG7.
     */
    static public final int[] attrIdsB = new int[] {
        16843074,
        2130970124,
        2130970125,
        2130970126
    };
    /**
     * Seven entries, positions 0 to 6. Its first value also opens attrIdsD, attrIdsS0, attrIdsE5,
     * attrIdsL6, attrIdsM6, attrIdsX9 and attrIdsLowerCa.
     */
    static public final int[] attrIdsC = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * 22 entries, positions 0 to 21. Its last four values, 2130969204, 2130969213, 2130970038 and
     * 2130970094, also end attrIdsLowerM8 in the same order.
     */
    static public final int[] attrIdsD = new int[] {
        16842804,
        2130968658,
        2130968659,
        2130968660,
        2130968661,
        2130968662,
        2130969052,
        2130969053,
        2130969054,
        2130969055,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969078,
        2130969166,
        2130969204,
        2130969213,
        2130969387,
        2130969480,
        2130970038,
        2130970094
    };
    /**
     * With 127 entries the longest array here, positions 0 to 126, in ascending order. It runs
     * consecutively from 2130968580 but skips 2130968593, a value that attrIdsQ5 holds, so an
     * entry added into this run belongs at its sorted place to keep later positions predictable.
     */
    static public final int[] attrIdsE = new int[] {
        16842839,
        16842926,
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
        2130968592,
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
        2130968612,
        2130968618,
        2130968624,
        2130968625,
        2130968626,
        2130968627,
        2130968656,
        2130968728,
        2130968751,
        2130968752,
        2130968753,
        2130968754,
        2130968755,
        2130968764,
        2130968765,
        2130968801,
        2130968812,
        2130968877,
        2130968878,
        2130968880,
        2130968882,
        2130968883,
        2130968884,
        2130968885,
        2130968911,
        2130968913,
        2130968935,
        2130968971,
        2130969027,
        2130969032,
        2130969033,
        2130969042,
        2130969047,
        2130969065,
        2130969066,
        2130969070,
        2130969071,
        2130969073,
        2130969288,
        2130969308,
        2130969483,
        2130969484,
        2130969485,
        2130969486,
        2130969489,
        2130969490,
        2130969491,
        2130969492,
        2130969493,
        2130969494,
        2130969495,
        2130969496,
        2130969497,
        2130969738,
        2130969739,
        2130969740,
        2130969767,
        2130969769,
        2130969800,
        2130969803,
        2130969804,
        2130969805,
        2130969841,
        2130969846,
        2130969848,
        2130969849,
        2130969934,
        2130969935,
        2130970001,
        2130970061,
        2130970063,
        2130970064,
        2130970065,
        2130970067,
        2130970068,
        2130970069,
        2130970070,
        2130970082,
        2130970083,
        2130970151,
        2130970152,
        2130970154,
        2130970155,
        2130970210,
        2130970233,
        2130970234,
        2130970235,
        2130970236,
        2130970237,
        2130970238,
        2130970239,
        2130970240,
        2130970241,
        2130970242
    };
    /**
     * 27 entries, positions 0 to 26, ascending; most of the early part is the consecutive run
     * 2130968680 to 2130968696 with 2130968685 absent.
     */
    static public final int[] attrIdsF = new int[] {
        2130968654,
        2130968667,
        2130968680,
        2130968681,
        2130968682,
        2130968683,
        2130968684,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968692,
        2130968693,
        2130968694,
        2130968695,
        2130968696,
        2130969291,
        2130969292,
        2130969386,
        2130969584,
        2130969589,
        2130969709,
        2130969711,
        2130970208,
        2130970209
    };
    /**
     * Ten entries, positions 0 to 9, starting with one small value followed by nine large ones.
     */
    static public final int[] attrIdsLowerH0 = new int[] {
        16843065,
        2130969277,
        2130969320,
        2130969325,
        2130969638,
        2130969890,
        2130969892,
        2130970165,
        2130970168,
        2130970175
    };
    /**
     * 17 entries, positions 0 to 16; it contains the consecutive run 2130969124 to 2130969130 and
     * 2130969074, which recurs elsewhere.
     */
    static public final int[] attrIdsLowerI0 = new int[] {
        2130968622,
        2130968678,
        2130969074,
        2130969124,
        2130969125,
        2130969126,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969281,
        2130969594,
        2130969697,
        2130969729,
        2130969731,
        2130969732,
        2130969815
    };
    /**
     * Five entries, positions 0 to 4. It ends with the pair 2130969856 and 2130969864, which is
     * the whole of attrIdsLowerW5 and recurs at the end of many arrays.
     */
    static public final int[] attrIdsLowerJ0 = new int[] {
        16843072,
        2130968941,
        2130969349,
        2130969856,
        2130969864
    };
    /**
     * 24 entries, positions 0 to 23. Its first five values match the first five of attrIdsLowerI7
     * in the same order.
     */
    static public final int[] attrIdsLowerN0 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968678,
        2130968714,
        2130968715,
        2130968716,
        2130968717,
        2130968718,
        2130968720,
        2130968721,
        2130968722,
        2130968723,
        2130969253,
        2130969531,
        2130969532,
        2130969533,
        2130969729,
        2130969731,
        2130969732,
        2130969736,
        2130969856,
        2130969864,
        2130969889
    };
    /**
     * One entry, read only at position 0.
     */
    static public final int[] attrIdsL0 = new int[] {
        2130968633
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsM0 = new int[] {
        2130969799,
        2130969887
    };
    /**
     * 13 entries, positions 0 to 12. Its last five values, 2130968957, 2130968958, 2130968960,
     * 2130968961 and 2130968963, all appear in attrIdsY6, which also holds the skipped 2130968959
     * and 2130968962.
     */
    static public final int[] attrIdsN0 = new int[] {
        16843071,
        16843072,
        2130968775,
        2130968776,
        2130968777,
        2130968779,
        2130968780,
        2130968781,
        2130968957,
        2130968958,
        2130968960,
        2130968961,
        2130968963
    };
    /**
     * Eleven consecutive values, 2130968783 to 2130968793, so the value at position p is
     * 2130968783 plus p; for example position 4 holds 2130968787.
     */
    static public final int[] attrIdsP0 = new int[] {
        2130968783,
        2130968784,
        2130968785,
        2130968786,
        2130968787,
        2130968788,
        2130968789,
        2130968790,
        2130968791,
        2130968792,
        2130968793
    };
    /**
     * Four entries, positions 0 to 3; the last three are consecutive.
     */
    static public final int[] attrIdsR0 = new int[] {
        16843016,
        2130968798,
        2130968799,
        2130968800
    };
    /**
     * 42 entries, positions 0 to 41, with seven small values before 35 large ones in ascending
     * order.
     */
    static public final int[] attrIdsS0 = new int[] {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968804,
        2130968805,
        2130968809,
        2130968810,
        2130968813,
        2130968814,
        2130968815,
        2130968817,
        2130968818,
        2130968819,
        2130968820,
        2130968821,
        2130968822,
        2130968823,
        2130968828,
        2130968829,
        2130968830,
        2130968832,
        2130968857,
        2130968858,
        2130968859,
        2130968860,
        2130968861,
        2130968862,
        2130968863,
        2130969092,
        2130969278,
        2130969295,
        2130969300,
        2130969823,
        2130969856,
        2130969864,
        2130969898,
        2130970084,
        2130970099
    };
    /**
     * Seven entries; 2130969851 and 2130969925 also appear in attrIdsLowerV4.
     */
    static public final int[] attrIdsH1 = new int[] {
        2130968803,
        2130968824,
        2130968825,
        2130968826,
        2130969851,
        2130969923,
        2130969925
    };
    /**
     * Three entries, positions 0 to 2.
     */
    static public final int[] attrIdsP1 = new int[] {
        2130969321,
        2130969323,
        2130969324
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsQ1 = new int[] {
        2130968853,
        2130968856
    };
    /**
     * Three entries; the middle value is the only entry of attrIdsC6.
     */
    static public final int[] attrIdsT1 = new int[] {
        2130968854,
        2130969562,
        2130969852
    };
    /**
     * 24 entries, positions 0 to 23, including the consecutive run 2130969108 to 2130969115.
     */
    static public final int[] attrIdsX1 = new int[] {
        2130968868,
        2130968869,
        2130968870,
        2130968966,
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114,
        2130969115,
        2130969123,
        2130969215,
        2130969588,
        2130969830,
        2130969832,
        2130969972,
        2130970134,
        2130970136,
        2130970137,
        2130970144,
        2130970147,
        2130970150
    };
    /**
     * Two consecutive values, positions 0 and 1.
     */
    static public final int[] attrIdsW2 = new int[] {
        2130969401,
        2130969402
    };
    /**
     * Five entries; the first value also opens attrIdsY3 and appears in attrIdsY5.
     */
    static public final int[] attrIdsZ2 = new int[] {
        16843173,
        16843551,
        16844359,
        2130968634,
        2130969382
    };
    /**
     * Four entries; 2130968756 and 2130968766 also appear in attrIdsLowerG5, after the same first
     * value.
     */
    static public final int[] attrIdsA2 = new int[] {
        16843015,
        2130968756,
        2130968766,
        2130968767
    };
    /**
     * 124 entries, positions 0 to 123. Most of its length is the run from 2130969403 to 2130969448
     * that attrIdsC2, attrIdsE2 and attrIdsG3 also carry, each with its own gaps, so equal
     * positions in these arrays do not hold equal values.
     */
    static public final int[] attrIdsB2 = new int[] {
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
        2130968639,
        2130968642,
        2130968709,
        2130968710,
        2130968711,
        2130968796,
        2130968946,
        2130968947,
        2130969051,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969268,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969445,
        2130969446,
        2130969447,
        2130969448,
        2130969450,
        2130969451,
        2130969455,
        2130969456,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969464,
        2130969475,
        2130969688,
        2130969689,
        2130969746,
        2130969755,
        2130969765,
        2130969794,
        2130969795,
        2130969796,
        2130970178,
        2130970180,
        2130970182,
        2130970216
    };
    /**
     * 115 entries, positions 0 to 114. Like attrIdsB2 it holds 2130969403 to 2130969448 without a
     * gap, but it has no entries above 2130969475.
     */
    static public final int[] attrIdsC2 = new int[] {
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
        2130968709,
        2130968710,
        2130968711,
        2130968796,
        2130968845,
        2130968846,
        2130968847,
        2130968848,
        2130968849,
        2130968943,
        2130968946,
        2130968947,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969268,
        2130969394,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969445,
        2130969446,
        2130969447,
        2130969448,
        2130969450,
        2130969451,
        2130969455,
        2130969456,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969464,
        2130969469,
        2130969475
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsD2 = new int[] {
        2130968949,
        2130969760
    };
    /**
     * 123 entries, positions 0 to 122. Unlike attrIdsB2 it skips 2130969421 and 2130969444 within
     * its long run, so every entry after each skipped value sits one position earlier than the
     * same value does in attrIdsB2.
     */
    static public final int[] attrIdsE2 = new int[] {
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
        2130968639,
        2130968642,
        2130968709,
        2130968710,
        2130968711,
        2130968796,
        2130968942,
        2130968946,
        2130968947,
        2130969026,
        2130969051,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969268,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969445,
        2130969446,
        2130969447,
        2130969448,
        2130969450,
        2130969451,
        2130969455,
        2130969456,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969464,
        2130969475,
        2130969688,
        2130969689,
        2130969746,
        2130969755,
        2130969765,
        2130969796,
        2130969957,
        2130970180,
        2130970182
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsF2 = new int[] {
        2130969381,
        2130969970
    };
    /**
     * Seven entries; its first value is also the only entry of attrIdsLowerB.
     */
    static public final int[] attrIdsG2 = new int[] {
        16842931,
        2130969398,
        2130969399,
        2130969400,
        2130969449,
        2130969462,
        2130969463
    };
    /**
     * Eleven entries, positions 0 to 10; 2130969000 to 2130969009 appear with 2130969006 absent.
     */
    static public final int[] attrIdsH2 = new int[] {
        2130968653,
        2130969000,
        2130969001,
        2130969002,
        2130969003,
        2130969004,
        2130969005,
        2130969007,
        2130969008,
        2130969009,
        2130969635
    };
    /**
     * Eight entries, positions 0 to 7, in ascending order.
     */
    static public final int[] attrIdsI2 = new int[] {
        2130968650,
        2130968651,
        2130968706,
        2130968876,
        2130969056,
        2130969222,
        2130969933,
        2130970105
    };
    /**
     * A single entry, 2130969074, the value that also appears in attrIdsLowerA, attrIdsLowerK,
     * attrIdsK2, attrIdsU2 and several more.
     */
    static public final int[] attrIdsJ2 = new int[] {
        2130969074
    };
    /**
     * Seven entries, positions 0 to 6.
     */
    static public final int[] attrIdsK2 = new int[] {
        2130968867,
        2130969074,
        2130969116,
        2130969117,
        2130969278,
        2130969898,
        2130969912
    };
    /**
     * Two consecutive values; the first is also the only entry of attrIdsK3.
     */
    static public final int[] attrIdsR2 = new int[] {
        2130968712,
        2130968713
    };
    /**
     * 37 entries, positions 0 to 36, including the consecutive run 2130969131 to 2130969152.
     */
    static public final int[] attrIdsU2 = new int[] {
        16842766,
        2130968678,
        2130968679,
        2130968727,
        2130969074,
        2130969092,
        2130969131,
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
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969278,
        2130969293,
        2130969586,
        2130969786,
        2130969823,
        2130969856,
        2130969864,
        2130969898,
        2130970200
    };
    /**
     * One entry, equal to the first entry of attrIdsR2.
     */
    static public final int[] attrIdsK3 = new int[] {
        2130968712
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsM3 = new int[] {
        2130969366,
        2130969481
    };
    /**
     * Seven consecutive values, 2130969205 to 2130969211, so position p holds 2130969205 plus p.
     */
    static public final int[] attrIdsP3 = new int[] {
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969210,
        2130969211
    };
    /**
     * Ten entries, five small values then five large ones.
     */
    static public final int[] attrIdsQ3 = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969203,
        2130969212,
        2130969213,
        2130969214,
        2130970187
    };
    /**
     * Three entries, positions 0 to 2.
     */
    static public final int[] attrIdsR3 = new int[] {
        16843017,
        16843264,
        2130969217
    };
    /**
     * Three entries; attrIdsW3 holds the same values without the middle one, so position 1 means
     * different values in the two arrays.
     */
    static public final int[] attrIdsV3 = new int[] {
        16842755,
        16842960,
        16842961
    };
    /**
     * Two entries, the first and last values of attrIdsV3.
     */
    static public final int[] attrIdsW3 = new int[] {
        16842755,
        16842961
    };
    /**
     * Twelve entries, positions 0 to 11, all of them small values.
     */
    static public final int[] attrIdsX3 = new int[] {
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
        16844051
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsY3 = new int[] {
        16843173,
        16844052
    };
    /**
     * 14 entries, positions 0 to 13.
     */
    static public final int[] attrIdsZ3 = new int[] {
        2130968636,
        2130968724,
        2130968748,
        2130968970,
        2130968995,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969727,
        2130969825,
        2130969826,
        2130969827,
        2130970225
    };
    /**
     * Eight entries, positions 0 to 7.
     */
    static public final int[] attrIdsA3 = new int[] {
        2130969531,
        2130969532,
        2130969533,
        2130969729,
        2130969731,
        2130969732,
        2130969734,
        2130969736
    };
    /**
     * 19 entries, positions 0 to 18.
     */
    static public final int[] attrIdsB3 = new int[] {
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
        2130968999,
        2130969219,
        2130969688,
        2130969690,
        2130970178,
        2130970180,
        2130970182
    };
    /**
     * 21 entries; its first sixteen values equal those of attrIdsE3, but the last five run
     * 2130970227 to 2130970231 here and 2130970226 to 2130970230 there, so the tails differ by
     * one.
     */
    static public final int[] attrIdsC3 = new int[] {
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
        2130968999,
        2130969219,
        2130969688,
        2130969690,
        2130970180,
        2130970182,
        2130970227,
        2130970228,
        2130970229,
        2130970230,
        2130970231
    };
    /**
     * Twelve entries, positions 0 to 11.
     */
    static public final int[] attrIdsD3 = new int[] {
        2130968999,
        2130969051,
        2130969219,
        2130969379,
        2130969690,
        2130969746,
        2130969749,
        2130969750,
        2130969751,
        2130969752,
        2130969926,
        2130970180
    };
    /**
     * 21 entries matching attrIdsC3 through position 15; the run after that starts one value lower
     * than in attrIdsC3.
     */
    static public final int[] attrIdsE3 = new int[] {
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
        2130968999,
        2130969219,
        2130969688,
        2130969690,
        2130970180,
        2130970182,
        2130970226,
        2130970227,
        2130970228,
        2130970229,
        2130970230
    };
    /**
     * 13 entries, positions 0 to 12.
     */
    static public final int[] attrIdsF3 = new int[] {
        2130969219,
        2130969690,
        2130969691,
        2130969692,
        2130969712,
        2130969714,
        2130969715,
        2130970184,
        2130970185,
        2130970186,
        2130970212,
        2130970213,
        2130970214
    };
    /**
     * 76 entries, positions 0 to 75. It holds 2130969403 to 2130969448 with 2130969437 absent, so
     * entries after that point sit one position earlier than in attrIdsC2.
     */
    static public final int[] attrIdsG3 = new int[] {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968709,
        2130968710,
        2130968711,
        2130968796,
        2130968946,
        2130968947,
        2130969268,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969433,
        2130969434,
        2130969435,
        2130969436,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969445,
        2130969446,
        2130969447,
        2130969448,
        2130969450,
        2130969451,
        2130969455,
        2130969456,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969464,
        2130969475,
        2130969585,
        2130969591,
        2130969637,
        2130969641
    };
    /**
     * Nine entries, positions 0 to 8.
     */
    static public final int[] attrIdsH3 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969037,
        2130969045,
        2130969592,
        2130969896
    };
    /**
     * Four entries; its first value is also the only entry of attrIdsLowerB.
     */
    static public final int[] attrIdsI3 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137
    };
    /**
     * Three entries, positions 0 to 2.
     */
    static public final int[] attrIdsJ3 = new int[] {
        2130969318,
        2130969322,
        2130970174
    };
    /**
     * A separate array from attrIdsK3 with different contents: two consecutive values, positions 0
     * and 1.
     */
    static public final int[] attrIdsK3b = new int[] {
        16843436,
        16843437
    };
    /**
     * Five entries; the first four are consecutive, 2130968668 to 2130968671.
     */
    static public final int[] attrIdsL3 = new int[] {
        2130968668,
        2130968669,
        2130968670,
        2130968671,
        2130968678
    };
    /**
     * Six consecutive values, 2130969534 to 2130969539, so position p holds 2130969534 plus p.
     */
    static public final int[] attrIdsR3b = new int[] {
        2130969534,
        2130969535,
        2130969536,
        2130969537,
        2130969538,
        2130969539
    };
    /**
     * Seven entries; the last four are consecutive, 2130969918 to 2130969921.
     */
    static public final int[] attrIdsS3 = new int[] {
        16843296,
        16843916,
        2130969064,
        2130969918,
        2130969919,
        2130969920,
        2130969921
    };
    /**
     * 22 entries, positions 0 to 21. Positions 1 to 4 hold the four consecutive values that also
     * open attrIdsK4, and it contains 2130968980, the value absent from the run in attrIdsN6.
     */
    static public final int[] attrIdsLowerA4 = new int[] {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968678,
        2130968679,
        2130968980,
        2130969074,
        2130969294,
        2130969296,
        2130969297,
        2130969298,
        2130969301,
        2130969302,
        2130969823,
        2130969856,
        2130969864,
        2130969973,
        2130969974,
        2130970149
    };
    /**
     * Four entries, positions 0 to 3.
     */
    static public final int[] attrIdsLowerV4 = new int[] {
        16842766,
        2130968802,
        2130969851,
        2130969925
    };
    /**
     * Eleven entries, positions 0 to 10; it ends with the consecutive values 2130970247 to
     * 2130970249.
     */
    static public final int[] attrIdsA4 = new int[] {
        16843277,
        2130968678,
        2130969012,
        2130969013,
        2130969014,
        2130969015,
        2130969704,
        2130969802,
        2130970247,
        2130970248,
        2130970249
    };
    /**
     * Ten entries; positions 0 to 3 match positions 1 to 4 of attrIdsLowerA4, so the same value
     * sits one position lower here.
     */
    static public final int[] attrIdsK4 = new int[] {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969347,
        2130969359,
        2130969360,
        2130969367,
        2130969368,
        2130969373
    };
    /**
     * 13 entries, positions 0 to 12.
     */
    static public final int[] attrIdsV4 = new int[] {
        16843237,
        2130968778,
        2130968804,
        2130968806,
        2130968807,
        2130968808,
        2130968809,
        2130969823,
        2130969856,
        2130969864,
        2130969961,
        2130969973,
        2130969974
    };
    /**
     * Eleven entries; its first value, 2130968756 and 2130968766 also appear in attrIdsA2.
     */
    static public final int[] attrIdsLowerG5 = new int[] {
        16843015,
        2130968756,
        2130968758,
        2130968760,
        2130968761,
        2130968766,
        2130968794,
        2130968811,
        2130969095,
        2130969102,
        2130970202
    };
    /**
     * Two consecutive values, positions 0 and 1.
     */
    static public final int[] attrIdsLowerR5 = new int[] {
        2130969962,
        2130969963
    };
    /**
     * Five entries, positions 0 to 4.
     */
    static public final int[] attrIdsLowerS5 = new int[] {
        2130969038,
        2130969043,
        2130969044,
        2130969046,
        2130969388
    };
    /**
     * Two entries; the second is also the only entry of attrIdsH7.
     */
    static public final int[] attrIdsLowerT5 = new int[] {
        2130968766,
        2130970202
    };
    /**
     * Just the pair 2130969856 and 2130969864, which also appears in attrIdsLowerJ0, attrIdsS0,
     * attrIdsU2, attrIdsC8 and many other arrays here.
     */
    static public final int[] attrIdsLowerW5 = new int[] {
        2130969856,
        2130969864
    };
    /**
     * Seven entries: four consecutive values, 2130970109 to 2130970112, then three, 2130970169 to
     * 2130970171.
     */
    static public final int[] attrIdsLowerZ5 = new int[] {
        2130970109,
        2130970110,
        2130970111,
        2130970112,
        2130970169,
        2130970170,
        2130970171
    };
    /**
     * Three entries; its last two match the last two of attrIdsE5, and only the first differs.
     */
    static public final int[] attrIdsA5 = new int[] {
        16843958,
        16844159,
        2130969480
    };
    static public final int[] attrIdsE5 = new int[] {
        16842804,
        16844159,
        2130969480
    };
    /**
     * Three entries, positions 0 to 2.
     */
    static public final int[] attrIdsI5 = new int[] {
        2130968678,
        2130968855,
        2130969380
    };
    /**
     * Five entries, positions 0 to 4.
     */
    static public final int[] attrIdsJ5 = new int[] {
        2130969500,
        2130969502,
        2130969697,
        2130969982,
        2130970135
    };
    /**
     * Six entries; five of them also appear in attrIdsQ5, but 16843232 does not, so the two are
     * not interchangeable.
     */
    static public final int[] attrIdsP5 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    /**
     * 23 entries, positions 0 to 22; it holds 2130968593, the value missing from the run in
     * attrIdsE.
     */
    static public final int[] attrIdsQ5 = new int[] {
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
        2130968593,
        2130968613,
        2130968615,
        2130968635,
        2130968950,
        2130969301,
        2130969302,
        2130969710,
        2130969891,
        2130970157
    };
    /**
     * Nine entries; 16843052 to 16843057 form a consecutive run.
     */
    static public final int[] attrIdsR5 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969785,
        2130969975
    };
    /**
     * Six consecutive values, 2130969642 to 2130969647, so position p holds 2130969642 plus p.
     */
    static public final int[] attrIdsS5 = new int[] {
        2130969642,
        2130969643,
        2130969644,
        2130969645,
        2130969646,
        2130969647
    };
    /**
     * Ten entries, positions 0 to 9.
     */
    static public final int[] attrIdsT5 = new int[] {
        2130968639,
        2130968642,
        2130969051,
        2130969687,
        2130969689,
        2130969746,
        2130969794,
        2130969795,
        2130969796,
        2130970180
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsU5 = new int[] {
        2130969713,
        2130969716
    };
    /**
     * Six entries, positions 0 to 5.
     */
    static public final int[] attrIdsV5 = new int[] {
        2130968646,
        2130968996,
        2130969394,
        2130969648,
        2130969688,
        2130969899
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsW5 = new int[] {
        2130969016,
        2130969395
    };
    /**
     * Three consecutive values, 2130970035 to 2130970037.
     */
    static public final int[] attrIdsX5 = new int[] {
        2130970035,
        2130970036,
        2130970037
    };
    /**
     * Five entries; its last value is the first half of the pair in attrIdsLowerW5, without the
     * second.
     */
    static public final int[] attrIdsY5 = new int[] {
        16843093,
        16843097,
        16843173,
        2130969530,
        2130969856
    };
    /**
     * 16 entries, positions 0 to 15.
     */
    static public final int[] attrIdsLowerE6 = new int[] {
        2130968616,
        2130968678,
        2130969074,
        2130969345,
        2130969346,
        2130969351,
        2130969352,
        2130969356,
        2130969357,
        2130969358,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969385,
        2130969593
    };
    /**
     * Eight entries, ending with the recurring pair 2130969856 and 2130969864.
     */
    static public final int[] attrIdsLowerV6 = new int[] {
        2130969271,
        2130969354,
        2130969595,
        2130969729,
        2130969734,
        2130969736,
        2130969856,
        2130969864
    };
    /**
     * 36 entries, positions 0 to 35; its first value is also the only entry of attrIdsLowerB.
     */
    static public final int[] attrIdsLowerW6 = new int[] {
        16842931,
        16842964,
        16842973,
        16843039,
        2130968730,
        2130969043,
        2130969044,
        2130969062,
        2130969074,
        2130969271,
        2130969346,
        2130969348,
        2130969350,
        2130969351,
        2130969352,
        2130969353,
        2130969358,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969369,
        2130969371,
        2130969373,
        2130969374,
        2130969593,
        2130969856,
        2130969864,
        2130969976,
        2130969977,
        2130969978,
        2130969979,
        2130970158
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsLowerX6 = new int[] {
        2130968852,
        2130970034
    };
    /**
     * 19 entries, positions 0 to 18; 2130969942 to 2130969946 form a consecutive run.
     */
    static public final int[] attrIdsLowerY6 = new int[] {
        2130968655,
        2130969048,
        2130969049,
        2130969050,
        2130969479,
        2130969581,
        2130969590,
        2130969693,
        2130969702,
        2130969718,
        2130969824,
        2130969942,
        2130969943,
        2130969944,
        2130969945,
        2130969946,
        2130970159,
        2130970160,
        2130970161
    };
    /**
     * Three entries, positions 0 to 2.
     */
    static public final int[] attrIdsLowerZ6 = new int[] {
        16843126,
        16843465,
        2130969726
    };
    /**
     * One entry, read only at position 0.
     */
    static public final int[] attrIdsA6 = new int[] {
        2130969958
    };
    /**
     * Five entries, positions 0 to 4.
     */
    static public final int[] attrIdsB6 = new int[] {
        16842972,
        16843551,
        2130969437,
        2130969688,
        2130970216
    };
    /**
     * One entry, the same value as the middle entry of attrIdsT1.
     */
    static public final int[] attrIdsC6 = new int[] {
        2130969562
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsE6 = new int[] {
        2130969639,
        2130970207
    };
    /**
     * Two entries, positions 0 and 1.
     */
    static public final int[] attrIdsF6 = new int[] {
        2130969728,
        2130969735
    };
    /**
     * Twelve entries; it starts with the value that is the only entry of attrIdsLowerIa and
     * contains the consecutive run 2130969153 to 2130969157.
     */
    static public final int[] attrIdsG6 = new int[] {
        16842948,
        16842987,
        16842993,
        2130969153,
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969396,
        2130969821,
        2130969932,
        2130969948
    };
    /**
     * One entry, read only at position 0.
     */
    static public final int[] attrIdsI6 = new int[] {
        2130969328
    };
    /**
     * One entry, read only at position 0.
     */
    static public final int[] attrIdsJ6 = new int[] {
        2130968719
    };
    /**
     * 13 entries, positions 0 to 12.
     */
    static public final int[] attrIdsL6 = new int[] {
        16842804,
        16843087,
        16843088,
        2130968678,
        2130969017,
        2130969019,
        2130969074,
        2130969216,
        2130969279,
        2130969697,
        2130969973,
        2130969974,
        2130970133
    };
    /**
     * 29 entries, positions 0 to 28.
     */
    static public final int[] attrIdsM6 = new int[] {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130968640,
        2130968641,
        2130968657,
        2130968665,
        2130968678,
        2130968857,
        2130968940,
        2130969018,
        2130969255,
        2130969271,
        2130969279,
        2130969303,
        2130969393,
        2130969797,
        2130969798,
        2130969838,
        2130969839,
        2130969840,
        2130969980,
        2130969991,
        2130970201,
        2130970217
    };
    /**
     * Ten entries from 2130968975 to 2130968985 with 2130968980 absent, so position 4 holds
     * 2130968979 and position 5 holds 2130968981.
     */
    static public final int[] attrIdsN6 = new int[] {
        2130968975,
        2130968976,
        2130968977,
        2130968978,
        2130968979,
        2130968981,
        2130968982,
        2130968983,
        2130968984,
        2130968985
    };
    /**
     * Eleven entries; positions 0 to 6 are the consecutive values 2130968957 to 2130968963.
     */
    static public final int[] attrIdsY6 = new int[] {
        2130968957,
        2130968958,
        2130968959,
        2130968960,
        2130968961,
        2130968962,
        2130968963,
        2130969856,
        2130969864,
        2130969973,
        2130969974
    };
    /**
     * Eight entries; the first five match the start of attrIdsLowerN0.
     */
    static public final int[] attrIdsLowerI7 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968678,
        2130968714,
        2130968974,
        2130969856,
        2130969864
    };
    /**
     * 30 entries, positions 0 to 29.
     */
    static public final int[] attrIdsLowerO7 = new int[] {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969269,
        2130969270,
        2130969383,
        2130969384,
        2130969640,
        2130970106,
        2130970107,
        2130970108,
        2130970113,
        2130970114,
        2130970115,
        2130970119,
        2130970120,
        2130970121,
        2130970122,
        2130970123,
        2130970127,
        2130970128,
        2130970129,
        2130970165,
        2130970166,
        2130970167,
        2130970172,
        2130970173,
        2130970174
    };
    /**
     * Three consecutive values, 2130969928 to 2130969930.
     */
    static public final int[] attrIdsLowerP7 = new int[] {
        2130969928,
        2130969929,
        2130969930
    };
    /**
     * Ten entries, positions 0 to 9.
     */
    static public final int[] attrIdsLowerQ7 = new int[] {
        16843039,
        2130968614,
        2130968643,
        2130968672,
        2130968678,
        2130968679,
        2130969074,
        2130969582,
        2130969856,
        2130969864
    };
    /**
     * Five entries, positions 0 to 4.
     */
    static public final int[] attrIdsB7 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969768
    };
    /**
     * Two entries; the second value also opens attrIdsLowerFa.
     */
    static public final int[] attrIdsC7 = new int[] {
        16842960,
        2130968948
    };
    /**
     * The same six values in the same order as attrIdsLowerH, held in a separate array object.
     */
    static public final int[] attrIdsD7 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * One entry, the same value as the second entry of attrIdsLowerI.
     */
    static public final int[] attrIdsE7 = new int[] {
        16843161
    };
    /**
     * One entry, read only at position 0.
     */
    static public final int[] attrIdsF7 = new int[] {
        2130969020
    };
    /**
     * 14 entries, positions 0 to 13.
     */
    static public final int[] attrIdsG7 = new int[] {
        16843044,
        16843045,
        16843074,
        2130969901,
        2130969941,
        2130969997,
        2130969998,
        2130970002,
        2130970116,
        2130970117,
        2130970118,
        2130970164,
        2130970176,
        2130970177
    };
    /**
     * One entry, the same value as the second entry of attrIdsLowerT5.
     */
    static public final int[] attrIdsH7 = new int[] {
        2130970202
    };
    /**
     * Three entries, positions 0 to 2.
     */
    static public final int[] attrIdsJ7 = new int[] {
        16842754,
        16842994,
        16843087
    };
    /**
     * 27 entries from 2130970005 to 2130970033 with 2130970027 and 2130970030 absent; position 21
     * holds 2130970026, position 22 holds 2130970028 and position 24 holds 2130970031.
     */
    static public final int[] attrIdsK7 = new int[] {
        2130970005,
        2130970006,
        2130970007,
        2130970008,
        2130970009,
        2130970010,
        2130970011,
        2130970012,
        2130970013,
        2130970014,
        2130970015,
        2130970016,
        2130970017,
        2130970018,
        2130970019,
        2130970020,
        2130970021,
        2130970022,
        2130970023,
        2130970024,
        2130970025,
        2130970026,
        2130970028,
        2130970029,
        2130970031,
        2130970032,
        2130970033
    };
    /**
     * 16 entries; its last four match the last four of attrIdsD.
     */
    static public final int[] attrIdsLowerM8 = new int[] {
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
        2130969204,
        2130969213,
        2130970038,
        2130970094
    };
    /**
     * One entry, read only at position 0.
     */
    static public final int[] attrIdsA8 = new int[] {
        2130970089
    };
    /**
     * 74 entries, positions 0 to 73, the smallest array here that a position of 73 still fits.
     */
    static public final int[] attrIdsC8 = new int[] {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968735,
        2130968736,
        2130968737,
        2130968738,
        2130968739,
        2130968740,
        2130968741,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968989,
        2130968990,
        2130968991,
        2130968992,
        2130968993,
        2130968994,
        2130968997,
        2130968998,
        2130969082,
        2130969083,
        2130969084,
        2130969085,
        2130969086,
        2130969087,
        2130969088,
        2130969089,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969100,
        2130969101,
        2130969103,
        2130969104,
        2130969107,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969284,
        2130969285,
        2130969286,
        2130969287,
        2130969741,
        2130969742,
        2130969743,
        2130969744,
        2130969745,
        2130969757,
        2130969758,
        2130969759,
        2130969782,
        2130969783,
        2130969784,
        2130969856,
        2130969864,
        2130969950,
        2130969951,
        2130969952,
        2130969953,
        2130969954,
        2130969955,
        2130969956,
        2130969988,
        2130969989,
        2130969990
    };
    /**
     * Three entries; the last two are consecutive.
     */
    static public final int[] attrIdsX9 = new int[] {
        16842804,
        2130969090,
        2130969091
    };
    /**
     * 30 entries, positions 0 to 29; it shares the run 2130968951 to 2130968956 with
     * attrIdsLowerA.
     */
    static public final int[] attrIdsLowerBa = new int[] {
        16842927,
        16843072,
        2130968757,
        2130968865,
        2130968866,
        2130968951,
        2130968952,
        2130968953,
        2130968954,
        2130968955,
        2130968956,
        2130969499,
        2130969501,
        2130969583,
        2130969593,
        2130969695,
        2130969696,
        2130969768,
        2130969981,
        2130969983,
        2130969984,
        2130970134,
        2130970138,
        2130970139,
        2130970140,
        2130970141,
        2130970142,
        2130970143,
        2130970145,
        2130970146
    };
    /**
     * Nine entries, positions 0 to 8.
     */
    static public final int[] attrIdsLowerCa = new int[] {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968678,
        2130969897
    };
    /**
     * Twelve entries: the consecutive run 16843552 to 16843560, then two more small values and one
     * large one.
     */
    static public final int[] attrIdsLowerDa = new int[] {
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
        2130970178
    };
    /**
     * Eleven entries, positions 0 to 10.
     */
    static public final int[] attrIdsLowerEa = new int[] {
        16842960,
        2130968663,
        2130968944,
        2130968945,
        2130969068,
        2130969395,
        2130969685,
        2130969746,
        2130969949,
        2130970179,
        2130970181
    };
    /**
     * Five entries; the last four are consecutive, 2130969811 to 2130969814.
     */
    static public final int[] attrIdsLowerFa = new int[] {
        2130968948,
        2130969811,
        2130969812,
        2130969813,
        2130969814
    };
    /**
     * Five entries, positions 0 to 4.
     */
    static public final int[] attrIdsLowerGa = new int[] {
        16842752,
        16842970,
        2130969730,
        2130969733,
        2130970104
    };
    /**
     * Three entries; the last two are consecutive.
     */
    static public final int[] attrIdsLowerHa = new int[] {
        16842964,
        2130968678,
        2130968679
    };
    /**
     * One entry; the same value opens attrIdsB2, attrIdsC2, attrIdsE2, attrIdsG3 and attrIdsG6.
     */
    static public final int[] attrIdsLowerIa = new int[] {
        16842948
    };
    /**
     * Three entries; the last two are consecutive, 16842994 and 16842995.
     */
    static public final int[] attrIdsLowerJa = new int[] {
        16842960,
        16842994,
        16842995
    };
    
}
