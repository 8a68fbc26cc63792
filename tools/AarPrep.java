/*
 * Reads three AAR path lists written earlier in the build, unpacks their jars and resources, runs
 * aapt once over the app's resources and the collected library ones, and then writes the
 * Robolectric config. The order matters: unpack fills resDirs and extraPackages, which the aapt
 * command needs, and the config names the resources.ap_ that aapt writes. If aapt exits non-zero,
 * main throws before the config is written.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (java tools/AarPrep.java basedir).
 * Maven resolves AARs but puts none on a class path: this unpacks each AAR's classes.jar and
 * libs/*.jar into target/classes (test-only AARs into target/test-classes), collects the
 * resources of the AARs the app ships (provided ones add classes only), links them with the
 * app's through Debian's aapt (R.java and resources.ap_), and writes the
 * test_config.properties that Robolectric reads.
 */
public class AarPrep {
    /**
     * Dropped from the extra packages, because aapt already generates R for the manifest's
     * package, and written to the config as the custom package.
     */
    static final String APP_PACKAGE = "com.selvania.cal.stockcalculation";
    /**
     * PACKAGE takes the first package attribute in a manifest's text; ID_TAG matches only
     * self-closing <id name="..."/> elements.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Set<String> mainAars = readList(target.resolve("aar/main.txt"));
        Set<String> providedAars = readList(target.resolve("aar/provided.txt"));
        Set<String> testAars = readList(target.resolve("aar/test.txt"));
        // An AAR in both lists is unpacked once, into classes, and not copied into test-classes as
        // well.
        testAars.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        Set<String> extraPackages = new LinkedHashSet<>();
        // Only the main list is walked, so a provided AAR missing from it is never unpacked; a
        // provided one that is listed gives classes but no resources.
        for (String aar : mainAars) {
            if (providedAars.contains(aar)) {
                unpack(Path.of(aar), target.resolve("classes"), null, null, null);
            } else {
                unpack(Path.of(aar), target.resolve("classes"), target.resolve("aar/res"), resDirs, extraPackages);
            }
        }
        for (String aar : testAars) {
            unpack(Path.of(aar), target.resolve("test-classes"), null, null, null);
        }

        Path genDir = target.resolve("generated-sources/r");
        Files.createDirectories(genDir);
        // The app's own res comes first among the -S directories, and aapt lets the leftmost match
        // win, so app resources take precedence over any library's of the same name.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString(), "-A", base.resolve("src/main/assets").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        cmd.addAll(Arrays.asList("-J", genDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The library packages are joined with ':' so aapt writes an R class for each; for example
        // a.b and c.d give "a.b:c.d".
        extraPackages.remove(APP_PACKAGE);
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extraPackages));
        }
        // inheritIO sends aapt's output to the Maven log.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * A missing file gives an empty set. Entries are split on the platform path separator,
     * trimmed, and blank ones dropped, and insertion order is kept with duplicates collapsed; for
     * example "a.aar:b.aar:" on Linux gives {a.aar, b.aar}.
     */
    static Set<String> readList(Path file) throws IOException {
        Set<String> paths = new LinkedHashSet<>();
        if (Files.exists(file)) {
            for (String p : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!p.isBlank()) paths.add(p.trim());
            }
        }
        return paths;
    }

    /** resRoot null: classes only. */
    static void unpack(Path aar, Path classesDir, Path resRoot, List<String> resDirs, Set<String> packages)
            throws IOException {
        // Only a trailing ".aar" is stripped, so "foo-1.0.aar" unpacks its resources under
        // resRoot/foo-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = resRoot == null ? null : resRoot.resolve(name);
        boolean hasRes = false;
        String manifest = "";
        boolean hasSymbols = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                String path = entry.getName();
                if (entry.isDirectory()) continue;
                if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        extractJar(in, classesDir);
                    }
                } else if (resOut != null && path.startsWith("res/")) {
                    // The entry path keeps its leading "res/", which is why the directory handed
                    // to aapt later is resOut/res.
                    Path out = resOut.resolve(path);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        // In values XML each <id name="x"/> becomes <item type="id" name="x"/>;
                        // other files are copied byte for byte.
                        if (path.startsWith("res/values") && path.endsWith(".xml")) {
                            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                            Matcher m = ID_TAG.matcher(xml);
                            Files.writeString(out, m.replaceAll("<item type=\"id\" name=\"$1\"/>"));
                        } else {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    hasRes = true;
                } else if (path.equals("AndroidManifest.xml")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } else if (path.equals("R.txt")) {
                    // An R.txt of size 0 counts as having no symbols, so that AAR's package gets
                    // no R class.
                    hasSymbols = entry.getSize() > 0;
                }
            }
        }
        // Calls for classes only return here, before resDirs and packages, which are null in those
        // calls, are touched.
        if (resOut == null) return;
        if (hasRes) resDirs.add(resOut.resolve("res").toString());
        Matcher m = PACKAGE.matcher(manifest);
        if (hasSymbols && m.find()) packages.add(m.group(1));
    }

    static void extractJar(InputStream jar, Path dir) throws IOException {
        // Files.copy reads only the current entry, since the stream ends at each entry's end.
        // Directories, any module-info.class and META-INF manifests and signature files are
        // skipped, so none of these land in the shared classes directory.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/.*\\.(MF|SF|RSA|DSA)")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
