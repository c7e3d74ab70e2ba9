/*
 * Stand-in for the platform's configuration items: JVM system properties; one not set reads as "".
 */
package kd.ebg.egf.common.constant;

public class PropertiesConstants {

    public static String getValue(String key) {
        return System.getProperty(key, "");
    }
}
