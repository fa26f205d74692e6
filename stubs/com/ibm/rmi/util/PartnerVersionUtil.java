// Stand-in for the runtime library's class of this name: only the member that the tool reads.
package com.ibm.rmi.util;

public class PartnerVersionUtil {
    public static final short ORB_MAJOR = 1;
}
