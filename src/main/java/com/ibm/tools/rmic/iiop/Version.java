package com.ibm.tools.rmic.iiop;

import com.ibm.rmi.util.PartnerVersionUtil;

public class Version {
    public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";

    /**
     * BUILD must stay declared before FULL, because FULL reads it during static initialization and
     * would otherwise see null.
     */
    public static final String BUILD = getBuildId();

    public static final String FULL = PROJECT_NAME + " build " + Version.BUILD;

    private static String runtimeBuildLevel;

    private static short runtimeVersionMajor = 0;
    private static short inlineVersionMajor = PartnerVersionUtil.ORB_MAJOR;

    static {
        try {
            // Probing by name lets the tool run when the runtime library is absent; only a missing
            // class leaves runtimeBuildLevel null.
            Class.forName("com.ibm.rmi.util.Version");

            // If the runtime Version class is present but does not have the
            // getBuildLevel() method, report the runtime build level as
            // "unknown". If the class is not present, report it as null.
            try {
                runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
            } catch (NoSuchMethodError ex) {
                runtimeBuildLevel = "unknown";
            }

            // Without a getVersionMajor() method on the runtime Version class,
            // the runtime major version stays 0.
            try {
                runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
            } catch (NoSuchMethodError ex) {
            }

        } catch (ClassNotFoundException ex) {
            runtimeBuildLevel = null;
        }
    }

    private static String getBuildId() {
        return "orb727-20170207.00";
    }

    public static String asString() {
        return FULL;
    }

    public static String getBuildLevel() {
        return BUILD;
    }

    public static String getRuntimeBuildLevel() {
        return runtimeBuildLevel;
    }

    public static boolean runtimeIsLoadable() {
        // An "unknown" level still counts as loadable.
        return (runtimeBuildLevel != null);
    }

    public static boolean runtimeAndToolsAreCompatible() {
        // A missing runtime or getVersionMajor() leaves the runtime major at 0, so this is true
        // only if the inline major is also 0.
        return (runtimeVersionMajor == inlineVersionMajor);
    }

    public static short getVersionMajor() {
        return inlineVersionMajor;
    }

    public static short getRuntimeVersionMajor() {
        return runtimeVersionMajor;
    }

    public static void main(String[] args) {
        System.out.println(FULL);
    }
}
