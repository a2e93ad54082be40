/*
 * Holds arithmetic modulo the prime 929 using precomputed tables: expTable[i] is 3 to the power i
 * mod 929, and logTable inverts it. Multiplication and inversion become additions and subtractions
 * of exponents modulo 928. One shared instance is built when the class loads.
 */
package app.galois;

import app.core.TaggedHolder2;

public final class PrimeFieldTables {

  public static final int MODULUS = 929;
  public static final int GENERATOR = 3;
  public static final PrimeFieldTables instance = new PrimeFieldTables();
  public final int[] expTable;
  public final int[] logTable;
  public final TaggedHolder2 one;
  public final TaggedHolder2 zero;

  // Builds exponent and logarithm tables of GF(929) for the generator 3
  public PrimeFieldTables() {
    this.expTable = new int[MODULUS];
    this.logTable = new int[MODULUS];
    int x = 1;
    for (int i = 0; i < MODULUS; i++) {
      this.expTable[i] = x;
      // x stays below 929, so x * 3 stays below 2787 and cannot overflow. By Fermat's little
      // theorem, the last entry expTable[928] is 3^928 mod 929, which is 1.
      x = x * GENERATOR % MODULUS;
    }
    // The loop stops at 927 so that expTable[928], which is 1 again, does not overwrite
    // logTable[1] = 0. logTable[0] is never set because no power is 0.
    for (int i = 0; i < MODULUS - 1; i++) {
      this.logTable[this.expTable[i]] = i;
    }
    // These are built after both tables are filled, so the object passed to TaggedHolder2 already
    // has usable tables.
    this.zero = new TaggedHolder2(this, new int[] { 0 });
    this.one = new TaggedHolder2(this, new int[] { 1 });
  }

  public final int add(int a, int b) {
    // Expects operands in 0..928; for example 900 + 50 gives 21.
    return (a + b) % MODULUS;
  }

  public final int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // a must be in 1..928, or logTable throws on the index. For 3: the log is 1 and expTable[927]
    // is 310, and 3 * 310 = 930, which is 1 mod 929.
    return this.expTable[(MODULUS - 1 - this.logTable[a])];
  }

  public final int multiply(int a, int b) {
    if ((a == 0) || (b == 0)) {
      return 0;
    }
    // Exponents wrap modulo 928, the order of the multiplicative group; 3 * 310 gives logs 1 + 927
    // = 928, which wraps to 0, and expTable[0] is 1.
    int logSum = (this.logTable[a] + this.logTable[b]) % (MODULUS - 1);
    return this.expTable[logSum];
  }
}
