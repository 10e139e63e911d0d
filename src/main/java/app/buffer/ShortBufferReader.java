/*
 * Reads 16-bit values at offset plus index from a ByteBuffer, yielding zero once index reaches
 * limit; reads never move the buffer position.
 */
package app.buffer;

import android.support.v4.media.session.h_2;

import java.nio.ByteBuffer;

public class ShortBufferReader {

  public ByteBuffer data;
  public int pos;
  public int limit;
  public int offset;

  public ShortBufferReader() {
    // Lazily creates the shared instance
    if (h_2.shared == null) {
      h_2.shared = new h_2();
    }
  }

  public final int readShort(int index) {
    return (index >= limit ? 0 : data.getShort(offset + index));
  }
}
