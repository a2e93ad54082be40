package bytes;

import com.bumptech.glide.e_2;

import java.util.Arrays;

/**
 * Un objeto {@code Bytes} – similar a un {@code String}, pero para datos binarios – envuelve
 * un array de bytes. Con este tipo, puedes utilizar un array de bytes simple como clave de mapa.
 *
 * <p>Cada objeto {@code Bytes} mantiene su propia copia del contenido del array.
 */
public final class Bytes {

  public final byte[] bytes;

  /**
   * Copies the first length bytes of source, so later changes to the caller's array do not reach
   * this object; a length past source.length throws.
   */
  public Bytes(byte[] source, int length) {
    this.bytes = new byte[length];
    System.arraycopy(source, 0, this.bytes, 0, length);
  }

  /**
   * Devuelve un {@code Bytes} que retiene una copia del {@code byte[]} dado.
   */
  public static Bytes of(byte[] arr) {
    if (arr == null) {
      throw new NullPointerException("data must be non-null");
    }
    return new Bytes(arr, arr.length);
  }

  @Override
  public final boolean equals(Object obj) {
    // Equality is by content, which lets equal bytes act as one map key; hashCode must stay
    // consistent with this.
    return obj instanceof Bytes && Arrays.equals(((Bytes) obj).bytes, bytes);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(bytes);
  }

  @Override
  public final String toString() {
    return "Bytes(" + e_2.A(bytes) + ")";
  }
}
