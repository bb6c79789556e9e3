/*
 * Unpacks the AAR archives named in two class-path list files, copies their jars into the build
 * class folders, and runs aapt once over the project's resources and the compile AARs' resources.
 * main reads both lists, explodes each compile AAR into classes while collecting its res folder
 * and manifest package, explodes the remaining test AARs into test-classes, then builds and runs
 * the aapt command. explode names each folder from the AAR's repository path and uses unzip for
 * both the AAR and its jars.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: Maven puts no AAR on a class path. This unpacks each AAR that build-classpath listed,
 * puts its classes where javac and surefire look, and runs aapt to make the R classes and the
 * resource file Robolectric loads.
 * Args: localRepo compileList testList baseDir buildDir frameworkApk
 */
public class AarTool {
    public static void main(String[] a) throws Exception {
        Path repo = Paths.get(a[0]).toAbsolutePath(), base = Paths.get(a[3]), build = Paths.get(a[4]);
        List<String> compile = read(Paths.get(a[1])), test = read(Paths.get(a[2]));
        // Dropping compile entries from the test list means an AAR on both lists is unpacked once,
        // into classes only.
        test.removeAll(compile);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "16", "--target-sdk-version", "34",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : compile) {
            Path dir = explode(repo, Paths.get(aar), build, build.resolve("classes"));
            Path res = dir.resolve("res");
            // A res folder is added as an extra -S overlay only when it exists and holds at least
            // one entry.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // A missing or empty R.txt adds no package; otherwise the manifest's package is passed
            // to --extra-packages so aapt also writes an R class for it.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
                if (m.find()) packages.add(m.group(1));
            }
        }
        for (String aar : test) explode(repo, Paths.get(aar), build, build.resolve("test-classes"));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(Arrays.asList("-A", assets.toString()));
        Path r = build.resolve("generated-sources/r"), ap = build.resolve("android/resources.ap_");
        Files.createDirectories(r);
        Files.createDirectories(ap.getParent());
        // Packages are joined with colons, so two give "a.b:c.d" and none give an empty string.
        cmd.addAll(Arrays.asList("-I", a[5], "--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", ap.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    static List<String> read(Path list) throws IOException {
        List<String> out = new ArrayList<>();
        // A missing list file yields an empty list, and entries are split on the platform path
        // separator.
        if (!Files.exists(list)) return out;
        for (String s : new String(Files.readAllBytes(list), "UTF-8").trim().split(File.pathSeparator))
            if (s.endsWith(".aar")) out.add(s);
        return out;
    }

    /** Unzips an AAR into exploded/group.artifact-version and its jars into classes. */
    static Path explode(Path repo, Path aar, Path build, Path classes) throws IOException {
        // For repo/com/example/lib/1.2/lib-1.2.aar, rel is com/example/lib/1.2, giving version
        // 1.2, artifact lib, group com.example and the folder com.example.lib-1.2.
        Path rel = repo.relativize(aar.toAbsolutePath()).getParent();
        String version = rel.getFileName().toString(), artifact = rel.getParent().getFileName().toString();
        String group = rel.getParent().getParent().toString().replace(File.separatorChar, '.');
        Path dir = build.resolve("aar/exploded/" + group + "." + artifact + "-" + version);
        unzip(Files.newInputStream(aar), dir);
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            Files.list(dir.resolve("libs")).filter(j -> j.toString().endsWith(".jar")).forEach(jars::add);
        // All jars share one classes folder, so a later jar's same-named entry replaces an earlier
        // one.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries that normalize outside the target, directory entries and META-INF
                // entries are skipped.
                if (!out.startsWith(to) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
