/*
 * Stand-in for the platform's resource manager: gives back the text as it is.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
