package utils.buffer;

/**
 * Reads a byte array in order, starting at the given offset.
 */
public class ReadBuffer {
    private final byte[] data;
    private int position;

    public ReadBuffer(byte[] data, int offset) {
        this.data = data;
        this.position = offset;
    }

    public byte readByte() {
        return data[position++];
    }

    public byte[] readBytes(int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, position, out, 0, length);
        position += length;
        return out;
    }
}
