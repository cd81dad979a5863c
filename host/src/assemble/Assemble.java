import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import aQute.bnd.osgi.Analyzer;
import aQute.bnd.osgi.Jar;
import aQute.bnd.version.Version;

/**
 * Assembles the Eclipse IDE with the project's bundles, from the jars that Maven copied into TARGET/jars
 * (project/: the reactor's bundles, other/: the IDE and the third-party jars they need):
 * TARGET/ide/plugins/BSN_VERSION.jar (plain jars wrapped as bundles with bnd), TARGET/ide/configuration/config.ini,
 * TARGET/ide/project-bundles.txt (symbolic name and jar of each project bundle, read by the startup check).
 * Run by host/pom.xml: java -cp bnd.jar Assemble.java TARGET
 */
public class Assemble {

    /** The product (012_product's plugin.xml declares it) and its bundle, which holds splash.bmp (shown with -showsplash).
     *  Without that bundle the IDE starts the plain IDE application. */
    static final String PRODUCT = "com.ibm.im.ims.workbench.product.ide", PRODUCT_BUNDLE = "com.ibm.im.ims.workbench.product";

    /** Jars that the IDE must not get (the recipe's fix-ups). */
    static final String[] DROP = {"xml-apis-ext-", "animal-sniffer-annotations-"};
    /** Plain jars wrapped under a fixed name (Eclipse bundles import them under it); others get their artifact name. */
    static final Map<String, String> NAMES = Map.of("batik-css", "org.apache.batik.css", "batik-util", "org.apache.batik.util",
            "batik-constants", "org.apache.batik.constants", "batik-i18n", "org.apache.batik.i18n",
            "batik-shared-resources", "org.apache.batik.shared.resources", "xmlgraphics-commons", "org.apache.xmlgraphics",
            "icu4j", "com.ibm.icu");
    /** Start levels of the recipe. Other bundles, the project's too, are installed and resolved, and start when first used
     *  (Bundle-ActivationPolicy: lazy), as in an Eclipse install. */
    static final Map<String, String> START = Map.of("org.apache.felix.scr", "@2:start", "org.apache.aries.spifly.dynamic.bundle", "@2:start",
            "org.eclipse.equinox.common", "@2:start", "org.eclipse.equinox.event", "@2:start", "org.eclipse.core.runtime", "@4:start",
            "org.apache.felix.gogo.runtime", "@4:start", "org.apache.felix.gogo.command", "@4:start", "org.apache.felix.gogo.shell", "@4:start");

    record Bundle(String bsn, Version version, Path jar, boolean dir) {}

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]).toAbsolutePath(), ide = target.resolve("ide"), plugins = ide.resolve("plugins");
        deleteTree(ide);
        Files.createDirectories(plugins);
        Map<String, Bundle> bundles = new TreeMap<>();
        List<String> project = new ArrayList<>();
        for (Path jar : list(target.resolve("jars/project"))) {
            Bundle b = header(jar);
            if (b == null) throw new IllegalStateException(jar + " is no OSGi bundle (no Bundle-SymbolicName in META-INF/MANIFEST.MF)");
            put(bundles, b, plugins);
            project.add(b.bsn());
        }
        for (Path jar : list(target.resolve("jars/other"))) {
            String name = jar.getFileName().toString();
            if (List.of(DROP).stream().anyMatch(name::startsWith)) continue;
            String artifact = name.replaceFirst("-\\d.*$", ""), version = name.substring(artifact.length() + 1).replaceFirst("\\.jar$", "");
            Bundle b = NAMES.containsKey(artifact) ? null : header(jar);
            if (b == null) b = wrap(jar, NAMES.getOrDefault(artifact, artifact.replace('-', '.')), osgiVersion(version), target.resolve("wrapped"));
            put(bundles, b, plugins);
        }
        // The IMS driver jar that IMS projects put on their class path and the DTP driver templates name:
        // <install>/lib/imsudb.jar and lib/V11..V15/imsudb.jar, here the stand-in driver bundle.
        Bundle driver = bundles.get("com.ibm.ims.udb");
        if (driver != null) {
            for (String dir : List.of("lib", "lib/V11", "lib/V12", "lib/V13", "lib/V14", "lib/V15")) {
                Files.createDirectories(ide.resolve(dir));
                Files.copy(driver.jar(), ide.resolve(dir).resolve("imsudb.jar"), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        StringBuilder list = new StringBuilder(), known = new StringBuilder();
        bundles.remove("org.eclipse.osgi");
        for (Bundle b : bundles.values()) {
            if (b.bsn().startsWith("org.eclipse.equinox.launcher")) continue; // the launcher, not run inside the framework
            String start = START.getOrDefault(b.bsn(), "");
            list.append(list.isEmpty() ? "" : ",\\\n  ").append("reference:file:").append(plugins.resolve(bundleFile(b))).append(start);
            if (project.contains(b.bsn())) known.append(b.bsn()).append(' ').append(plugins.resolve(bundleFile(b))).append('\n');
        }
        StringBuilder ini = new StringBuilder("# Written by host/src/assemble/Assemble.java\nosgi.bundles=").append(list).append('\n')
                .append("osgi.bundles.defaultStartLevel=4\nosgi.install.area=").append(ide.toUri()).append('\n')
                .append("gosh.args=--nointeractive\n");
        if (!project.contains(PRODUCT_BUNDLE)) ini.append("eclipse.application=org.eclipse.ui.ide.workbench\n");
        else ini.append("eclipse.product=" + PRODUCT + "\nosgi.splashPath=platform:/base/plugins/" + PRODUCT_BUNDLE + "\n");
        Files.createDirectories(ide.resolve("configuration"));
        Files.writeString(ide.resolve("configuration/config.ini"), ini);
        Files.writeString(ide.resolve("project-bundles.txt"), known);
        System.out.println("IDE assembled in " + ide + ": " + (bundles.size() + 1) + " bundles, project bundles " + project);
    }

    static String bundleFile(Bundle b) {
        return b.bsn() + "_" + b.version() + ".jar";
    }

    /** Keeps the newest version of each symbolic name (Maven may bring one bundle under two group ids). */
    static void put(Map<String, Bundle> bundles, Bundle b, Path plugins) throws IOException {
        Bundle had = bundles.get(b.bsn());
        if (had != null && had.version().compareTo(b.version()) >= 0) return;
        if (had != null) Files.delete(plugins.resolve(bundleFile(had)));
        bundles.put(b.bsn(), b);
        Files.copy(b.jar(), plugins.resolve(bundleFile(b)), StandardCopyOption.REPLACE_EXISTING);
        if (b.dir()) { // Eclipse-BundleShape: dir (the launcher's native library): unpacked beside the jar
            Path dir = plugins.resolve(b.bsn() + "_" + b.version());
            try (JarFile f = new JarFile(b.jar().toFile())) {
                for (var e : java.util.Collections.list(f.entries())) {
                    if (e.isDirectory()) continue;
                    Files.createDirectories(dir.resolve(e.getName()).getParent());
                    try (var in = f.getInputStream(e)) {
                        Files.copy(in, dir.resolve(e.getName()));
                    }
                }
            }
        }
    }

    static Bundle header(Path jar) throws IOException {
        try (JarFile f = new JarFile(jar.toFile())) {
            Manifest m = f.getManifest();
            String bsn = m == null ? null : m.getMainAttributes().getValue("Bundle-SymbolicName");
            if (bsn == null) return null;
            String v = m.getMainAttributes().getValue("Bundle-Version");
            return new Bundle(bsn.split(";")[0].trim(), Version.parseVersion(v == null ? "0" : v.trim()), jar,
                    "dir".equals(m.getMainAttributes().getValue("Eclipse-BundleShape")));
        }
    }

    /** bnd wrap: the jar's packages exported at its version, its imports optional. */
    static Bundle wrap(Path jar, String bsn, Version version, Path dir) throws Exception {
        Files.createDirectories(dir);
        Path out = dir.resolve(bsn + "_" + version + ".jar");
        try (Analyzer a = new Analyzer(); Jar in = new Jar(jar.toFile())) {
            a.setJar(in);
            a.setProperty("Bundle-SymbolicName", bsn);
            a.setProperty("Bundle-Version", version.toString());
            a.setProperty("Export-Package", "*;version=" + version.getWithoutQualifier());
            a.setProperty("Import-Package", "*;resolution:=optional");
            a.setProperty("-removeheaders", "Bnd-LastModified,Tool,Created-By");
            in.setManifest(a.calcManifest());
            in.write(out.toFile());
            if (!a.getErrors().isEmpty()) throw new IllegalStateException("bnd wrap " + jar + ": " + a.getErrors());
        }
        return new Bundle(bsn, version, out, false);
    }

    /** A Maven version as an OSGi version: up to three numbers, the rest as qualifier. */
    static Version osgiVersion(String maven) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?[.-]?(.*)$").matcher(maven);
        if (!m.matches()) return new Version(0, 0, 0, maven.replaceAll("[^A-Za-z0-9_-]", "_"));
        String q = m.group(4).replaceAll("[^A-Za-z0-9_-]", "_");
        return new Version(Integer.parseInt(m.group(1)), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                m.group(3) == null ? 0 : Integer.parseInt(m.group(3)), q.isEmpty() ? null : q);
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".jar")).sorted().toList();
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            for (File f : s.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).toList()) f.delete();
        }
    }
}
