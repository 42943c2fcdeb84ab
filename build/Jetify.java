// The build's jetifier: SmartRefreshLayout's AARs are compiled against the old support library;
// this rewrites their android.support references to the AndroidX classes that the app links.
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Each name is checked against MAP from top to bottom and the first matching prefix wins, so the
 * ViewPager entry must stay above the broader v4/view entry. For example,
 * android/support/v4/view/ViewPager maps to androidx/viewpager/widget/ViewPager, while
 * android/support/v4/view/ViewCompat maps to androidx/core/view/ViewCompat.
 */
public class Jetify {
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Everything after the matched prefix is kept, so nested class names carry over:
                // android/support/design/widget/AppBarLayout$Behavior becomes
                // com/google/android/material/appbar/AppBarLayout$Behavior. A name that matches no
                // prefix is returned unchanged.
                for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Only class entries are rewritten, and no other entry is written to the output.
                if (!e.getName().endsWith(".class")) continue;
                ClassWriter w = new ClassWriter(0);
                // readAllBytes stops at the end of the current zip entry. ClassRemapper sends each
                // type name, descriptor and signature through map before the writer encodes the
                // class again.
                new ClassReader(in.readAllBytes()).accept(new ClassRemapper(w, remapper), 0);
                // The output keeps the entry's path under the directory given in args[1], and any
                // missing parent folders are created first.
                Path out = Paths.get(args[1], e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, w.toByteArray());
            }
        }
    }
}
