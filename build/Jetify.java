/*
 * Rewrites a jar in memory: class files have their constant-pool strings remapped through MAP,
 * other entries keep their bytes, and the new zip then overwrites the original path. main walks
 * the entries, rewrite re-emits one class's constant pool, and map does the substitution.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Points the support-library references of an AAR's classes.jar at their androidx / material names (what Android
 * Gradle's jetifier does at build time), so that SmartRefreshLayout's published classes link against androidx.
 * Rewrites the Utf8 entries of each class file's constant pool; everything else is copied as it is.
 * Usage: Jetify <classes.jar> (rewritten in place; idempotent).
 */
public class Jetify {
    /**
     * Rows are applied top to bottom, so a specific class name must come before a package prefix
     * that would also match it: Landroid/support/v4/view/ViewPager; first becomes
     * Landroidx/viewpager/widget/ViewPager;, and after that the v4/view/ row no longer matches.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Path jar = Paths.get(args[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar)); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // Only the name is carried over, so size, CRC and compression are worked out
                // afresh for the possibly longer rewritten bytes.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(e.getName().endsWith(".class") ? rewrite(data) : data);
            }
        }
        // This write runs only after the try has closed the streams, which finishes the zip. An
        // IOException from rewrite skips this line and leaves the jar untouched.
        Files.write(jar, out.toByteArray());
    }

    static byte[] rewrite(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same layout as a class file Utf8 entry, a two-byte
                // length followed by modified UTF-8, so the length is rewritten to match the
                // mapped text.
                case 1: out.writeUTF(map(in.readUTF())); break;                       // Utf8
                case 5: case 6: out.writeLong(in.readLong()); i++; break;              // Long, Double take two slots
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // The pool's entry count is unchanged and later structures refer to the pool by index, so
        // the rest of the class is copied as is.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    static String map(String s) {
        if (!s.contains("android/support/")) return s;
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }
}
