// Stand-in for the runtime library's class of this name: only the members that the tool calls.
package com.ibm.rmi.util;

public class Version {
    public static String getBuildLevel() {
        return "stand-in";
    }

    public static short getVersionMajor() {
        return PartnerVersionUtil.ORB_MAJOR;
    }
}
