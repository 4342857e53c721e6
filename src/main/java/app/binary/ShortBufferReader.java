package app.binary;

import state.SharedState;

import java.nio.ByteBuffer;

public abstract class ShortBufferReader {

  public ByteBuffer buffer;
  public int offset;
  public int limit;
  public int index;

  /**
   * Creates the shared SharedState on first construction so later code always finds it non-null.
   */
  public ShortBufferReader() {
    if (SharedState.instance == null)
    {
      SharedState.instance = new SharedState();
    }
  }

  // Reads the short at offset + position, or 0 when position is past the limit.
  public final int readShort(int position)
  {
    return position < limit ? (int) buffer.getShort(offset + position) : 0;
  }
}
