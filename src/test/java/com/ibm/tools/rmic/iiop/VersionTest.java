/*
 * Tests the tool-side Version class: what main prints, its build level, and how it reports the
 * runtime library's Version class. Reflection through a separate class loader covers two more
 * cases: the runtime class missing entirely, and present but without methods.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.tools.ToolProvider;
import org.junit.Test;

public class VersionTest {
    @Test
    public void mainPrintsTheToolsVersion() {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush buffer captures main's output, and the finally block restores the console even
        // if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String full = Version.PROJECT_NAME + " build " + Version.getBuildLevel();
        assertEquals(full + System.lineSeparator(), out.toString());
        assertEquals(full, Version.asString());
        assertEquals("orb727-20170207.00", Version.getBuildLevel());
    }

    @Test
    public void reportsTheRuntimeOnTheClasspath() {
        // The runtime Version class visible to this test's classpath must be the one the tool
        // reads.
        assertEquals(com.ibm.rmi.util.Version.getBuildLevel(), Version.getRuntimeBuildLevel());
        assertTrue(Version.runtimeIsLoadable());
    }

    @Test
    public void runtimeAndToolMatch() {
        assertTrue(Version.runtimeAndToolsAreCompatible());
        assertEquals(Version.getVersionMajor(), Version.getRuntimeVersionMajor());
    }

    @Test
    public void runtimeMissingOrWithoutItsMethods() throws Exception {
        // No runtime URLs are given, so the runtime class cannot be found and each query falls
        // back to null or false.
        Class<?> missing = toolVersionOver();
        assertNull(call(missing, "getRuntimeBuildLevel"));
        assertEquals(false, call(missing, "runtimeIsLoadable"));
        assertEquals(false, call(missing, "runtimeAndToolsAreCompatible"));

        Path dir = Files.createTempDirectory("runtime");
        Path source = Files.write(dir.resolve("Version.java"), "package com.ibm.rmi.util; public class Version {}".getBytes());
        // The compiler returns 0 on success, which leaves a runtime Version with no methods in the
        // temporary directory.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
        Class<?> bare = toolVersionOver(dir.toUri().toURL());
        assertEquals("unknown", call(bare, "getRuntimeBuildLevel"));
        assertEquals(false, call(bare, "runtimeAndToolsAreCompatible"));
    }

    /**
     * The parent loader sees only the given URLs plus bootstrap classes. The child refuses
     * com.ibm.rmi. names, so runtime classes come only from the parent, even when the tool's
     * location holds them. Version is then loaded fresh under these loaders.
     */
    private static Class<?> toolVersionOver(URL... runtime) throws Exception {
        URL tool = Version.class.getProtectionDomain().getCodeSource().getLocation();
        return new URLClassLoader(new URL[] {tool}, new URLClassLoader(runtime, null)) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.startsWith("com.ibm.rmi.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.findClass(name);
            }
        }.loadClass(Version.class.getName());
    }

    private static Object call(Class<?> version, String method) throws Exception {
        // A null receiver works because only static no-argument methods are called.
        return version.getMethod(method).invoke(null);
    }
}
