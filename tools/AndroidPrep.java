// Build step run by exec-maven-plugin: unpacks the AAR dependencies, puts their classes on the class path
// (target/classes, test-only ones in target/test-classes) and runs Debian's aapt once: R.java + resource APK.
// Usage: java tools/AndroidPrep.java key=value ... (see pom.xml)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Parsed key=value arguments, filled once by main and also read by unpack for localRepo.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so "extraPackages=a.b:c=d" gives key
        // extraPackages and value "a.b:c=d". A repeated key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); arg.put(a.substring(0, i), a.substring(i + 1)); }
        String aapt = findOnPath(arg.get("aapt"));
        String install = " Install it first: apt-get install -y aapt android-framework-res";
        if (aapt == null) fail("'" + arg.get("aapt") + "' not found on PATH." + install);
        if (!new File(arg.get("androidJar")).isFile()) fail(arg.get("androidJar") + " not found." + install);
        Path work = Paths.get(arg.get("work"));
        List<String> compile = list(arg.get("aars")), test = new ArrayList<>(list(arg.get("testAars")));
        // Test AARs that are also compile AARs are dropped, so their classes land only in the main
        // classes directory.
        test.removeAll(compile);
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        List<Path> jars = new ArrayList<>();
        for (String aar : compile) {
            Path dir = unpack(aar, work);
            copyClasses(dir, Paths.get(arg.get("classes")), jars);
            Path res = dir.resolve("res");
            // Only a res directory with at least one entry is passed to aapt with -S.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res.toString());
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The library package comes from the first package="..." attribute matched by a
                // regex over the raw manifest text, not from an XML parse.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Jars of test-only AARs go into a throwaway list, so they are never scanned for R
        // references below.
        for (String aar : test) copyClasses(unpack(aar, work), Paths.get(arg.get("testClasses")), new ArrayList<>());
        Set<String> extra = new TreeSet<>();
        // A library package is passed to --extra-packages only if some compile jar's class bytes
        // contain its R prefix. For example, "com.example.lib" searches for "com/example/lib/R$",
        // which matches nested classes such as R$string. The TreeSet keeps names sorted and
        // unique, so the joined argument is the same between runs.
        for (String p : packages) if (referenced(jars, p.replace('.', '/') + "/R$")) extra.add(p);
        String more = arg.getOrDefault("extraPackages", "");
        if (!more.isEmpty()) extra.addAll(Arrays.asList(more.split(":")));

        Path rtmp = work.resolve("r-tmp");
        // The scratch directory is emptied first, so R files from earlier runs never reach gen.
        deleteTree(rtmp);
        Files.createDirectories(rtmp);
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", arg.get("manifest"), "-I", arg.get("androidJar")));
        // The app's own res directory is added before any library res directories in the command.
        if (Files.isDirectory(Paths.get(arg.get("res")))) { cmd.add("-S"); cmd.add(arg.get("res")); }
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        if (Files.isDirectory(Paths.get(arg.get("assets")))) { cmd.add("-A"); cmd.add(arg.get("assets")); }
        cmd.addAll(Arrays.asList("-J", rtmp.toString(), "-F", arg.get("apk")));
        if ("true".equals(arg.get("verbose"))) System.out.println("[AndroidPrep] " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // fail ends the JVM, so gen is never touched after a failed aapt run.
        if (p.waitFor() != 0) fail("aapt failed (exit " + p.exitValue() + ")");
        Path gen = Paths.get(arg.get("gen"));
        try (java.util.stream.Stream<Path> s = Files.walk(rtmp)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path to = gen.resolve(rtmp.relativize(f).toString());
                byte[] b = Files.readAllBytes(f);
                // A generated file is written only when its bytes differ, so an unchanged R.java
                // keeps its modification time.
                if (!Files.exists(to) || !Arrays.equals(b, Files.readAllBytes(to))) {
                    Files.createDirectories(to.getParent());
                    Files.write(to, b);
                }
            }
        }
    }

    /**
     * Exits with status 1 instead of throwing, so callers never continue past a failure.
     */
    static void fail(String msg) {
        System.err.println("[AndroidPrep] ERROR: " + msg);
        System.exit(1);
    }

    static String findOnPath(String exe) {
        // A name containing '/' is checked as given. Otherwise each PATH directory is tried in
        // order, and the first executable match wins.
        if (exe.contains("/")) return new File(exe).canExecute() ? exe : null;
        for (String d : System.getenv("PATH").split(File.pathSeparator)) {
            File f = new File(d, exe);
            if (f.canExecute()) return f.getPath();
        }
        return null;
    }

    /**
     * Reads one path-separator-joined list, for example "a.aar:b.aar" on Unix. A missing file or
     * empty segments yield no entries.
     */
    static List<String> list(String file) throws IOException {
        List<String> out = new ArrayList<>();
        if (!new File(file).isFile()) return out;
        for (String s : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim().split(File.pathSeparator))
            if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** Unpacks an AAR to work/aars/groupId.artifactId, again only when the AAR changed. */
    static Path unpack(String aar, Path work) throws IOException {
        // Expects a repository layout of group dirs/artifact/version/file. For example,
        // repo/com/example/lib/1.0/lib-1.0.aar gives group "com.example" and the directory
        // aars/com.example.lib.
        Path file = Paths.get(aar), artifactDir = file.getParent().getParent();
        String group = Paths.get(arg.get("localRepo")).relativize(artifactDir.getParent()).toString().replace(File.separatorChar, '.');
        Path dir = work.resolve("aars").resolve(group + "." + artifactDir.getFileName());
        // The stamp is the path, size and modification time. Any change to these forces a full
        // delete and re-extraction.
        String stamp = aar + " " + Files.size(file) + " " + Files.getLastModifiedTime(file).toMillis();
        Path stampFile = dir.resolve(".stamp");
        if (Files.exists(stampFile) && stamp.equals(new String(Files.readAllBytes(stampFile), StandardCharsets.UTF_8))) return dir;
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave dir are skipped.
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The stamp is written only after every entry is extracted, so an interrupted unpack is
        // redone on the next run.
        Files.write(stampFile, stamp.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** Copies the classes of classes.jar and libs/*.jar, keeping the entries' times so the compiler sees no change. */
    static void copyClasses(Path aarDir, Path classes, List<Path> jars) throws IOException {
        List<Path> found = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) found.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { ds.forEach(found::add); }
        for (Path jar : found) {
            jars.add(jar);
            try (ZipFile z = new ZipFile(jar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                    Path to = classes.resolve(e.getName());
                    // A class whose file time already equals the entry's time is skipped. Setting
                    // that time after the copy is what makes this check match on later runs.
                    if (Files.exists(to) && Files.getLastModifiedTime(to).toMillis() == e.getTime()) continue;
                    Files.createDirectories(to.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
                    Files.setLastModifiedTime(to, java.nio.file.attribute.FileTime.fromMillis(e.getTime()));
                }
            }
        }
    }

    /**
     * Reads every .class entry of the given jars as raw bytes and returns at the first jar entry
     * containing the needle.
     */
    static boolean referenced(List<Path> jars, String needle) throws IOException {
        byte[] n = needle.getBytes(StandardCharsets.UTF_8);
        for (Path jar : jars) try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) { if (contains(in.readAllBytes(), n)) return true; }
            }
        }
        return false;
    }

    /**
     * Plain byte-by-byte search. An empty needle matches at index 0, so it returns true.
     */
    static boolean contains(byte[] hay, byte[] n) {
        outer:
        for (int i = 0; i + n.length <= hay.length; i++) {
            for (int j = 0; j < n.length; j++) if (hay[i + j] != n[j]) continue outer;
            return true;
        }
        return false;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each directory is already
            // empty when it is deleted.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
