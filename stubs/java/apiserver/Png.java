/*
 * Stands in for the app's API server (see ApiServer): the listing photos it serves. Each photo is
 * a plain PNG of one colour, made on the fly.
 */
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Solid-colour PNG images.
 */
final class Png {

    /** Soft colours the photos are picked from. */
    private static final int[] PALETTE = {
            0x8EB8E5, 0xA3D9A5, 0xF2C57C, 0xE59A8E, 0xB9A3E5, 0x7FC8C2, 0xE5D38E, 0xC2B280,
            0x9FB4C7, 0xD4A5C9, 0xA5C9D4, 0xC9D4A5
    };

    private Png() {}

    /**
     * @param width  width in pixels
     * @param height height in pixels
     * @param rgb    colour as 0xRRGGBB
     * @return the PNG file
     */
    static byte[] solid(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte r = (byte) (rgb >> 16), g = (byte) (rgb >> 8), b = (byte) rgb;
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter type: none
                for (int x = 0; x < width; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(width);
            headerData.writeInt(height);
            headerData.writeByte(8); // bit depth
            headerData.writeByte(2); // colour type: RGB
            headerData.writeByte(0); // compression
            headerData.writeByte(0); // filter
            headerData.writeByte(0); // interlace
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The colour of a photo, taken from its name so the same photo always looks the same.
     */
    static int colourOf(String name) {
        return PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        stream.writeInt(data.length);
        stream.write(typeBytes);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }
}
