/*
 * Reads the list of AAR dependencies, unpacks each one and copies its classes into the build
 * output, then runs aapt over the app's resources and the libraries' resources and writes the R
 * classes and the Robolectric properties file. A stamp of the sorted AAR list decides whether to
 * re-unpack. aapt runs again when that stamp changed, when the packaged resources are missing, or
 * when any manifest, res or assets file is newer than them. main fills the static opt map first,
 * and writeRClasses and writeR later read "package" and "extraPackages" from it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (generate-sources) with the JDK's single-file launcher.
 * Stands in for the Android Gradle plugin's AAR and resource handling:
 * unpacks the AARs listed in target/aars.txt, puts their classes on the class path
 * (target/classes, or target/test-classes for test scope), runs aapt (v1) once over the app's
 * res and every AAR's res, writes R.java for the app, the extra packages and each library, and
 * writes the test_config.properties that Robolectric reads.
 */
public class PrepareAndroid {
    /**
     * Holds the key=value program arguments, split at the first '=', so "a=b=c" gives key "a" and
     * value "b=c". An argument without '=' throws StringIndexOutOfBoundsException, and a repeated
     * key keeps its last value.
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path target = Paths.get(opt.get("target"));
        Path list = target.resolve("aars.txt");
        List<String[]> aars = new ArrayList<>(); // {groupId:artifactId, scope, file}
        for (String line : Files.readAllLines(list)) {
            // Drops a trailing " -- ..." part so that it does not end up in the scope or file
            // fields.
            line = line.trim().replaceAll(" -- .*$", "");
            if (!line.contains(":aar:")) continue;
            String[] p = line.split(":");
            // Needs at least six colon fields. For example "com.x:lib:aar:1.0:compile:/m2/lib.aar"
            // becomes {"com.x:lib", "compile", "/m2/lib.aar"}: scope is the second-to-last field
            // and the file is the last.
            if (p.length < 6) continue;
            String file = String.join(":", Arrays.copyOfRange(p, p.length - 1, p.length));
            aars.add(new String[]{p[0] + ":" + p[1], p[p.length - 2], file});
        }
        // Sorting by coordinate keeps the stamp the same when the list only changes order, so a
        // reorder alone does not trigger re-unpacking.
        aars.sort(Comparator.comparing(a -> a[0]));

        String stamp = String.join("\n", aars.stream().map(a -> String.join(" ", a)).toList());
        Path stampFile = target.resolve("aars.stamp");
        boolean changed = !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp);
        Path unpacked = target.resolve("aars");
        // Deletes the whole classes, test-classes and aars directories, so everything in them is
        // rebuilt, not just the AAR content.
        if (changed) {
            deleteTree(target.resolve("classes"));
            deleteTree(target.resolve("test-classes"));
            deleteTree(unpacked);
        }
        List<Path> libRes = new ArrayList<>();
        Map<String, Path> libPackages = new LinkedHashMap<>(); // package -> R.txt of the AAR
        for (String[] a : aars) {
            Path dir = unpacked.resolve(a[0].replace(':', '_'));
            // Scope "test" sends the classes to test-classes and, at the continue below, leaves
            // out the AAR's resources and R class.
            boolean test = a[1].equals("test");
            if (changed) {
                unzip(Paths.get(a[2]), dir);
                Path classesOut = target.resolve(test ? "test-classes" : "classes");
                Path classesJar = dir.resolve("classes.jar");
                if (Files.exists(classesJar)) unzipClasses(classesJar, classesOut);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path j : ds) unzipClasses(j, classesOut);
                    }
                }
                Path res = dir.resolve("res");
                // The rewrite runs only on a fresh unpack, because the rewritten files stay in the
                // unpacked copy and later runs reuse them.
                if (Files.isDirectory(res)) fixAapt2Idioms(res);
            }
            if (test) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) libRes.add(res);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                // A library gets its own R class only when its manifest declares a package and an
                // R.txt sits next to it.
                if (m.find() && Files.exists(dir.resolve("R.txt"))) libPackages.put(m.group(1), dir.resolve("R.txt"));
            }
        }
        // The stamp is written only after every AAR is unpacked, so a failure part way through
        // leaves the old stamp and the next run unpacks again.
        Files.writeString(stampFile, stamp);

        Path apk = target.resolve("resources.ap_");
        Path symbols = target.resolve("r-symbols");
        Path genR = target.resolve("generated-sources/r");
        Path manifest = Paths.get(opt.get("manifest"));
        Path appRes = Paths.get(opt.get("res"));
        Path assets = Paths.get(opt.get("assets"));
        // newest() walks the whole trees, so any file touched under res or assets triggers a new
        // aapt run.
        if (changed || !Files.exists(apk) || newest(manifest, appRes, assets) > Files.getLastModifiedTime(apk).toMillis()) {
            deleteTree(symbols);
            Files.createDirectories(symbols);
            Path javaTmp = target.resolve("aapt-java");
            deleteTree(javaTmp);
            Files.createDirectories(javaTmp);
            // Under --auto-add-overlay, later -S directories may add resources the earlier ones
            // lack. aapt gives the leftmost -S directory priority, so the app's res, added first,
            // overrides library resources with the same name.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", opt.get("framework")));
            if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
            for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
            if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
            cmd.addAll(List.of("-F", apk.toString(), "-m", "-J", javaTmp.toString(),
                    "--output-text-symbols", symbols.toString()));
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) {
                // Deleting the packaged resources on failure makes the next run retry, because a
                // missing file forces the rebuild branch.
                Files.deleteIfExists(apk);
                throw new IllegalStateException("aapt failed");
            }
            // The R classes are regenerated only together with aapt, so otherwise the R classes
            // from the previous run stay in place.
            writeRClasses(symbols.resolve("R.txt"), genR, libPackages);
        }

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Rewritten on every run, including runs that skip aapt.
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + opt.get("package") + "\n");
    }

    /** One line of R.txt: "int[] styleable Foo { 0x1, 0x2 }" or "int id bar 0x7f0a0001". */
    record Sym(String javaType, String type, String name, String value) {}

    /**
     * Keys symbols by "type/name". A repeated key takes the later value but keeps its first
     * position. The app package and the extra packages get every symbol. Each other library
     * package gets only the symbols its own R.txt lists, plus all ids, with values taken from the
     * merged table. For example, a library line "int string lib_name 0x7f0e0001" is written with
     * whatever value aapt gave string/lib_name.
     */
    static void writeRClasses(Path rTxt, Path out, Map<String, Path> libPackages) throws IOException {
        Map<String, Sym> merged = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            Sym s = parse(line);
            if (s != null) merged.put(s.type + "/" + s.name, s);
        }
        deleteTree(out);
        List<String> full = new ArrayList<>();
        full.add(opt.get("package"));
        String extra = opt.getOrDefault("extraPackages", "");
        // extraPackages is split on commas without trimming, so spaces around names stay in the
        // package names.
        if (!extra.isBlank()) full.addAll(Arrays.asList(extra.split(",")));
        for (String pkg : full) writeR(out, pkg, merged.values(), true);
        for (Map.Entry<String, Path> e : libPackages.entrySet()) {
            // Skips a library whose package already got the full R class above, so it is not
            // overwritten with a smaller one.
            if (full.contains(e.getKey())) continue;
            List<Sym> own = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (String line : Files.readAllLines(e.getValue())) {
                Sym s = parse(line);
                if (s == null) continue;
                Sym m = merged.get(s.type + "/" + s.name);
                // A symbol that is missing from the merged table is dropped, and seen keeps a
                // symbol listed twice from being written twice.
                if (m != null && seen.add(s.type + "/" + s.name)) own.add(m);
            }
            for (Sym s : merged.values()) {
                if (s.type.equals("id") && seen.add("id/" + s.name)) own.add(s);
            }
            writeR(out, e.getKey(), own, false);
        }
    }

    static Sym parse(String line) {
        // The limit of 4 keeps a styleable value such as "{ 0x1, 0x2 }" in one field. Blank or
        // short lines give null and are skipped by the callers.
        String[] p = line.trim().split(" ", 4);
        if (p.length < 4) return null;
        return new Sym(p[0], p[1], p[2], p[3]);
    }

    static void writeR(Path out, String pkg, Collection<Sym> syms, boolean isFinal) throws IOException {
        // TreeMap orders the nested classes by type name, while the symbols within a type keep
        // their input order.
        Map<String, List<Sym>> byType = new TreeMap<>();
        for (Sym s : syms) byType.computeIfAbsent(s.type, k -> new ArrayList<>()).add(s);
        StringBuilder b = new StringBuilder("/* Generated by tools/PrepareAndroid.java from aapt's R.txt. */\n");
        b.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        // Library fields are not final, so they are not compile-time constants and code compiled
        // against them reads the value at run time instead of inlining it.
        String mod = isFinal ? "public static final " : "public static ";
        for (Map.Entry<String, List<Sym>> t : byType.entrySet()) {
            b.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Sym s : t.getValue()) {
                // Only array values change: "{0x1,0x2}" becomes "{ 0x1,0x2}", and the trim removes
                // outer whitespace.
                String v = s.javaType.equals("int[]") ? s.value.replace("{", "{ ").trim() : s.value;
                b.append("    ").append(mod).append(s.javaType).append(' ').append(s.name).append(" = ").append(v).append(";\n");
            }
            b.append("  }\n");
        }
        b.append("}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.toString());
    }

    /** aapt (v1) rejects three aapt2-only idioms; rewrite them in the unpacked copies. */
    static void fixAapt2Idioms(Path res) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                String original = s;
                String dir = f.getParent().getFileName().toString();
                // startsWith also matches qualified folders such as values-v21 or layout-land.
                if (dir.startsWith("values")) {
                    // Turns <id name="x"/> into <item type="id" name="x"/>.
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    Matcher m = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(s);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        // Inside each declare-styleable block, removes the format attribute from
                        // android: attrs whether it comes before or after name. For example, <attr
                        // format="string" name="android:text"/> becomes <attr
                        // name="android:text"/>.
                        String block = m.group().replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                        // quoteReplacement keeps any '$' or '\' in the block from being read as
                        // group references.
                        m.appendReplacement(sb, Matcher.quoteReplacement(block));
                    }
                    m.appendTail(sb);
                    s = sb.toString();
                }
                // In layouts, every @id/ reference becomes @+id/, which also declares the id when
                // no values file does.
                if (dir.startsWith("layout")) s = s.replaceAll("\"@id/", "\"@+id/");
                // Writes only files that changed, so untouched files keep their modification
                // times.
                if (!s.equals(original)) Files.writeString(f, s, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Returns the latest modification time of any file or directory under the given roots. Roots
     * that do not exist are ignored, and 0 results when none exist.
     */
    static long newest(Path... roots) throws IOException {
        long t = 0;
        for (Path r : roots) {
            if (!Files.exists(r)) continue;
            try (var w = Files.walk(r)) {
                for (Path p : w.toList()) t = Math.max(t, Files.getLastModifiedTime(p).toMillis());
            }
        }
        return t;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = dir.resolve(e.getName()).normalize();
                // Skips entries whose normalized path falls outside dir, such as "../x".
                if (!f.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because their parents are created per file, and
                // the jar's manifest is left out of the class output.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var w = Files.walk(p)) {
            // Reverse ordering puts children before their parents, so each directory is empty when
            // it is deleted.
            for (Path f : w.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
